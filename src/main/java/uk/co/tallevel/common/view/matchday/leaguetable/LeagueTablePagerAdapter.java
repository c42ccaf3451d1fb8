/*
 * Builds the page list for the league table pager. The app's own league always comes first,
 * followed by each competition in the leagues array except that one, in array order. Every page
 * uses LeagueTablesFragment with the competition's table URL and name.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.common.view.matchday.leaguetable.model.Competition;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public class LeagueTablePagerAdapter extends GenericAdapter {

    private static final Competition[] leagues = new Competition[]{Competition.PREMIER,
            Competition.CHAMPIONSHIP, Competition.LEAGUE_1, Competition.LEAGUE_2};

    LeagueTablePagerAdapter(final FragmentManager fm) {
        super(fm);
        setPagerConfigs(getUrls());
    }

    public static ArrayList<PagerConfig> getUrls() {

        ArrayList<PagerConfig> pagerConfigs = new ArrayList<>();
        final PagerConfig clubLeagueTable = new PagerConfig(AppSpecificVariables.LEAGUE.getLeagueTableUrl(),
                AppSpecificVariables.LEAGUE.getName(), LeagueTablesFragment.class);
        pagerConfigs.add(clubLeagueTable);


        for (final Competition competition : leagues) {
            // Skipping the club's league avoids a duplicate tab. For example, with LEAGUE set to
            // CHAMPIONSHIP the pages are Championship, Premier, League 1, League 2. If LEAGUE is
            // none of the four, nothing is skipped and five pages result.
            if (competition != AppSpecificVariables.LEAGUE) {

                final PagerConfig pc = new PagerConfig(competition.getLeagueTableUrl(), competition.getName(),
                        LeagueTablesFragment.class);
                pagerConfigs.add(pc);
            }
        }

        return pagerConfigs;

    }
}
