/*
 * Keeps the fragment's leagueEntry and leagueName across state loss by writing them to a Bundle
 * and reading them back, through a Helper built with this class's qualified name and a bundler map
 * that sends leagueEntry through ObjectBuilder while leagueName goes in as a plain string.
 */
package uk.co.tallevel.common.view.club.overview;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;
import icepick.Injector.Helper;

import java.util.HashMap;
import java.util.Map;

import uk.co.tallevel.common.util.icepick.ObjectBuilder;
import uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry;

public class OverviewClubFragment$$Icepick<T extends OverviewClubFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Helper helper;
    static {
        BUNDLERS.put("leagueEntry", new ObjectBuilder());
        helper = new Helper("uk.co.tallevel.common.view.club.overview.OverviewClubFragment$$Icepick.", BUNDLERS);
    }

    @Override
    public void restore(T inst, Bundle state) {
        // A null bundle means nothing was saved, so both fields keep whatever values they already
        // hold.
        if (state == null) {
            return;
        }
        inst.leagueEntry = (LeagueEntry) helper.getWithBundler(state, "leagueEntry");
        inst.leagueName = helper.getString(state, "leagueName");
        super.restore(inst, state);
    }

    @Override
    public void save(T inst, Bundle state) {
        // Superclass state is written first on save, while restore reads these two fields before
        // calling super.
        super.save(inst, state);
        helper.putWithBundler(state, "leagueEntry", inst.leagueEntry);
        helper.putString(state, "leagueName", inst.leagueName);
    }
}
