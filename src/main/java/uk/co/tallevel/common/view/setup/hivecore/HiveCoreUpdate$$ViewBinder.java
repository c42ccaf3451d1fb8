/*
 * Wires the HiveCoreUpdate fragment's back button to goBack and its update button to startUpdate.
 * It uses ButterKnife's debouncing click listener, which ignores a second click arriving in the
 * same frame as the first.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.tallevel.fli.clubapp.R;

public class HiveCoreUpdate$$ViewBinder<T extends HiveCoreUpdate> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.fragment_hivecore_back, "method 'goBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fragment_hivecore_update_bt, "method 'startUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.startUpdate();
            }
        });
    }

    /**
     * Nothing is cleared here because binding only set listeners and stored no views in the
     * target's fields.
     */
    @Override public void unbind(T target) {
    }
}
