/*
 * Copies the views of an inflated lineup layout into the matching fields of a LineupFragment, and
 * later clears them. ButterKnife.bind finds this class from the target's class name plus
 * "$$ViewBinder", then calls bind, which looks up each id in the source and writes the result into
 * a field. unbind sets the same 25 fields back to null. The fields it writes are package-private
 * in LineupFragment, so this class has to sit in the same package.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

/**
 * The type bound accepts LineupFragment and its subclasses, because every field written here is
 * declared on LineupFragment itself.
 */
public class LineupFragment$$ViewBinder<T extends LineupFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Fills all 25 fields as a fixed run of lookup-then-cast pairs, reusing the one local view for
     * each lookup. The finder decides how an id is resolved against source, and the fragment
     * passes its inflated lineup layout as source. If an id is absent, findRequiredView throws at
     * that point. The fields assigned before it stay set and the ones after it stay unset, so a
     * layout change that drops any of these ids breaks binding.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each quoted description names the target field. ButterKnife puts it into the error
        // message when the view is missing, or when castView gets a view the field's type cannot
        // hold, such as a TextView for the ImageView field background.
        view = finder.findRequiredView(source, R.id.fragment_lineup_back, "field 'background'");
        target.background = finder.castView(view, R.id.fragment_lineup_back, "field 'background'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.fragment_lineup_no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_home_team, "field 'homeTeam'");
        target.homeTeam = finder.castView(view, R.id.fragment_lineup_home_team, "field 'homeTeam'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_away_team, "field 'awayTeam'");
        target.awayTeam = finder.castView(view, R.id.fragment_lineup_away_team, "field 'awayTeam'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_home_manager, "field 'homeManager'");
        target.homeManager = finder.castView(view, R.id.fragment_lineup_home_manager, "field 'homeManager'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_away_manager, "field 'awayManager'");
        target.awayManager = finder.castView(view, R.id.fragment_lineup_away_manager, "field 'awayManager'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_home_formation, "field 'homeFormation'");
        target.homeFormation = finder.castView(view, R.id.fragment_lineup_home_formation, "field 'homeFormation'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_away_formation, "field 'awayFormation'");
        target.awayFormation = finder.castView(view, R.id.fragment_lineup_away_formation, "field 'awayFormation'");
        // LineupFragment also fetches this id again with findViewById in onCreateView, so
        // lineupSwitch and that local reference point to the same Button.
        view = finder.findRequiredView(source, R.id.fragment_lineup_switch, "field 'lineupSwitch'");
        target.lineupSwitch = finder.castView(view, R.id.fragment_lineup_switch, "field 'lineupSwitch'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_home_container, "field 'homeContainer'");
        target.homeContainer = finder.castView(view, R.id.fragment_lineup_players_home_container, "field 'homeContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_away_container, "field 'awayContainer'");
        target.awayContainer = finder.castView(view, R.id.fragment_lineup_players_away_container, "field 'awayContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_home_goalkeepers, "field 'homeGoalkeepersContainer'");
        target.homeGoalkeepersContainer = finder.castView(view, R.id.fragment_lineup_players_home_goalkeepers, "field 'homeGoalkeepersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_home_defenders, "field 'homeDefendersContainer'");
        target.homeDefendersContainer = finder.castView(view, R.id.fragment_lineup_players_home_defenders, "field 'homeDefendersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_home_midfielders, "field 'homeMidfieldersContainer'");
        target.homeMidfieldersContainer = finder.castView(view, R.id.fragment_lineup_players_home_midfielders, "field 'homeMidfieldersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_home_stikers, "field 'homeStikersContainer'");
        target.homeStikersContainer = finder.castView(view, R.id.fragment_lineup_players_home_stikers, "field 'homeStikersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_away_goalkeepers, "field 'awayGoalkeepersContainer'");
        target.awayGoalkeepersContainer = finder.castView(view, R.id.fragment_lineup_players_away_goalkeepers, "field 'awayGoalkeepersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_away_defenders, "field 'awayDefendersContainer'");
        target.awayDefendersContainer = finder.castView(view, R.id.fragment_lineup_players_away_defenders, "field 'awayDefendersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_away_midfielders, "field 'awayMidfieldersContainer'");
        target.awayMidfieldersContainer = finder.castView(view, R.id.fragment_lineup_players_away_midfielders, "field 'awayMidfieldersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_players_away_stikers, "field 'awayStikersContainer'");
        target.awayStikersContainer = finder.castView(view, R.id.fragment_lineup_players_away_stikers, "field 'awayStikersContainer'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_home_sub_list, "field 'homeSubView'");
        target.homeSubView = finder.castView(view, R.id.fragment_lineup_home_sub_list, "field 'homeSubView'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_away_sub_list, "field 'awaySubView'");
        target.awaySubView = finder.castView(view, R.id.fragment_lineup_away_sub_list, "field 'awaySubView'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_home_player_list, "field 'homePlayerView'");
        target.homePlayerView = finder.castView(view, R.id.fragment_lineup_home_player_list, "field 'homePlayerView'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_away_player_list, "field 'awayPlayerView'");
        target.awayPlayerView = finder.castView(view, R.id.fragment_lineup_away_player_list, "field 'awayPlayerView'");
        // These two containers are what the switch button toggles between, setting one VISIBLE and
        // the other GONE, so both ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.fragment_lineup_container_field, "field 'lineupField'");
        target.lineupField = finder.castView(view, R.id.fragment_lineup_container_field, "field 'lineupField'");
        view = finder.findRequiredView(source, R.id.fragment_lineup_container_list, "field 'lineupList'");
        target.lineupList = finder.castView(view, R.id.fragment_lineup_container_list, "field 'lineupList'");
    }

    /**
     * Nulls exactly the fields that bind set, in the same order, so reading any of them afterwards
     * yields null. It leaves the fragment's other state alone, such as url, inflater and its
     * inflated root view.
     */
    @Override public void unbind(T target) {
        target.background = null;
        target.noData = null;
        target.homeTeam = null;
        target.awayTeam = null;
        target.homeManager = null;
        target.awayManager = null;
        target.homeFormation = null;
        target.awayFormation = null;
        target.lineupSwitch = null;
        target.homeContainer = null;
        target.awayContainer = null;
        target.homeGoalkeepersContainer = null;
        target.homeDefendersContainer = null;
        target.homeMidfieldersContainer = null;
        target.homeStikersContainer = null;
        target.awayGoalkeepersContainer = null;
        target.awayDefendersContainer = null;
        target.awayMidfieldersContainer = null;
        target.awayStikersContainer = null;
        target.homeSubView = null;
        target.awaySubView = null;
        target.homePlayerView = null;
        target.awayPlayerView = null;
        target.lineupField = null;
        target.lineupList = null;
    }
}
