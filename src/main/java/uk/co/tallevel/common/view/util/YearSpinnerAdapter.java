/*
 * Spinner adapter that fills itself with consecutive year strings when it is constructed.
 */
package uk.co.tallevel.common.view.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import uk.co.tallevel.fli.clubapp.R;

public class YearSpinnerAdapter extends ArrayAdapter<String> {

    public YearSpinnerAdapter(Context ctx, int minRange, int maxRange) {
        super(ctx, R.layout.row_spn);

        // The upper bound is excluded: 2000 and 2003 give 2000, 2001 and 2002, and a maxRange at
        // or below minRange gives no years.
        for (int i = 0; i < (maxRange - minRange); i++) {

            this.add(String.valueOf(minRange + i));
        }

        this.setDropDownViewResource(R.layout.row_spn_dropdown);
    }
}
