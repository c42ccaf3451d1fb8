/*
 * Defines the side-menu entry for the wall, passing the wall title string, the wall icon and the
 * WallListFragment class to the NavigationItem constructor.
 */
package uk.co.tallevel.common.view.social.wall;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class WallNavigationItem extends NavigationItem {
    /**
     * Constructor for the NavigationItem
     */
    public WallNavigationItem() {
        super(R.string.wall_nav_item_name, new NavigationItemImage(R.drawable.wall), WallListFragment.class);
    }
}
