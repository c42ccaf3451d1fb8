package uk.co.tallevel.fli.config;

import android.support.v4.app.Fragment;

import uk.co.tallevel.common.db.LocalCacheManager;
import uk.co.tallevel.common.view.matchday.leaguetable.model.Competition;
import uk.co.tallevel.common.view.settings.account.AccountFragment;
import uk.co.tallevel.common.view.social.twitter.TwitterPagerAdapter;

/**
 * Per-app choices read by the shared code.
 */
public final class AppSpecificVariables {

    /**
     * Built reflectively with a (Context) constructor; its static getType(String) is also called.
     */
    public static final Class<? extends LocalCacheManager> cacheInterceptor = LocalCacheManager.class;

    /**
     * Built reflectively with a (FragmentManager, Context) constructor.
     */
    public static final Class<? extends TwitterPagerAdapter> TWITTER_ADAPTER = TwitterPagerAdapter.class;

    public static final Class<? extends Fragment> ACCOUNT_PAGE = AccountFragment.class;

    /**
     * The club's own league. It must have a league table, so a cup cannot be used here.
     */
    public static final Competition LEAGUE = Competition.LEAGUE_1;

    private AppSpecificVariables() {
    }
}
