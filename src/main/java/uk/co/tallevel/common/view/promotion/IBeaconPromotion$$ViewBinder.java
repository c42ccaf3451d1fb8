/*
 * Connects IBeaconPromotion to its layout: bind finds the web view and progress bar by id and
 * casts them into the target's fields, then wires the button to target.onClick. unbind clears the
 * two fields again, but the button listener stays on its view.
 */
package uk.co.tallevel.common.view.promotion;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.tallevel.fli.clubapp.R;

public class IBeaconPromotion$$ViewBinder<T extends IBeaconPromotion> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_promotion_webview, "field 'webView'");
        target.webView = finder.<WebView>castView(view, R.id.fragment_promotion_webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.fragment_promotion_progress, "field 'progressBar'");
        target.progressBar = finder.<ProgressBar>castView(view, R.id.fragment_promotion_progress, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.fragment_promotion_button, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps, so one burst of taps calls onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.webView = null;
        target.progressBar = null;
    }
}
