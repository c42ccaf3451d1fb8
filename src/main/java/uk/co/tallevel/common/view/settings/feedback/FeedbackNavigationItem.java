/*
 * Defines the feedback side-menu entry by pairing its title string and a bullhorn icon from
 * Material Community Icons with the FeedbackFragment class.
 */
package uk.co.tallevel.common.view.settings.feedback;

import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class FeedbackNavigationItem extends NavigationItem {
    public FeedbackNavigationItem() {
        super(
                R.string.feedback_nav_item_name,
                new NavigationItemImage(MaterialCommunityIcons.mdi_bullhorn),
                FeedbackFragment.class
        );
    }
}
