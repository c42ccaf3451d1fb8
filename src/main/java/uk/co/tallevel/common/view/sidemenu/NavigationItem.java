package uk.co.tallevel.common.view.sidemenu;

import android.os.Bundle;

/**
 * The constructor used picks the kind of entry. Activity entries have an intent class and an
 * optional bundle. External entries set external to true. Phone entries set phone to true.
 */
public class NavigationItem {
    private boolean external;
    private String externalResource;
    private NavigationItemImage navigationItemImage;
    private Class intent;
    private int nameRes;
    private Bundle bundle;
    private String logType;

    /** 
     * Defines a navigation item that when clicked will goto an intent that's defined.
     */
    public NavigationItem(int nameRes, NavigationItemImage navigationItemImage, Class intent) {
        // The bundle is null here, so callers of getBundle must handle null.
        this(nameRes, navigationItemImage, intent, null);
    }
    
    private boolean phone;

    /**
     * Only the parameter order sets this overload apart from the external one, so swapping the
     * image and name arguments builds the other kind. Here external stays false and intent stays
     * null.
     */
    public NavigationItem(NavigationItemImage navigationItemImage, int nameRes, String externalResource, String logType) {

        this.phone = true;
        this.nameRes = nameRes;
        this.navigationItemImage = navigationItemImage;
        this.externalResource = externalResource;
        this.logType = logType;
    }

    /** 
     * Defines a navigation item that when clicked will goto an intent that's defined.
     * Includes a bundle that'll be used when starting the new Activity.
     */
    public NavigationItem(int nameRes, NavigationItemImage navigationItemImage, Class intent, Bundle bundle) {
        this.nameRes = nameRes;
        this.navigationItemImage = navigationItemImage;
        this.intent = intent;
        this.bundle = bundle;
    }

    /** 
     * Defines a navigation item that when clicked will go out, to an external app.
     */
    public NavigationItem(int nameRes, NavigationItemImage navigationItemImage, String externalResource, String logType) {
        this.external = true;
        this.nameRes = nameRes;
        this.navigationItemImage = navigationItemImage;
        this.externalResource = externalResource;
        this.logType = logType;
    }

    public boolean getExternal() {
        return this.external;
    }

    public String getExternalResource() {
        return this.externalResource;
    }

    public NavigationItemImage getNavigationItemImage() {
        return navigationItemImage;
    }

    public Class getIntentClass() {
        return intent;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getLogType() {
        return logType;
    }

    /**
     * True only for items built by the image-first constructor.
     */
    public boolean getPhone() {

        return phone;
    }

    public int getNameRes() {
        return nameRes;
    }
}
