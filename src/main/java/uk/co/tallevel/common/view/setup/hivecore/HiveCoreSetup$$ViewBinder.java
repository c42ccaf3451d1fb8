/*
 * Binds the HiveCoreSetup activity's toolbar view into its mToolbar field and sets that field back
 * to null on unbind. The lookup of R.id.toolbar is a required one, so the activity's layout has to
 * contain that id.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class HiveCoreSetup$$ViewBinder<T extends HiveCoreSetup> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
    }
}
