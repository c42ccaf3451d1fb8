package uk.co.tallevel.common.util.customtabsclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the link with whatever app handles it when no Custom Tabs browser is present. The caller
 * has already logged the link.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        // Starting the activity throws when no app can handle the uri, so the user gets a toast
        // instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Could not load page", Toast.LENGTH_LONG).show();
        }
    }
}
