/*
 * Drives the partners screen through ClubAppRule: a two-item partners feed is written, the app is
 * launched and the partners drawer item tapped. The test then checks that the list has two rows
 * and that each row's image view ends up with a drawable. Finally it taps the second row and
 * checks the view intent that starts. That partner's link has no scheme, so the last assertion
 * checks how a scheme-relative link is opened.
 */
package uk.co.tallevel.common.view.club.partners;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the partners' images from the drawer; a tap opens the partner's link outside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnersTest {

    /**
     * Key given to app.write. The partners screen's feed request must match it, or the two-row
     * assertion fails.
     */
    static final String PARTNERS = "http://app.feeds.example/FeedServer/content?pageType=partners&value=53a19450e4b0a13b46ec4c7c&returnType=json";
    /**
     * Image data shared by both partners. The assertions only need each row's ImageView to hold a
     * drawable, not any particular picture.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void partnersShowTheirImagesAndOpenTheirLinks() throws Exception {
        // Written before launch, so the list is built from these two entries when the screen
        // loads.
        app.write(PARTNERS, "[{\"url\":\"http://brewery.example/\",\"image\":\"" + PNG + "\"},"
                + "{\"url\":\"//kit-maker.example/club\",\"image\":\"" + PNG + "\"}]");
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, PartnersFragment.class.getName()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_partner_list);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.fragment_partner_row_image)).getDrawable());
        }
        // Drains every intent started during launch and the drawer tap, so the next
        // getNextStartedActivity returns the one caused by the click.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // Adapter position 1 is the partner whose url starts with "//".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_partner_row_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A scheme-relative link is opened over http.
        assertEquals("http://kit-maker.example/club", opened.getDataString());
    }
}
