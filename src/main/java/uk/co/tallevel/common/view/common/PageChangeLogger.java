package uk.co.tallevel.common.view.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import uk.co.tallevel.common.analytics.GATracker;
import uk.co.tallevel.common.analytics.ViewLogger;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * Logs which tab of a pager is on screen. Each page counts as a view named after the pager plus
 * the tab title; a page change stops the old view and starts the new one, and the owning fragment
 * forwards its own pause and resume. A null adapter logs the pager name alone.
 */
public class PageChangeLogger implements ViewPager.OnPageChangeListener, ViewLogger {

    private final PagerAdapter adapter;
    private final String name;
    private final Context context;
    private final SnowplowTracker snowplowTracker;

    /**
     * The page now on screen. Pagers open on the first page.
     */
    private int position = 0;

    public PageChangeLogger(PagerAdapter adapter, String name, Context context, SnowplowTracker snowplowTracker) {
        this.adapter = adapter;
        this.name = name;
        this.context = context;
        this.snowplowTracker = snowplowTracker;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == this.position) {
            return;
        }
        stopView();
        this.position = position;
        logView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onResume() {
        logView();
    }

    public void onPause() {
        stopView();
    }

    @Override
    public void logView() {
        String title = getPageTitle();
        GATracker.get().logView(name, title);
        snowplowTracker.screenView(title.isEmpty() ? name : name + " - " + title);
        HiveCoreLogEntry.log("View", "Started", name, title, context, "YOUR_HIVECORE_APP_ID");
    }

    private void stopView() {
        HiveCoreLogEntry.log("View", "Stopped", name, getPageTitle(), context, "YOUR_HIVECORE_APP_ID");
    }

    /**
     * The current tab's title, or an empty string when there is no adapter, no such page or no
     * title.
     */
    private String getPageTitle() {
        if (adapter == null || position >= adapter.getCount()) {
            return "";
        }
        CharSequence title = adapter.getPageTitle(position);
        return title == null ? "" : title.toString();
    }
}
