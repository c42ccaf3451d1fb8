/*
 * Connects the fragment's view fields to the inflated fragment_current_overview layout, and clears
 * them again on unbind. bind looks up each id within the source and casts the found view to the
 * type of its field. Last, bind copies the random-background flag from a boolean resource. Each
 * lookup uses findRequiredView, so a layout that lacks any of these ids makes bind fail instead of
 * leaving a null field.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class OverviewFragment$$ViewBinder<T extends OverviewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind, and the finder resolves each id inside it. Each
   * quoted description names the field in any error that the lookup or cast raises.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_overview_row_home_team, "field 'homeTeamName'");
    // castView converts the found view to the type of the field, here TextView; a view of a
    // different type at this id fails with an error naming homeTeamName.
    target.homeTeamName = finder.castView(view, R.id.fragment_overview_row_home_team, "field 'homeTeamName'");
    view = finder.findRequiredView(source, R.id.fragment_overview_row_away_team, "field 'awayTeamName'");
    target.awayTeamName = finder.castView(view, R.id.fragment_overview_row_away_team, "field 'awayTeamName'");
    view = finder.findRequiredView(source, R.id.fragment_overview_vs, "field 'vs'");
    target.vs = finder.castView(view, R.id.fragment_overview_vs, "field 'vs'");
    view = finder.findRequiredView(source, R.id.fragment_overview_home_score, "field 'homeTeamScore'");
    target.homeTeamScore = finder.castView(view, R.id.fragment_overview_home_score, "field 'homeTeamScore'");
    view = finder.findRequiredView(source, R.id.fragment_overview_away_score, "field 'awayTeamScore'");
    target.awayTeamScore = finder.castView(view, R.id.fragment_overview_away_score, "field 'awayTeamScore'");
    view = finder.findRequiredView(source, R.id.fragment_overview_half_time, "field 'halfTime'");
    target.halfTime = finder.castView(view, R.id.fragment_overview_half_time, "field 'halfTime'");
    view = finder.findRequiredView(source, R.id.fragment_overview_pen, "field 'penalties'");
    target.penalties = finder.castView(view, R.id.fragment_overview_pen, "field 'penalties'");
    view = finder.findRequiredView(source, R.id.fragment_overview_aggr, "field 'aggregate'");
    target.aggregate = finder.castView(view, R.id.fragment_overview_aggr, "field 'aggregate'");
    view = finder.findRequiredView(source, R.id.fragment_overview_row_home_team_img, "field 'homeTeamImg'");
    target.homeTeamImg = finder.castView(view, R.id.fragment_overview_row_home_team_img, "field 'homeTeamImg'");
    view = finder.findRequiredView(source, R.id.fragment_overview_row_away_team_img, "field 'awayTeamImg'");
    target.awayTeamImg = finder.castView(view, R.id.fragment_overview_row_away_team_img, "field 'awayTeamImg'");
    view = finder.findRequiredView(source, R.id.fragment_overview_background, "field 'background'");
    target.background = finder.castView(view, R.id.fragment_overview_background, "field 'background'");
    view = finder.findRequiredView(source, R.id.fragment_overview_time, "field 'time'");
    target.time = finder.castView(view, R.id.fragment_overview_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.fragment_overview_event_list, "field 'eventList'");
    // eventList must be a LinearLayout, because the fragment adds one horizontal row to it for
    // each match event.
    target.eventList = finder.castView(view, R.id.fragment_overview_event_list, "field 'eventList'");
    view = finder.findRequiredView(source, R.id.fragment_overview_competition, "field 'competition'");
    target.competition = finder.castView(view, R.id.fragment_overview_competition, "field 'competition'");
    view = finder.findRequiredView(source, R.id.fragment_overview_day, "field 'day'");
    target.day = finder.castView(view, R.id.fragment_overview_day, "field 'day'");
    view = finder.findRequiredView(source, R.id.fragment_overview_venue, "field 'venue'");
    target.venue = finder.castView(view, R.id.fragment_overview_venue, "field 'venue'");
    view = finder.findRequiredView(source, R.id.fragment_overview_referee, "field 'referee'");
    target.referee = finder.castView(view, R.id.fragment_overview_referee, "field 'referee'");
    view = finder.findRequiredView(source, R.id.fragment_overview_attendance, "field 'attendance'");
    target.attendance = finder.castView(view, R.id.fragment_overview_attendance, "field 'attendance'");
    // This is not a view: the value is read from the resources of the source's Context, so
    // resource qualifiers can choose it. It overwrites whatever the field held before.
    target.useRandomBackground = finder.getContext(source).getResources().getBoolean(R.bool.match_random_background);
  }

  /**
   * Nulls every view field so the fragment drops its references to the old layout.
   * useRandomBackground is left unchanged because it holds no view.
   */
  @Override public void unbind(T target) {
    target.homeTeamName = null;
    target.awayTeamName = null;
    target.vs = null;
    target.homeTeamScore = null;
    target.awayTeamScore = null;
    target.halfTime = null;
    target.penalties = null;
    target.aggregate = null;
    target.homeTeamImg = null;
    target.awayTeamImg = null;
    target.background = null;
    target.time = null;
    target.eventList = null;
    target.competition = null;
    target.day = null;
    target.venue = null;
    target.referee = null;
    target.attendance = null;
  }
}
