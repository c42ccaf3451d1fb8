/*
 * Side-menu entry that pairs the audio commentary label and an Ionicons icon with
 * LiveAudioFragment.
 */
package uk.co.tallevel.common.view.player.audio;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class LiveAudioNavigationItem extends NavigationItem
{
    public LiveAudioNavigationItem()
    {
        super(R.string.audio_commentary_nav_item_name,new NavigationItemImage(IoniconsIcons.ion_mic_c),LiveAudioFragment.class);
    }
}
