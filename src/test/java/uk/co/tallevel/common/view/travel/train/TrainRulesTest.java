/*
 * Checks two rules of the train board under Robolectric, without a screen. The first is how
 * TrainDeparturesRecyclerAdapter and CallingPointsRecyclerAdapter turn a status into lateness text
 * and an ETA colour. The second is how TrainTimetableFragment.generateSections splits departures
 * into one section per destination for TubeSectionedRecyclerViewAdapter.
 */
package uk.co.tallevel.common.view.travel.train;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.tallevel.common.view.travel.train.model.TrainDeparture;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.fli.clubapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the departure board rests on: lateness from the status, and sections by destination.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainRulesTest {

    /**
     * Builds a departure from JSON through Gson; only destination and status vary, and a null
     * status is written as JSON null.
     */
    static TrainDeparture departure(String destination, String status) {
        return new Gson().fromJson("{\"destination\":\"" + destination + "\",\"time\":\"10:00\",\"status\":"
                + (status == null ? "null" : "\"" + status + "\"") + ",\"thisStation\":\"Here\","
                + "\"operatorColours\":[\"#112233\",\"#445566\"]}", TrainDeparture.class);
    }

    /**
     * One on-time departure per destination, kept in the order given.
     */
    static ArrayList<TrainDeparture> departures(String... destinations) {
        ArrayList<TrainDeparture> list = new ArrayList<>();
        for (String d : destinations) {
            list.add(departure(d, "On time"));
        }
        return list;
    }

    @Test
    public void latenessComesFromANumericStatus() {
        Context context = RuntimeEnvironment.getApplication();
        // A numeric status means minutes late, with min for 1 and mins above that, and turns the
        // ETA red. Other text shows as it is and null shows empty, both with a black ETA.
        String[] statuses = {"1", "12", "Cancelled", null};
        String[] shown = {"1 min late", "12 mins late", "Cancelled", ""};
        int[] colours = {Color.RED, Color.RED, Color.BLACK, Color.BLACK};
        TrainDeparturesRecyclerAdapter adapter = new TrainDeparturesRecyclerAdapter(context, new LinearLayout(context));
        ArrayList<TrainDeparture> list = new ArrayList<>();
        for (String status : statuses) {
            list.add(departure("York", status));
        }
        adapter.addAll(list);
        for (int i = 0; i < statuses.length; i++) {
            // A new holder is bound for each position, so no colour or text can carry over from an
            // earlier bind.
            TrainDeparturesRecyclerAdapter.TrainDeparturesViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(shown[i], holder.status.getText().toString());
            assertEquals(colours[i], holder.eta.getCurrentTextColor());
        }

        // The detail's own row for this station reads the same.
        CallingPointsRecyclerAdapter points = new CallingPointsRecyclerAdapter(context, departure("York", "12"));
        RecyclerView.ViewHolder row = points.onCreateViewHolder(new FrameLayout(context), 0);
        points.onBindViewHolder((CallingPointsRecyclerAdapter.CallingPointsViewHolder) row, 0);
        assertEquals("12 mins late", ((TextView) row.itemView.findViewById(R.id.fragment_train_detailed_eta)).getText().toString());
    }

    @Test
    public void departuresAreGroupedByDestination() {
        Context context = RuntimeEnvironment.getApplication();
        // The section layout and its text id are passed in for the header rows.
        TubeSectionedRecyclerViewAdapter sectioned = new TubeSectionedRecyclerViewAdapter(context, R.layout.section, R.id.section_text,
                new TrainDeparturesRecyclerAdapter(context, new LinearLayout(context)));
        ArrayList<TubeSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();

        // Six departures to three destinations give three sections, titled in the order given.
        TubeSectionedRecyclerViewAdapter.Section[] result = TrainTimetableFragment.generateSections(
                departures("Bath", "Bath", "Leeds", "York", "York", "York"), sections);
        assertEquals(3, result.length);
        assertEquals(Arrays.asList("Bath", "Leeds", "York"), Arrays.asList(
                result[0].getTitle().toString(), result[1].getTitle().toString(), result[2].getTitle().toString()));
        sectioned.setSections(result);
        // Rows: header, Bath, Bath, header, Leeds, header, York x3.
        for (int header : new int[] {0, 3, 5}) {
            assertTrue(sectioned.isSectionHeaderPosition(header));
        }
        assertFalse(sectioned.isSectionHeaderPosition(4));
        // Sectioned position 6 is the first York row; taking away the three headers at or above it
        // gives departure 3.
        assertEquals(3, sectioned.sectionedPositionToPosition(6));

        // No departures give no sections, and the list passed in is empty afterwards.
        assertEquals(0, TrainTimetableFragment.generateSections(new ArrayList<TrainDeparture>(), sections).length);
        assertTrue(sections.isEmpty());
    }
}
