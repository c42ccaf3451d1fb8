/*
 * Binds the five views of one player row by id into a PlayersViewHolder: the card, the name,
 * position and shirt-number texts, and the photo. Each lookup is required, so the row layout must
 * contain all five ids, and unbind clears the fields again.
 */
package uk.co.tallevel.common.view.club.players;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class PlayersRecyclerAdapter$PlayersViewHolder$$ViewBinder<T extends PlayersRecyclerAdapter.PlayersViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_playergrid_grid_card, "field 'card'");
    // castView checks the found view against the field's type, so each id must belong to a view of
    // the matching class.
    target.card = (CardView) finder.castView(view, R.id.fragment_playergrid_grid_card, "field 'card'");
    view = (View) finder.findRequiredView(source, R.id.fragment_playergrid_grid_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.fragment_playergrid_grid_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.fragment_playergrid_grid_position, "field 'position'");
    target.position = (TextView) finder.castView(view, R.id.fragment_playergrid_grid_position, "field 'position'");
    view = (View) finder.findRequiredView(source, R.id.fragment_playergrid_grid_number, "field 'number'");
    target.number = (TextView) finder.castView(view, R.id.fragment_playergrid_grid_number, "field 'number'");
    view = (View) finder.findRequiredView(source, R.id.fragment_playergrid_grid_image, "field 'imageItem'");
    target.imageItem = (ImageView) finder.castView(view, R.id.fragment_playergrid_grid_image, "field 'imageItem'");
  }

  @Override
  public void unbind(final T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.card = null;
    target.name = null;
    target.position = null;
    target.number = null;
    target.imageItem = null;
  }
}
