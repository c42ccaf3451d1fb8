/*
 * Supplies the live-scores pages: one list fragment per competition, built from that competition's
 * live-score URL and display name. The app's configured LEAGUE comes first, followed by the
 * remaining competitions in array order.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.common.view.matchday.leaguetable.model.Competition;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public class LiveScoresPagerAdapter extends GenericAdapter {

    LiveScoresPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Page configs are set in the constructor, so the pages exist before the adapter is
        // attached to a pager.
        setPagerConfigs(getUrls());
    }

    private final static Competition[] competitions = new Competition[] {
            Competition.PREMIER,
            Competition.CHAMPIONSHIP,
            Competition.LEAGUE_1,
            Competition.LEAGUE_2,
            Competition.FA_CUP,
            Competition.LEAGUE_CUP,
            Competition.CHAMPIONS_LEAGUE,
            Competition.EUROPA_LEAGUE
    };

    public static ArrayList<PagerConfig> getUrls() {
        ArrayList<PagerConfig> configs = new ArrayList<>();
        configs.add(new PagerConfig(AppSpecificVariables.LEAGUE.getLiveScoresUrl(),
                AppSpecificVariables.LEAGUE.getName(), LiveScoresListFragment.class));
        for(Competition competition : competitions) {
            // Skipping LEAGUE avoids listing it twice. With LEAGUE set to CHAMPIONSHIP, the order
            // is Championship, Premier, League 1, League 2, then the four cups, eight pages in
            // all.
            if(competition != AppSpecificVariables.LEAGUE) {
                configs.add(new PagerConfig(competition.getLiveScoresUrl(),
                        competition.getName(), LiveScoresListFragment.class));
            }
        }
        return configs;
    }
}
