/*
 * Connects a WallPostFragment's five view fields to views in an inflated layout and releases them
 * again. bind looks up each view by resource id in source through the Finder, which fails with the
 * given field description when a view is absent, then casts it to that field's type. unbind sets
 * all five fields back to null so the target stops holding the views.
 */
package uk.co.tallevel.common.view.social.wall;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class WallPostFragment$$ViewBinder<T extends WallPostFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused as a scratch holder for each lookup before the cast assigns it to the
        // target field.
        View view;
        view = finder.findRequiredView(source, R.id.fragment_wallentry_author, "field 'author'");
        target.author = finder.castView(view, R.id.fragment_wallentry_author, "field 'author'");
        view = finder.findRequiredView(source, R.id.fragment_wallentry_time, "field 'date'");
        target.date = finder.castView(view, R.id.fragment_wallentry_time, "field 'date'");
        view = finder.findRequiredView(source, R.id.fragment_wallentry_image, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.fragment_wallentry_image, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.fragment_wallentry_webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.fragment_wallentry_webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.fragment_wallentry_layout, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.fragment_wallentry_layout, "field 'titleLayout'");
    }

    @Override
    public void unbind(T target) {
        target.author = null;
        target.date = null;
        target.avatar = null;
        target.webView = null;
        target.titleLayout = null;
    }
}
