/*
 * Fills in the app-specific hooks of the shared push-message service: the launcher icon, the
 * splash screen activity class and the app name string.
 */
package uk.co.tallevel.fli.clubapp;

import uk.co.tallevel.common.service.notification.AbstractPushMessageService;

public class PushMessageService extends AbstractPushMessageService {

    @Override
    protected int getPushMessageIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected Class getIntentActivityClass() {
        return SplashScreen.class;
    }

    @Override
    protected String getAppName() {
        return this.getString(R.string.app_name);
    }
}
