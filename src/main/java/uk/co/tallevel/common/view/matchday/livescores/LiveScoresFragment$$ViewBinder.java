/*
 * Binds the live-scores fragment's pager and tab strip by resource id. Each view is looked up in
 * the given source and cast into the fragment's package-visible fields, and unbind drops both
 * references again.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class LiveScoresFragment$$ViewBinder<T extends LiveScoresFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error instead of leaving the field null, so the
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.viewPagerGeneric, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPagerGeneric, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayoutGeneric, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayoutGeneric, "field 'tabLayout'");
  }

  /**
   * Clearing the fields stops the fragment holding on to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
