/*
 * Defines the preferences side-menu entry by pairing its title string and an Ionicons options icon
 * with the PreferencesFragment class.
 */
package uk.co.tallevel.common.view.settings.preferences;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class PreferencesNavigationItem extends NavigationItem {
    public PreferencesNavigationItem() {
        super(
                R.string.preferences_nav_item_name,
                new NavigationItemImage(IoniconsIcons.ion_android_options),
                PreferencesFragment.class
        );
    }
}
