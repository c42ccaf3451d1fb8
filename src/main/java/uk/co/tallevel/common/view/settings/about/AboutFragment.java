/*
 * Displays the bundled about.html asset in a JavaScript-enabled, zoomable web view placed inside
 * the container layout supplied by SimpleFragment. onCreateView gets the base view first, inflates
 * and binds the about layout, adds it to the base's layout container and returns the base view.
 * Resume and pause log start and stop events for the About screen.
 */
package uk.co.tallevel.common.view.settings.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.NestedScrollWebView;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class AboutFragment extends SimpleFragment {

    @Bind(R.id.fragment_about_webview)
    NestedScrollWebView webView;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must exist first, because its fragment_basefragment_layout_container
        // receives the inflated about layout.
        View internalView = super.onCreateView(inflater, container, savedInstanceState);

        // view is a field inherited from SimpleFragment; inflating with attachToRoot false leaves
        // the addView call below to do the attaching.
        view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl("file:///android_asset/www/about.html");
        final ViewGroup layoutContainer = (ViewGroup) internalView.findViewById(R.id.fragment_basefragment_layout_container);
        layoutContainer.addView(view);

        return internalView;
    }

    @Override
    public void onResume() {
        super.onResume();
        HiveCoreLogEntry.log("View", "Started", "About", "", getActivity(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
    }
    @Override
    public void onPause() {
        super.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "About", "", getActivity(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
    }

    @Override
    public String setTitle() {
        // The title uses the same string resource as the side-menu entry.
        return getString(R.string.about_nav_item_name);
    }
}
