/*
 * Looks up the pager and tab strip of a TubePagerFragment by id in the given source and stores
 * them in its fields. Unbind nulls both fields again, so the fragment holds no views after its
 * layout is gone.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

@SuppressWarnings("unchecked")
public class TubePagerFragment$$ViewBinder<T extends TubePagerFragment>
  implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name goes
    // into that error.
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
