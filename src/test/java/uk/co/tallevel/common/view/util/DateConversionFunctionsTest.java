/*
 * Checks the two relative-age formats: compact tweet ages and upper-case news ages in words.
 */
package uk.co.tallevel.common.view.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateConversionFunctionsTest {

    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;

    @Test
    public void tweetAgesReadCompactAndNewsAgesReadInWords() {
        // A future time reads now, 2.5 minutes reads 2m, three days and a minute read 3d, and 400
        // days read 1y+. For news, 30 days read 1 MONTH AGO and 340 days already read MORE THAN A
        // YEAR AGO.
        long now = System.currentTimeMillis();
        assertEquals("now", DateConversionFunctions.twitterHumanFriendlyDate(now + MINUTE));
        assertEquals("2m", DateConversionFunctions.twitterHumanFriendlyDate(now - 150_000L));
        assertEquals("3d", DateConversionFunctions.twitterHumanFriendlyDate(now - 3 * DAY - MINUTE));
        assertEquals("1y+", DateConversionFunctions.twitterHumanFriendlyDate(now - 400 * DAY));
        assertEquals("1 MONTH AGO", DateConversionFunctions.newsHumanFriendlyDate(now - 30 * DAY));
        assertEquals("MORE THAN A YEAR AGO", DateConversionFunctions.newsHumanFriendlyDate(now - 340 * DAY));
    }
}
