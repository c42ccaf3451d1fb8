/*
 * Registers the partners screen in the side menu, pairing the partners title string and drawable
 * with the PartnersFragment class.
 */
package uk.co.tallevel.common.view.club.partners;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class PartnersNavigationItem extends NavigationItem {

    public PartnersNavigationItem() {
        super(R.string.partners_nav_item_name, new NavigationItemImage(R.drawable.partners), PartnersFragment.class);
    }
}
