/*
 * Butter Knife binder for TwitterFragment: bind looks up the view pager and tab layout by resource
 * ID in the source, casts them and stores them on the fragment, and unbind sets both fields back
 * to null.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TwitterFragment$$ViewBinder<T extends TwitterFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The field description string is the text Butter Knife puts in the error it raises when
        // the required ID is absent from the layout.
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPagerGeneric, "field 'viewPager'"), R.id.viewPagerGeneric, "field 'viewPager'");
        target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayoutGeneric, "field 'tabLayout'"), R.id.tabLayoutGeneric, "field 'tabLayout'");
    }

    @Override public void unbind(T target) {
        target.viewPager = null;
        target.tabLayout = null;
    }
}
