/*
 * Binds the pager fragment's view pager and tab layout from an inflated view, and releases them
 * again. bind finds each id as a required view and casts it into the matching field. unbind nulls
 * both fields so the fragment holds no views after release.
 */
package uk.co.tallevel.common.view.travel.train;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TrainPagerFragment$$ViewBinder<T extends TrainPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name labels
    // that error.
    view = finder.findRequiredView(source, R.id.viewPagerGeneric, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPagerGeneric, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayoutGeneric, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayoutGeneric, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
