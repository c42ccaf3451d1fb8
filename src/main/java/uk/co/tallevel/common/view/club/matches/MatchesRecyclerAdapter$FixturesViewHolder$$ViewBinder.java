/*
 * Wires the seven views of a fixture row into a FixturesViewHolder: the date, both team names,
 * both team badges, the competition and the kickoff. Each field is found by its layout id in the
 * source and then cast to the field's declared type. unbind sets all seven fields back to null, so
 * the holder no longer refers to the row's views.
 */
package uk.co.tallevel.common.view.club.matches;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("all")
public class MatchesRecyclerAdapter$FixturesViewHolder$$ViewBinder<T extends MatchesRecyclerAdapter.FixturesViewHolder>implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder,final T target,Object source){
    View view;
    // Each pair first looks up the view and then casts it to the field's type. The quoted field
    // name only labels the error raised when the id is missing or the cast fails.
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_date,"field 'date'");
    target.date = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_date,"field 'date'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_home_team,"field 'homeTeam'");
    target.homeTeam = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_home_team,"field 'homeTeam'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_away_team,"field 'awayTeam'");
    target.awayTeam = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_away_team,"field 'awayTeam'");
    // The badge fields are ImageViews, so the cast here targets ImageView rather than TextView.
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_home_team_img,"field 'homeTeamImg'");
    target.homeTeamImg = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_home_team_img,"field 'homeTeamImg'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_away_team_img,"field 'awayTeamImg'");
    target.awayTeamImg = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_away_team_img,"field 'awayTeamImg'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_competition,"field 'competition'");
    target.competition = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_competition,"field 'competition'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_kickoff,"field 'kickoff'");
    target.kickoff = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.fragment_fixtures_row_kickoff,"field 'kickoff'");
  }
  @Override
  public void unbind(final T target){
    // Clears every field bound above, in the same order, so none is left pointing at a discarded
    // row.
    target.date = null;
    target.homeTeam = null;
    target.awayTeam = null;
    target.homeTeamImg = null;
    target.awayTeamImg = null;
    target.competition = null;
    target.kickoff = null;
  }
}
