package uk.co.tallevel.common.view.common;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * Keeps a screen's page in its WebView and sends every other link out through
 * HiveCoreFragment.launchExternalLink, logged under the screen's name. Load errors are logged
 * too. It never changes the WebView's visibility, so subclasses can reveal the page themselves.
 */
public class WebViewLogClient extends WebViewClient {

    private Activity activity;
    private String logName;

    /**
     * The WebView and its id name the view this client serves; each callback receives the view
     * itself, so neither is kept.
     */
    public WebViewLogClient(Activity activity, WebView webView, String logName, int webViewId) {
        this.activity = activity;
        this.logName = logName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The bundled page and its script calls stay in the WebView.
        if (url.startsWith("file:///android_asset") || url.startsWith("javascript:")) {
            return false;
        }
        HiveCoreFragment.launchExternalLink(url, "", logName, activity);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        HiveCoreLogEntry.log("WebViewError", logName, failingUrl + " " + errorCode + " " + description, activity.getApplicationContext(), "YOUR_HIVECORE_APP_ID");
    }
}
