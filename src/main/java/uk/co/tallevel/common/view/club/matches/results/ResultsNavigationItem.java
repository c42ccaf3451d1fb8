/*
 * Defines the side-menu entry for match results, using the results_nav_item_name string, a
 * Material list icon, and ResultsFragment as its fragment class.
 */
package uk.co.tallevel.common.view.club.matches.results;

import com.joanzapata.iconify.fonts.MaterialIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class ResultsNavigationItem extends NavigationItem {

    public ResultsNavigationItem() {
        super(R.string.results_nav_item_name,
                new NavigationItemImage(MaterialIcons.md_list),
                ResultsFragment.class);
    }
}
