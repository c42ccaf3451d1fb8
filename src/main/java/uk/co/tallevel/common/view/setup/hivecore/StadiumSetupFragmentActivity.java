/*
 * Abstract base activity that adds nothing to onCreate. When attached as a view's key listener, it
 * lets home, back, menu and search through unconsumed and consumes every other key code.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

public abstract class StadiumSetupFragmentActivity extends AppCompatActivity implements View.OnKeyListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return false;
        }
        return true;
    }
}
