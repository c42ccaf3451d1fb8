/*
 * Defines the side-menu entry for the club shop: its name string and cart icon go to
 * NavigationItem together with the shop address and a fixed "Shop" label, and the class adds no
 * behaviour of its own.
 */
package uk.co.tallevel.common.view.club.shopping;

import com.joanzapata.iconify.fonts.MaterialIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

/**
 * Opens the club shop outside the app, like the ticket links.
 */
public class ShoppingNavigationItem extends NavigationItem {

    private static final String SHOP_URL = "http://shop.example";

    public ShoppingNavigationItem() {
        super(R.string.shopping_nav_item_name, new NavigationItemImage(MaterialIcons.md_shopping_cart), SHOP_URL, "Shop");
    }
}
