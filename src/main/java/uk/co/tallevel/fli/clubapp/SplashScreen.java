package uk.co.tallevel.fli.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher and push-notification target. It hands its extras (msg, url, msgId, switch ...) on to
 * AppContainerActivity, which reads them in handleExtras, and then closes itself.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, AppContainerActivity.class);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A running container is brought forward and gets the extras through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
