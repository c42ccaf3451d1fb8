/*
 * Binds seven views from a layout into package-visible fields of NewsArticleFragment, and clears
 * those fields again. Bind must run before the fragment uses any of the fields. Unbind reverses
 * every assignment that bind makes.
 */
package uk.co.tallevel.common.view.club.news;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import uk.co.tallevel.common.view.common.widgets.MenuToolbar;
import uk.co.tallevel.fli.clubapp.R;

public class NewsArticleFragment$$ViewBinder<T extends uk.co.tallevel.common.view.club.news.NewsArticleFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, the view is looked up by id and then cast to the field's declared type. The
     * quoted field name is only used in the error message, so a layout without one of these ids
     * makes binding fail and names the field. The order of the lookups does not matter because
     * each one is independent.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.parallaxImage, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.parallaxImage, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.parallaxToolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.parallaxToolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.parallaxCollapsingLayout, "field 'parallaxCollapsingLayout'");
        target.parallaxCollapsingLayout = finder.castView(view, R.id.parallaxCollapsingLayout, "field 'parallaxCollapsingLayout'");
        view = finder.findRequiredView(source, R.id.fragment_newsarticle_webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.fragment_newsarticle_webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.fragment_newsarticle_MenuToolbar, "field 'menuToolbar'");
        target.menuToolbar = finder.castView(view, R.id.fragment_newsarticle_MenuToolbar, "field 'menuToolbar'");
        view = finder.findRequiredView(source, R.id.fragment_newsarticle_fab, "field 'fab'");
        target.fab = finder.castView(view, R.id.fragment_newsarticle_fab, "field 'fab'");
        view = finder.findRequiredView(source, R.id.fragment_newsarticle_date, "field 'date'");
        target.date = finder.castView(view, R.id.fragment_newsarticle_date, "field 'date'");
    }

    /**
     * Sets every field that bind assigns back to null, so the fragment holds no view references
     * after its view is torn down.
     */
    @Override public void unbind(T target) {
        target.mImageView = null;
        target.mToolbar = null;
        target.parallaxCollapsingLayout = null;
        target.webView = null;
        target.menuToolbar = null;
        target.fab = null;
        target.date = null;
    }
}
