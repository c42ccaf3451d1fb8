/*
 * Binds LeagueTableRecyclerAdapter rows directly, without an activity, and reads the background
 * colours the adapter sets. zones builds a 25-row table, binds the rows at the requested places
 * into fresh view holders and returns each position cell's colour. Along the way it checks that
 * the first place's row background is marked only when it holds the club. The first test compares
 * those colours per league with the expected zones. The second takes the club's name from the
 * adapter's source and checks its row is marked, then binds a header entry and checks its labels,
 * background and hidden icons.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry;
import uk.co.tallevel.fli.clubapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The zone colour of each place per league, and the club's own row marked. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTableRulesTest {

    /**
     * Robolectric's application context, used both to build adapters and to resolve colour
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private int colour(int id) {
        return ContextCompat.getColor(context, id);
    }

    private static int background(View view) {
        // Expects the adapter to set a plain ColorDrawable background; any other drawable makes
        // this cast throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Gson fills only position, team id and name, so fields absent from the JSON keep their
     * defaults.
     */
    private static LeagueEntry entry(int position, String name) {
        return new Gson().fromJson("{\"position\":" + position + ",\"teamId\":\"t" + position + "\",\"teamName\":\"" + name + "\"}",
                LeagueEntry.class);
    }

    /** Binds rows at the given places (row index = place) and returns their position cells' colours. */
    private int[] zones(String league, String club, int... places) {
        LeagueTableRecyclerAdapter adapter = new LeagueTableRecyclerAdapter(context, league);
        ArrayList<LeagueEntry> rows = new ArrayList<>();
        // Positions 0 to 24 give 25 rows, so each row index equals its position and 24, the
        // highest place tested, exists.
        for (int i = 0; i <= 24; i++) {
            // Only the first requested place gets the club name. For example, zones("League1",
            // "Team 1", 1, ...) names row 1 "Team 1", the same as the default pattern, so no row
            // is the club.
            rows.add(entry(i, i == places[0] ? club : "Team " + i));
        }
        adapter.addAll(rows);
        int[] colours = new int[places.length];
        for (int i = 0; i < places.length; i++) {
            // A new holder for each place, so a colour left by an earlier bind cannot carry into
            // the next one.
            LeagueTableRecyclerAdapter.LeagueTableViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, places[i]);
            colours[i] = background(holder.position);
            if (i == 0) {
                // A club name starting with "Team" is an ordinary team, whose row must stay
                // white_f9; any other name is expected to be marked league_selected.
                assertEquals(colour(club.startsWith("Team") ? R.color.white_f9 : R.color.league_selected), background(holder.layout));
            }
        }
        return colours;
    }

    @Test
    public void placesTakeTheirLeaguesZoneColours() {
        int white = colour(R.color.white_f9);
        int up = colour(R.color.league_promotion);
        int playoff = colour(R.color.league_playoff);
        int down = colour(R.color.league_relegation);
        // For League1, places 1 and 2 are promotion, 3 and 6 play-off, 7 plain, and 21 and 24
        // relegation.
        assertEquals(java.util.Arrays.toString(new int[] {up, up, playoff, playoff, white, down, down}),
                java.util.Arrays.toString(zones("League1", "Team 1", 1, 2, 3, 6, 7, 21, 24)));
        // For League2, places 1 to 3 are promotion, 4 and 7 play-off, 8 and 22 plain, and 23
        // relegation.
        assertEquals(java.util.Arrays.toString(new int[] {up, up, up, playoff, playoff, white, white, down}),
                java.util.Arrays.toString(zones("League2", "Team 1", 1, 2, 3, 4, 7, 8, 22, 23)));
        // For the Championship, place 2 is promotion, 6 play-off, 7 and 21 plain, and 22
        // relegation.
        assertEquals(java.util.Arrays.toString(new int[] {up, playoff, white, white, down}),
                java.util.Arrays.toString(zones("Championship", "Team 2", 2, 6, 7, 21, 22)));
        // For the Premiership, places 3, 4 and 5 take league_cl, league_clq and league_el, 17 is
        // plain and 18 relegation.
        assertEquals(java.util.Arrays.toString(new int[] {colour(R.color.league_cl), colour(R.color.league_clq),
                colour(R.color.league_el), white, down}), java.util.Arrays.toString(zones("Premiership", "Team 3", 3, 4, 5, 17, 18)));
        // A league the adapter does not know gets no zones.
        assertEquals(java.util.Arrays.toString(new int[] {white, white}), java.util.Arrays.toString(zones("Other", "Team 1", 1, 24)));
    }

    @Test
    public void theClubsRowIsMarkedAndTheHeaderRowIsNot() throws Exception {
        // The club's own name, as the adapter spells it.
        String source = new String(Files.readAllBytes(Paths.get(
                "src/main/java/uk/co/tallevel/common/view/matchday/leaguetable/LeagueTableRecyclerAdapter.java")), StandardCharsets.UTF_8);
        // Takes the first string literal compared with getTeamName() in the adapter's source;
        // assertTrue fails if no such comparison is found.
        Matcher club = Pattern.compile("getTeamName\\(\\)\\.equals\\(\"([^\"]+)\"\\)").matcher(source);
        assertTrue(club.find());
        // Marked in a zone and out of one; other rows are checked unmarked inside zones().
        assertEquals(colour(R.color.league_promotion), zones("League1", club.group(1), 2)[0]);
        // Place 12 lies between plain place 7 and relegation place 21 from the first test, so the
        // cell is plain while the row is still marked.
        assertEquals(colour(R.color.white_f9), zones("League1", club.group(1), 12)[0]);

        LeagueTableRecyclerAdapter adapter = new LeagueTableRecyclerAdapter(context, "League1");
        // The header is set with sentinel values (position, played and points -1, goal difference
        // and team id -999, movement "hide"). The assertions below expect column labels in place
        // of numbers.
        LeagueEntry header = new LeagueEntry();
        header.setPosition(-1);
        header.setPlayed(-1);
        header.setGoalDifference(-999);
        header.setPoints(-1);
        header.setTeamId("-999");
        header.setMovement("hide");
        ArrayList<LeagueEntry> rows = new ArrayList<>();
        rows.add(header);
        adapter.addAll(rows);
        LeagueTableRecyclerAdapter.LeagueTableViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Pos Team P GD Pts", holder.position.getText() + " " + holder.teamName.getText() + " "
                + holder.played.getText() + " " + holder.goalDifference.getText() + " " + holder.points.getText());
        assertEquals(colour(R.color.white_f9), background(holder.layout));
        assertEquals(View.INVISIBLE, holder.teamImg.getVisibility());
        assertEquals(View.INVISIBLE, holder.movement.getVisibility());
    }
}
