/*
 * Shows a bundled FAQ page in a web view inside the shared fragment frame. onCreateView gets the
 * base view from the superclass, inflates the FAQ layout, binds the web view, enables JavaScript
 * and zoom, and loads the page from app assets. It then adds the inflated view into the base
 * container and returns the base. onResume and onPause log a view start and stop, so each visible
 * period is bracketed by a pair of entries.
 */
package uk.co.tallevel.common.view.settings.faq;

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

public class FAQFragment extends SimpleFragment {

    @Bind(R.id.fragment_faq_webview)
    NestedScrollWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base view from SimpleFragment provides the container that the FAQ layout is added
        // into below.
        View base = super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_faq, container, false);

        ButterKnife.bind(this, view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        webView.loadUrl("file:///android_asset/www/faq.html");

        ViewGroup layoutBase = (ViewGroup) base.findViewById(R.id.fragment_basefragment_layout_container);
        layoutBase.addView(view);

        return base;
    }

    @Override
    public String setTitle() {
        // Returns the same string resource that the side-menu entry uses as its label.
        return getString(R.string.faq_nav_item_name);
    }

    @Override
    public void onResume() {
        super.onResume();

        HiveCoreLogEntry.log("View", "Started", "FAQ", "", getActivity(), "YOUR_APP_ID");
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "FAQ", "", getActivity(), "YOUR_APP_ID");
    }
}
