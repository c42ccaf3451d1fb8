/*
 * Side-menu entry that pairs the Twitter title string and the Ionicons Twitter icon with
 * TwitterFragment as the screen it opens.
 */
package uk.co.tallevel.common.view.social.twitter;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class TwitterNavigationItem extends NavigationItem {
    public TwitterNavigationItem() {
        super(R.string.twitter_nav_item_name, new NavigationItemImage(IoniconsIcons.ion_social_twitter), TwitterFragment.class);
    }
}
