/*
 * Binds the five view fields of one player-row holder to views found by id inside the row, and
 * clears them in unbind. bind looks up each required view and casts it to the field's declared
 * type, passing the quoted field name for error reporting. The row container is cast to
 * RelativeLayout through the cardView field. The holder's constructor runs ButterKnife.bind, so
 * these fields are set as soon as a holder exists.
 */
package uk.co.tallevel.common.view.matchday.motm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class MOTMPlayerRecyclerAdapter$MOTMPlayerViewHolder$$ViewBinder<T extends uk.co.tallevel.common.view.matchday.motm.MOTMPlayerRecyclerAdapter.MOTMPlayerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_motm_player_row_name, "field 'name'");
    target.name = finder.castView(view, R.id.fragment_motm_player_row_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.fragment_motm_player_row_votes, "field 'votes'");
    target.votes = finder.castView(view, R.id.fragment_motm_player_row_votes, "field 'votes'");
    view = finder.findRequiredView(source, R.id.fragment_motm_player_row_number, "field 'number'");
    target.number = finder.castView(view, R.id.fragment_motm_player_row_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.fragment_motm_player_row_image, "field 'imageItem'");
    target.imageItem = finder.castView(view, R.id.fragment_motm_player_row_image, "field 'imageItem'");
    view = finder.findRequiredView(source, R.id.fragment_motm_player_row_container, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.fragment_motm_player_row_container, "field 'cardView'");
  }

  /**
   * Leaves the holder without view references; any field added to bind needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.votes = null;
    target.number = null;
    target.imageItem = null;
    target.cardView = null;
  }
}
