/*
 * Looks up each of the thirteen views a StatsViewHolder declares in its row view and assigns them
 * to its fields, then unbind nulls all of them. Typed widgets go through castView, which checks
 * the view against the field's type. homeBar and awayBar are plain View fields, so they are
 * assigned directly. findRequiredView throws when an id is absent, so the row layout must hold
 * every id here, both the pie set and the bar set, even though a row shows only one.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class StatsRecyclerAdapter$StatsViewHolder$$ViewBinder<T extends StatsRecyclerAdapter.StatsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in the field order of StatsViewHolder; the order does not change the result.
    view = finder.findRequiredView(source, R.id.fragment_stats_title, "field 'title'");
    target.title = finder.castView(view, R.id.fragment_stats_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fragment_stats_pie, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.fragment_stats_pie, "field 'pieChart'");
    view = finder.findRequiredView(source, R.id.fragment_stats_bars, "field 'bars'");
    target.bars = finder.castView(view, R.id.fragment_stats_bars, "field 'bars'");
    view = finder.findRequiredView(source, R.id.fragment_stats_bar_values, "field 'barValues'");
    target.barValues = finder.castView(view, R.id.fragment_stats_bar_values, "field 'barValues'");
    view = finder.findRequiredView(source, R.id.fragment_stats_pie_values, "field 'pieValues'");
    target.pieValues = finder.castView(view, R.id.fragment_stats_pie_values, "field 'pieValues'");
    view = finder.findRequiredView(source, R.id.fragment_stats_home_pie, "field 'homePie'");
    target.homePie = finder.castView(view, R.id.fragment_stats_home_pie, "field 'homePie'");
    view = finder.findRequiredView(source, R.id.fragment_stats_away_pie, "field 'awayPie'");
    target.awayPie = finder.castView(view, R.id.fragment_stats_away_pie, "field 'awayPie'");
    view = finder.findRequiredView(source, R.id.fragment_stats_home_colour, "field 'homeColour'");
    target.homeColour = finder.castView(view, R.id.fragment_stats_home_colour, "field 'homeColour'");
    view = finder.findRequiredView(source, R.id.fragment_stats_away_colour, "field 'awayColour'");
    target.awayColour = finder.castView(view, R.id.fragment_stats_away_colour, "field 'awayColour'");
    view = finder.findRequiredView(source, R.id.fragment_stats_home_value, "field 'homeText'");
    target.homeText = finder.castView(view, R.id.fragment_stats_home_value, "field 'homeText'");
    view = finder.findRequiredView(source, R.id.fragment_stats_away_value, "field 'awayText'");
    target.awayText = finder.castView(view, R.id.fragment_stats_away_value, "field 'awayText'");
    view = finder.findRequiredView(source, R.id.fragment_stats_home_bar, "field 'homeBar'");
    // Assigned without a cast, since the adapter only sets a background colour and LinearLayout
    // params on the two bars.
    target.homeBar = view;
    view = finder.findRequiredView(source, R.id.fragment_stats_away_bar, "field 'awayBar'");
    target.awayBar = view;
  }

  @Override public void unbind(T target) {
    // Clearing every field drops the holder's references to the row's views, so a fresh bind is
    // needed before they are used again.
    target.title = null;
    target.pieChart = null;
    target.bars = null;
    target.barValues = null;
    target.pieValues = null;
    target.homePie = null;
    target.awayPie = null;
    target.homeColour = null;
    target.awayColour = null;
    target.homeText = null;
    target.awayText = null;
    target.homeBar = null;
    target.awayBar = null;
  }
}
