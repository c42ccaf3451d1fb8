/*
 * Binds the FAQ fragment's web view: bind looks up the required view in the source, casts it to
 * NestedScrollWebView and stores it on the target's webView field, and unbind clears that field so
 * the fragment stops holding the view.
 */
package uk.co.tallevel.common.view.settings.faq;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.NestedScrollWebView;
import uk.co.tallevel.fli.clubapp.R;

public class FAQFragment$$ViewBinder<T extends uk.co.tallevel.common.view.settings.faq.FAQFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_faq_webview, "field 'webView'");
    target.webView = finder.<NestedScrollWebView>castView(view, R.id.fragment_faq_webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
