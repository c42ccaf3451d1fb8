/*
 * Binds the league-table row view holder's fields to the views in an inflated row layout, and
 * releases them again. bind looks up each required view by its resource id and casts it to the
 * field's type, then stores it on the target holder. unbind nulls the same fields, so bind must
 * run before the holder's views are used, and unbind after them.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class LeagueTableRecyclerAdapter$LeagueTableViewHolder$$ViewBinder<T extends LeagueTableRecyclerAdapter.LeagueTableViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each lookup is assigned straight to its
    // field, so nothing depends on the order of the pairs.
    View view;
    // findRequiredView fails with an exception naming the field when the layout has no view with
    // that id, so a row layout missing any of these ids breaks binding at once rather than leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_layout, "field 'layout'");
    // castView converts to the field's declared type (LinearLayout here, TextView or ImageView
    // below) and fails with the field name in the message if the view is of another class.
    target.layout = finder.castView(view, R.id.fragment_leaguetables_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_position, "field 'position'");
    target.position = finder.castView(view, R.id.fragment_leaguetables_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_played, "field 'played'");
    target.played = finder.castView(view, R.id.fragment_leaguetables_played, "field 'played'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_wins, "field 'wins'");
    target.wins = finder.castView(view, R.id.fragment_leaguetables_wins, "field 'wins'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_draws, "field 'draws'");
    target.draws = finder.castView(view, R.id.fragment_leaguetables_draws, "field 'draws'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_losses, "field 'losses'");
    target.losses = finder.castView(view, R.id.fragment_leaguetables_losses, "field 'losses'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_for, "field 'goalsFor'");
    target.goalsFor = finder.castView(view, R.id.fragment_leaguetables_for, "field 'goalsFor'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_against, "field 'goalsAgainst'");
    target.goalsAgainst = finder.castView(view, R.id.fragment_leaguetables_against, "field 'goalsAgainst'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_gd, "field 'goalDifference'");
    target.goalDifference = finder.castView(view, R.id.fragment_leaguetables_gd, "field 'goalDifference'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_points, "field 'points'");
    target.points = finder.castView(view, R.id.fragment_leaguetables_points, "field 'points'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_team, "field 'teamName'");
    target.teamName = finder.castView(view, R.id.fragment_leaguetables_team, "field 'teamName'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_img, "field 'teamImg'");
    target.teamImg = finder.castView(view, R.id.fragment_leaguetables_img, "field 'teamImg'");
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_movement, "field 'movement'");
    target.movement = finder.castView(view, R.id.fragment_leaguetables_movement, "field 'movement'");
    // The divider field is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.fragment_leaguetables_divider, "field 'divider'");
    target.divider = view;
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so the holder no longer refers to the row's views
    // after unbinding.
    target.layout = null;
    target.position = null;
    target.played = null;
    target.wins = null;
    target.draws = null;
    target.losses = null;
    target.goalsFor = null;
    target.goalsAgainst = null;
    target.goalDifference = null;
    target.points = null;
    target.teamName = null;
    target.teamImg = null;
    target.movement = null;
    target.divider = null;
  }
}
