/*
 * Implements ButterKnife's ViewBinder for PlayerDetailsFragment: bind resolves ten views by id,
 * namely the details container, the text fields, the bio web view and the player image, and
 * assigns each to the matching field, while unbind sets every one back to null.
 */
package uk.co.tallevel.common.view.club.players;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class PlayerDetailsFragment$$ViewBinder<T extends PlayerDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the first id missing from the inflated layout stops binding with
    // an error naming the field, and the fields after it stay unassigned.
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_container, "field 'playerContainer'");
    // castView converts to the field's declared type, here LinearLayout, failing with the same
    // field description if the view is of another type.
    target.playerContainer = finder.castView(view, R.id.fragment_playerdetails_container, "field 'playerContainer'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_name, "field 'name'");
    target.name = finder.castView(view, R.id.fragment_playerdetails_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_position, "field 'position'");
    target.position = finder.castView(view, R.id.fragment_playerdetails_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_shirtnumber, "field 'shirtNumber'");
    target.shirtNumber = finder.castView(view, R.id.fragment_playerdetails_shirtnumber, "field 'shirtNumber'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_dob, "field 'dob'");
    target.dob = finder.castView(view, R.id.fragment_playerdetails_dob, "field 'dob'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_height, "field 'height'");
    target.height = finder.castView(view, R.id.fragment_playerdetails_height, "field 'height'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_nationality, "field 'nationality'");
    target.nationality = finder.castView(view, R.id.fragment_playerdetails_nationality, "field 'nationality'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_weight, "field 'weight'");
    target.weight = finder.castView(view, R.id.fragment_playerdetails_weight, "field 'weight'");
    // bio is declared as a WebView, so the view with this id must be one for the cast to succeed.
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_bio, "field 'bio'");
    target.bio = finder.castView(view, R.id.fragment_playerdetails_bio, "field 'bio'");
    view = finder.findRequiredView(source, R.id.fragment_playerdetails_image, "field 'image'");
    target.image = finder.castView(view, R.id.fragment_playerdetails_image, "field 'image'");
  }

  /**
   * After unbind the fields are null, so they must not be read until bind runs again.
   */
  @Override public void unbind(T target) {
    target.playerContainer = null;
    target.name = null;
    target.position = null;
    target.shirtNumber = null;
    target.dob = null;
    target.height = null;
    target.nationality = null;
    target.weight = null;
    target.bio = null;
    target.image = null;
  }
}
