/*
 * Parses one small match document through OptaParser.getOptaData and checks both sides of its
 * contract. Absent optional keys give null for text, -1 for numbers, empty strings for player
 * fields and empty lists, while removing any one required key makes the parse throw. The second
 * test builds each broken document from MINIMAL by a plain string replacement, so both tests
 * depend on MINIMAL's exact text.
 */
package uk.co.tallevel.common.view.matchday.match;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.tallevel.common.view.matchday.match.model.OptaOverview;
import uk.co.tallevel.common.view.matchday.match.model.OptaPlayer;
import uk.co.tallevel.common.view.matchday.match.model.OptaStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The match feed's required keys fail the parse; its optional keys fall back to the values the screens hide. */
@RunWith(RobolectricTestRunner.class)
public class OptaParserRulesTest {

    /**
     * Smallest document the parser accepts: one home player given as an empty object, an empty
     * away team, and empty stats objects, so every player and stats field takes its fallback. The
     * cut strings below must match substrings of this text exactly, trailing commas included, or
     * replace finds nothing and the document stays valid.
     */
    static final String MINIMAL = "{\"competition\":\"EFL Cup\",\"timestamp\":1502550000000,\"events\":[{\"type\":\"goal\",\"when\":5,\"whom\":\"A. Striker\",\"isHome\":true}],"
            + "\"home\":{\"id\":\"t57\",\"name\":\"Quarry Athletic\",\"team\":[{}]},\"away\":{\"id\":\"t12\",\"name\":\"Harbour Town\",\"team\":[]},"
            + "\"homeStats\":{},\"awayStats\":{}}";

    @Test
    public void missingOptionalKeysTakeTheirDefaults() throws Exception {
        OptaOverview match = OptaParser.getOptaData(new JSONObject(MINIMAL));
        assertEquals("EFL Cup", match.getCompetition());
        assertEquals(1502550000000L, match.getTimestamp());
        assertNull(match.getTime());
        assertNull(match.getVenue());
        assertNull(match.getReferee());
        // Attendance is numeric, so its absence shows as -1 rather than the null the text fields
        // above give.
        assertEquals(-1, match.getAttendance());
        assertEquals("A. Striker", match.getEvents().get(0).getWhom());
        // Before kick-off a match may have no events array yet.
        assertEquals(0, OptaParser.getOptaData(new JSONObject(MINIMAL.replace("\"events\":[", "\"x\":["))).getEvents().size());
        assertNull(match.getHomeTeam().getManager());
        assertNull(match.getHomeTeam().getFormation());
        assertEquals(0, match.getAwayTeam().getPlayers().size());
        OptaPlayer player = match.getHomeTeam().getPlayers().get(0);
        // Joining with bars checks five string fields in one assertion: exactly four bars means
        // each field fell back to an empty string, since a null would print as the word null.
        assertEquals("||||", player.getName() + "|" + player.getNumber() + "|" + player.getPosition() + "|"
                + player.getFormationPlace() + "|" + player.getWhichSubstitute());
        assertEquals("-1 -1 -1", player.getYellowCard() + " " + player.getRedCard() + " " + player.getWhenSubstituted());
        OptaStats stats = match.getHomeStats();
        // The score is the one stats field whose fallback is 0; the others use -1, and possession
        // prints as -1.0 because it holds a floating value.
        assertEquals(0, stats.getScore());
        assertEquals("-1 -1 -1 -1.0 -1 -1 -1 -1", stats.getHalfTimeScore() + " " + stats.getShootOutScore() + " " + stats.getAggScore()
                + " " + stats.getPossession() + " " + stats.getShots() + " " + stats.getShotsOnTarget() + " " + stats.getCorners()
                + " " + stats.getFouls());
    }

    @Test
    public void missingRequiredKeysFailTheParse() throws Exception {
        // Each pair is a substring of MINIMAL and its replacement. Where deleting would leave a
        // dangling comma, the key is renamed to x instead, so the text still parses as JSON and
        // only the parser's own rules can reject it.
        String[][] cuts = {
                {"\"competition\":\"EFL Cup\",", ""},
                {"\"timestamp\":1502550000000,", ""},
                {"\"when\":5,", ""},
                {"\"whom\":\"A. Striker\",", ""},
                {"\"isHome\":true", "\"x\":true"},
                {"\"id\":\"t12\",", ""},
                {"\"name\":\"Quarry Athletic\",", ""},
                {"\"team\":[]", "\"x\":[]"},
                {"\"awayStats\":{}", "\"x\":{}"},
        };
        for (String[] cut : cuts) {
            String json = MINIMAL.replace(cut[0], cut[1]);
            // Any exception counts as the expected failure; a cut that leaves the document
            // parseable reaches fail, whose message names the removed key.
            try {
                OptaParser.getOptaData(new JSONObject(json));
                fail("parsed without " + cut[0]);
            } catch (Exception expected) {
                // The screens log it and keep what they showed.
            }
        }
    }
}
