package uk.co.tallevel.common.view.sidemenu;

import com.joanzapata.iconify.Icon;

/**
 * A side menu item image, can be a regular icon drawable. Or can be a iconify icon.
 */
public class NavigationItemImage {
    /**
     * Each constructor sets just one of these fields. The drawable stays 0 when an Iconify icon is
     * given, so callers check the icon for null first.
     */
    private int iconDrawable;
    private Icon iconIconify;

    public NavigationItemImage(int iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public NavigationItemImage(Icon iconIconify) {
        this.iconIconify = iconIconify;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public Icon getIconIconify() {
        return iconIconify;
    }

    public void setIconIconify(Icon iconIconify) {
        this.iconIconify = iconIconify;
    }
}
