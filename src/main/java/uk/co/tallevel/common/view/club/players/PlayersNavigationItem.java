/*
 * Adds the players screen to the side menu with its title string, an Ionicons people icon, and
 * PlayersFragment as the fragment it opens.
 */
package uk.co.tallevel.common.view.club.players;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class PlayersNavigationItem extends NavigationItem {

	public PlayersNavigationItem() {
		super(R.string.players_nav_item_name, new NavigationItemImage(IoniconsIcons.ion_ios_people), PlayersFragment.class);
	}

}
