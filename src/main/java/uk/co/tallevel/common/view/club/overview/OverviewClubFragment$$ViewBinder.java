/*
 * Connects the fragment's eighteen view fields to its inflated layout and later clears them. bind
 * finds each view by resource id in the source, casts it to the field's type and assigns it to the
 * target. unbind sets the same eighteen fields back to null. The fragment's onCreateView calls
 * ButterKnife.bind, which reaches this binder, and then relies on every field being set before it
 * fills in the header.
 */
package uk.co.tallevel.common.view.club.overview;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class OverviewClubFragment$$ViewBinder<T extends OverviewClubFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The five form slots are bound as pairs, home marker then result, for indices 0 to 4. The
        // fragment later gathers them into two lists in that same index order.
        view = (View) finder.findRequiredView(source, R.id.overviewClubHome0, "field 'home0'");
        target.home0 = (TextView) finder.castView(view, R.id.overviewClubHome0, "field 'home0'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubResult0, "field 'result0'");
        target.result0 = (TextView) finder.castView(view, R.id.overviewClubResult0, "field 'result0'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubHome1, "field 'home1'");
        target.home1 = (TextView) finder.castView(view, R.id.overviewClubHome1, "field 'home1'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubResult1, "field 'result1'");
        target.result1 = (TextView) finder.castView(view, R.id.overviewClubResult1, "field 'result1'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubHome2, "field 'home2'");
        target.home2 = (TextView) finder.castView(view, R.id.overviewClubHome2, "field 'home2'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubResult2, "field 'result2'");
        target.result2 = (TextView) finder.castView(view, R.id.overviewClubResult2, "field 'result2'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubHome3, "field 'home3'");
        target.home3 = (TextView) finder.castView(view, R.id.overviewClubHome3, "field 'home3'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubResult3, "field 'result3'");
        target.result3 = (TextView) finder.castView(view, R.id.overviewClubResult3, "field 'result3'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubHome4, "field 'home4'");
        target.home4 = (TextView) finder.castView(view, R.id.overviewClubHome4, "field 'home4'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubResult4, "field 'result4'");
        target.result4 = (TextView) finder.castView(view, R.id.overviewClubResult4, "field 'result4'");
        // The league badge, table position text and movement arrow in the header.
        view = (View) finder.findRequiredView(source, R.id.overviewClubLeagueImage, "field 'leagueImage'");
        target.leagueImage = (ImageView) finder.castView(view, R.id.overviewClubLeagueImage, "field 'leagueImage'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubPosition, "field 'position'");
        target.position = (TextView) finder.castView(view, R.id.overviewClubPosition, "field 'position'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubPositionImage, "field 'positionImage'");
        target.positionImage = (ImageView) finder.castView(view, R.id.overviewClubPositionImage, "field 'positionImage'");
        // Toolbar, pager and tab strip, which the fragment links together with setupWithViewPager
        // after binding.
        view = (View) finder.findRequiredView(source, R.id.overviewClubToolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.overviewClubToolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        // Club crest image, and the header LinearLayout whose height the fragment overrides from
        // the screen height.
        view = (View) finder.findRequiredView(source, R.id.overviewClubImage, "field 'clubImage'");
        target.clubImage = (ImageView) finder.castView(view, R.id.overviewClubImage, "field 'clubImage'");
        view = (View) finder.findRequiredView(source, R.id.overviewClubHeader, "field 'header'");
        target.header = (LinearLayout) finder.castView(view, R.id.overviewClubHeader, "field 'header'");
    }

    @Override
    public void unbind(T target) {
        target.home0 = null;
        target.result0 = null;
        target.home1 = null;
        target.result1 = null;
        target.home2 = null;
        target.result2 = null;
        target.home3 = null;
        target.result3 = null;
        target.home4 = null;
        target.result4 = null;
        target.leagueImage = null;
        target.position = null;
        target.positionImage = null;
        target.toolbar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.clubImage = null;
        target.header = null;
    }
}
