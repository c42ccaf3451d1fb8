/*
 * Binds the views of a PlayerSetupFragment layout to the fragment's seven view fields, and clears
 * those fields again. bind looks up each id in the source through the Finder and casts the result
 * to the field's type. unbind sets the same seven fields back to null. bind has to run before the
 * fragment touches any of these fields, and unbind should run once the views are gone.
 */
package uk.co.tallevel.common.view.settings.account.player;

import android.view.View;

import uk.co.tallevel.fli.clubapp.R;

public class PlayerSetupFragment$$ViewBinder<T extends uk.co.tallevel.common.view.settings.account.player.PlayerSetupFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * source, so a layout without any one of these seven views cannot be bound.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_player_setup_title, "field 'clubTitle'");
    // castView converts the found view to the type of the target field, so the layout's view must
    // match the field's declared type (TextView, EditText or Button).
    target.clubTitle = finder.castView(view, R.id.fragment_player_setup_title, "field 'clubTitle'");
    view = finder.findRequiredView(source, R.id.fragment_player_setup_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.fragment_player_setup_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.fragment_player_setup_email, "field 'emailEdit'");
    target.emailEdit = finder.castView(view, R.id.fragment_player_setup_email, "field 'emailEdit'");
    view = finder.findRequiredView(source, R.id.fragment_player_setup_pass, "field 'passEdit'");
    target.passEdit = finder.castView(view, R.id.fragment_player_setup_pass, "field 'passEdit'");
    view = finder.findRequiredView(source, R.id.fragment_player_setup_login, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.fragment_player_setup_login, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.fragment_player_setup_register, "field 'registerButton'");
    target.registerButton = finder.castView(view, R.id.fragment_player_setup_register, "field 'registerButton'");
    view = finder.findRequiredView(source, R.id.fragment_player_setup_forgot, "field 'resetButton'");
    target.resetButton = finder.castView(view, R.id.fragment_player_setup_forgot, "field 'resetButton'");
  }

  /**
   * Clearing the fields in the same set that bind filled means the fragment keeps no references to
   * destroyed views.
   */
  @Override public void unbind(T target) {
    target.clubTitle = null;
    target.desc = null;
    target.emailEdit = null;
    target.passEdit = null;
    target.loginButton = null;
    target.registerButton = null;
    target.resetButton = null;
  }
}
