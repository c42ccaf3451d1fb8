/*
 * Defines the FAQ side-menu entry by pairing its title string and a Material help icon with the
 * FAQFragment class.
 */
package uk.co.tallevel.common.view.settings.faq;

import com.joanzapata.iconify.fonts.MaterialIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class FAQNavigationItem extends NavigationItem {
    public FAQNavigationItem() {
        super(
                R.string.faq_nav_item_name,
                new NavigationItemImage(MaterialIcons.md_help),
                FAQFragment.class
        );
    }
}
