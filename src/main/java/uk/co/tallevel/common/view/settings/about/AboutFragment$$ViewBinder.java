/*
 * Binds AboutFragment's web view field by id and casts it to NestedScrollWebView; unbind sets it
 * back to null so the fragment drops its reference to the view.
 */
package uk.co.tallevel.common.view.settings.about;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.NestedScrollWebView;
import uk.co.tallevel.fli.clubapp.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_about_webview, "field 'webView'");
        target.webView = finder.<NestedScrollWebView>castView(view, R.id.fragment_about_webview, "field 'webView'");
    }

    @Override public void unbind(T target) {
        target.webView = null;
    }
}
