/*
 * Side menu group built around one navigation item, with an empty group name passed to the
 * superclass. Its display name is read from the string resource of the first item, or is null when
 * the item list is empty.
 */
package uk.co.tallevel.common.view.sidemenu;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class ChildlessSideMenuGroup extends SideMenuGroup {

    public ChildlessSideMenuGroup(NavigationItem navigationItem) {
        super("", Collections.singletonList(navigationItem));
    }

    public ChildlessSideMenuGroup(NavigationItem navigationItem, NavigationItemImage icon) {
        super("", icon, Collections.singletonList(navigationItem));
    }

    public String getName(Context context) {

        List<NavigationItem> items = getItems();

        // With the single-item list from either constructor, this resolves that item's name
        // resource.
        return items.size() > 0 ? context.getString(items.get(0).getNameRes()) : null;
    }

}
