/*
 * Side-menu entry for news: it pairs the news title string with a newspaper icon and names
 * NewsListFragment as its screen.
 */
package uk.co.tallevel.common.view.club.news;

import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class NewsNavigationItem extends NavigationItem
{
    public NewsNavigationItem()
    {
        super(R.string.news_nav_item_name,
              new NavigationItemImage(MaterialCommunityIcons.mdi_newspaper),
              NewsListFragment.class);
    }
}
