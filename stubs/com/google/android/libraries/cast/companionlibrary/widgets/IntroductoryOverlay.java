// Stand-in for the Cast Companion Library's IntroductoryOverlay (not served): remembers what it
// introduces and whether it is showing; draws nothing. A single-time overlay shows only once per
// install (kept in the app's default preferences, as the library does).
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public class IntroductoryOverlay {

    private static final String PREF_KEY_OVERLAY_SHOWN = "ccl_overlay_shown";

    private final Context context;
    private final MenuItem targetItem;
    private final String titleText;
    private final boolean singleTime;
    private final OnOverlayDismissedListener listener;
    private boolean showing;

    private IntroductoryOverlay(Builder builder) {
        context = builder.context;
        targetItem = builder.menuItem;
        titleText = builder.titleText;
        singleTime = builder.singleTime;
        listener = builder.listener;
    }

    public void show() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (singleTime && prefs.getBoolean(PREF_KEY_OVERLAY_SHOWN, false)) {
            return;
        }
        if (singleTime) {
            prefs.edit().putBoolean(PREF_KEY_OVERLAY_SHOWN, true).apply();
        }
        showing = true;
    }

    public void remove() {
        showing = false;
    }

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    public static class Builder {
        private final Context context;
        private MenuItem menuItem;
        private String titleText;
        private boolean singleTime;
        private OnOverlayDismissedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMenuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setSingleTime() {
            singleTime = true;
            return this;
        }

        public Builder setOnDismissed(OnOverlayDismissedListener listener) {
            this.listener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
