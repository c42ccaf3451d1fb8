/*
 * Binds the eight views of one live-scores row to the view holder's fields: the card, both team
 * names, both crest images, both scores and the progress text. Each is found by resource id in the
 * given source and cast to its widget type. Unbind nulls every field again.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class LiveScoresRecyclerAdapter$LiveScoresViewHolder$$ViewBinder<T extends LiveScoresRecyclerAdapter.LiveScoresViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The card is the row's clickable root, whose background the adapter recolours.
    view = finder.findRequiredView(source, R.id.fragment_livescores_row_card, "field 'card'");
    target.card = (CardView) finder.castView(view, R.id.fragment_livescores_row_card, "field 'card'");
    view = finder.findRequiredView(source, R.id.fragment_livescores_row_home_team, "field 'homeTeam'");
    target.homeTeam = (TextView) finder.castView(view, R.id.fragment_livescores_row_home_team, "field 'homeTeam'");
    view = finder.findRequiredView(source, R.id.fragment_livescores_row_away_team, "field 'awayTeam'");
    target.awayTeam = (TextView) finder.castView(view, R.id.fragment_livescores_row_away_team, "field 'awayTeam'");
    view = finder.findRequiredView(source, R.id.fragment_livescores_row_home_team_img, "field 'homeTeamImg'");
    target.homeTeamImg = (ImageView) finder.castView(view, R.id.fragment_livescores_row_home_team_img, "field 'homeTeamImg'");
    view = finder.findRequiredView(source, R.id.fragment_livescores_row_away_team_img, "field 'awayTeamImg'");
    target.awayTeamImg = (ImageView) finder.castView(view, R.id.fragment_livescores_row_away_team_img, "field 'awayTeamImg'");
    // Scores and progress are TextViews, so the adapter can set them to kickoff text or blank
    // strings.
    view = finder.findRequiredView(source, R.id.fragment_livescores_home_score, "field 'scoreHome'");
    target.scoreHome = (TextView) finder.castView(view, R.id.fragment_livescores_home_score, "field 'scoreHome'");
    view = finder.findRequiredView(source, R.id.fragment_livescores_away_score, "field 'scoreAway'");
    target.scoreAway = (TextView) finder.castView(view, R.id.fragment_livescores_away_score, "field 'scoreAway'");
    // Every lookup is required, so the row layout must contain all eight ids with matching widget
    // types, or the cast fails.
    view = finder.findRequiredView(source, R.id.fragment_livescores_row_progress, "field 'progress'");
    target.progress = (TextView) finder.castView(view, R.id.fragment_livescores_row_progress, "field 'progress'");
  }

  /**
   * Clearing each field releases the row's views from the holder.
   */
  @Override public void unbind(T target) {
    target.card = null;
    target.homeTeam = null;
    target.awayTeam = null;
    target.homeTeamImg = null;
    target.awayTeamImg = null;
    target.scoreHome = null;
    target.scoreAway = null;
    target.progress = null;
  }
}
