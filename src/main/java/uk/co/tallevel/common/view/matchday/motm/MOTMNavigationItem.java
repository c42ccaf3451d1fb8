/*
 * Side-menu entry that opens MOTMFragment, giving NavigationItem the menu label string resource
 * and a person icon from the Ionicons font.
 */
package uk.co.tallevel.common.view.matchday.motm;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class MOTMNavigationItem extends NavigationItem {
    public MOTMNavigationItem() {
        super(R.string.motm_nav_item_name, new NavigationItemImage(IoniconsIcons.ion_person), MOTMFragment.class);
    }
}
