/*
 * Adds the About screen to the side menu, using the about title string, a happy-face Material
 * Community icon and AboutFragment as the class to open.
 */
package uk.co.tallevel.common.view.settings.about;

import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class AboutNavigationItem extends NavigationItem {
    public AboutNavigationItem() {
        super(R.string.about_nav_item_name,new NavigationItemImage(MaterialCommunityIcons.mdi_emoticon_happy),AboutFragment.class);
    }
}
