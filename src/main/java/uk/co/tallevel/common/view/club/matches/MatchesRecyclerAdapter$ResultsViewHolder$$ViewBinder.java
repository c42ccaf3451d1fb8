/*
 * Wires the nine views of a result row into a ResultsViewHolder: the clickable card, the date,
 * both team names, the competition, both scores and both team badges. Each view is looked up by
 * its layout id in the source, and a missing id fails with the quoted field name. The view is then
 * cast to the type the field declares, so CardView, TextView and ImageView fields each get a
 * matching cast. unbind nulls all nine fields so the holder drops its references to the views.
 */
package uk.co.tallevel.common.view.club.matches;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("all")
public class MatchesRecyclerAdapter$ResultsViewHolder$$ViewBinder<T extends MatchesRecyclerAdapter.ResultsViewHolder>implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder,final T target,Object source){
    View view;
    // The card is bound first. MatchesRecyclerAdapter attaches the row's click listener to this
    // view.
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_card,"field 'card'");
    target.card = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_card,"field 'card'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_date,"field 'date'");
    target.date = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_date,"field 'date'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_home_team,"field 'homeTeam'");
    target.homeTeam = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_home_team,"field 'homeTeam'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_away_team,"field 'awayTeam'");
    target.awayTeam = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_away_team,"field 'awayTeam'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_competition,"field 'competition'");
    target.competition = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_competition,"field 'competition'");
    // Unlike the other ids here, the two score ids have no _row_ part. They are used exactly as
    // declared in R.id.
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_home_score,"field 'homeScore'");
    target.homeScore = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_home_score,"field 'homeScore'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_away_score,"field 'awayScore'");
    target.awayScore = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_away_score,"field 'awayScore'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_home_team_img,"field 'homeTeamImg'");
    target.homeTeamImg = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_home_team_img,"field 'homeTeamImg'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_away_team_img,"field 'awayTeamImg'");
    target.awayTeamImg = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_results_row_away_team_img,"field 'awayTeamImg'");
  }
  @Override
  public void unbind(final T target){
    // Nulls all nine fields, including the card whose click listener captured the row's match.
    target.card = null;
    target.date = null;
    target.homeTeam = null;
    target.awayTeam = null;
    target.competition = null;
    target.homeScore = null;
    target.awayScore = null;
    target.homeTeamImg = null;
    target.awayTeamImg = null;
  }
}
