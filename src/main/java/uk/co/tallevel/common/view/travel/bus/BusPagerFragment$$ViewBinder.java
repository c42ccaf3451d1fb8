/*
 * Binds the view fields of BusPagerFragment. bind looks up the pager and the tab layout by id in
 * the given source and assigns them, and it fails if either id is absent. unbind clears both
 * fields, so the fragment holds no view references once its view is gone.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class BusPagerFragment$$ViewBinder<T extends BusPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
