/*
 * Side-menu entry that uses the live-scores string as its label, a football icon, and opens
 * LiveScoresFragment.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class LiveScoresNavigationItem extends NavigationItem {

    public LiveScoresNavigationItem() {
        super(R.string.live_scores_nav_item_name,
                new NavigationItemImage(IoniconsIcons.ion_ios_football),
                LiveScoresFragment.class);
    }

}
