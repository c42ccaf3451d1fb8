package uk.co.tallevel.common.view.travel.tube;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.tallevel.common.view.travel.tube.model.TubeArrival;
import uk.co.tallevel.common.view.travel.tube.model.TubeLine;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.fli.clubapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The line filter of the arrivals: it keeps one line's arrivals, a refresh while filtered stays
 * filtered, clearing it shows the refreshed arrivals of every line, and another line picked while
 * one is filtered is taken from every arrival.
 */
@RunWith(RobolectricTestRunner.class)
public class TubeFilterTest {

    static TubeArrival arrival(String line, String platform) {
        TubeArrival a = new TubeArrival();
        a.setLineId(line);
        a.setPlatformName(platform);
        return a;
    }

    static ArrayList<TubeArrival> arrivals(String... lineAndPlatform) {
        ArrayList<TubeArrival> list = new ArrayList<>();
        for (String s : lineAndPlatform) {
            String[] parts = s.split("@");
            list.add(arrival(parts[0], parts[1]));
        }
        return list;
    }

    @Test
    public void filterKeepsOneLineAcrossARefreshUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        LinearLayout empty = new LinearLayout(context);
        List<TubeSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
        TubeArrivalsRecyclerAdapter adapter = new TubeArrivalsRecyclerAdapter(context, list, sections, empty);
        TubeSectionedRecyclerViewAdapter sectioned = new TubeSectionedRecyclerViewAdapter(context, R.layout.section, R.id.section_text, adapter);
        list.setAdapter(sectioned);

        assertFalse(adapter.addAll(arrivals("grey@P1", "purple@P1", "purple@P2"), new ArrayList<TubeLine>()));
        assertEquals(3, adapter.getItemCount());

        ArrayList<TubeArrival> purple = adapter.showSelected("purple");
        assertEquals(2, purple.size());
        TubeSectionedRecyclerViewAdapter.Section[] groups = TubeTimetableFragment.generateSections(purple, sections);
        assertEquals("P1", groups[0].getTitle().toString());
        assertEquals("P2", groups[1].getTitle().toString());

        // A refresh while filtered: the new arrivals are filtered again and regrouped.
        assertTrue(adapter.addAll(arrivals("grey@P1", "grey@P2", "purple@P2"), new ArrayList<TubeLine>()));
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, sections.size());
        assertEquals("P2", sections.get(0).getTitle().toString());

        // A refresh with no arrivals of the line: the empty layout replaces the list.
        assertTrue(adapter.addAll(arrivals("grey@P1", "grey@P2"), new ArrayList<TubeLine>()));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        assertEquals(2, adapter.showAll().size());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Another line picked while one is filtered: it is taken from every arrival, and all come back.
        adapter.addAll(arrivals("grey@P1", "purple@P1", "purple@P2"), new ArrayList<TubeLine>());
        assertEquals(2, adapter.showSelected("purple").size());
        assertEquals(1, adapter.showSelected("grey").size());
        assertEquals(3, adapter.showAll().size());
    }
}
