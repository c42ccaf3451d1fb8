// Stand-in for the Cast Companion Library's IntroductoryOverlay (not served): draws nothing, so it
// is never dismissed.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.view.MenuItem;

public class IntroductoryOverlay {

    private IntroductoryOverlay() {
    }

    public void show() {
    }

    public void remove() {
    }

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setMenuItem(MenuItem menuItem) {
            return this;
        }

        public Builder setTitleText(String text) {
            return this;
        }

        public Builder setSingleTime() {
            return this;
        }

        /**
         * The listener is dropped and never called; the library calls it when the overlay is
         * dismissed.
         */
        public Builder setOnDismissed(OnOverlayDismissedListener listener) {
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay();
        }
    }
}
