/*
 * Fills a spinner with the day numbers 01 to 31, zero-padded by %02d, using row_spn for the closed
 * view and row_spn_dropdown for the open list.
 */
package uk.co.tallevel.common.view.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import uk.co.tallevel.fli.clubapp.R;

public class DaySpinnerAdapter extends ArrayAdapter<String> {

    public DaySpinnerAdapter(Context context) {

        super(context, R.layout.row_spn);

        for(int i = 1; i <= 31; i++) {
            this.add(String.format("%02d", i));
        }

        this.setDropDownViewResource(R.layout.row_spn_dropdown);
    }
}
