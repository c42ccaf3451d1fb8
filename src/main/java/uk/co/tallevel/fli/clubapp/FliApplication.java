package uk.co.tallevel.fli.clubapp;

import uk.co.tallevel.common.activities.AbstractApplication;

/**
 * The app's Application class. It keeps its own static reference, which activities and fragments
 * read to reach the Dagger components.
 */
public class FliApplication extends AbstractApplication {

    /**
     * Set before the base onCreate builds the components, so it is never null once onCreate runs.
     */
    public static FliApplication application;

    @Override
    public void onCreate() {
        application = this;
        super.onCreate();
    }
}
