/*
 * Side-menu entry for the account page, built from the account_nav_item_name label, a Material
 * person icon and AppSpecificVariables.ACCOUNT_PAGE.
 */
package uk.co.tallevel.common.view.settings.account;

import com.joanzapata.iconify.fonts.MaterialIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public class AccountNavigationItem extends NavigationItem {

    public AccountNavigationItem() {
        // The label resource is the same one AccountFragment.setTitle returns, so the menu entry
        // and the screen title match.
        super(R.string.account_nav_item_name,
                new NavigationItemImage(MaterialIcons.md_person),
                AppSpecificVariables.ACCOUNT_PAGE);
    }
}
