/*
 * Declares the league table menu entry by giving NavigationItem a name resource, a trophy icon and
 * LeagueTablePagerFragment as the screen class.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class LeagueTableNavigationItem extends NavigationItem {

    public LeagueTableNavigationItem() {
        super(R.string.league_table_nav_item_name, new NavigationItemImage(IoniconsIcons.ion_trophy),
                LeagueTablePagerFragment.class);
    }

}
