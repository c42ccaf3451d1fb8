// Stand-in for mediarouter-v7's MediaRouteChooserDialogFragment (not served): shows the dialog
// that onCreateChooserDialog makes.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MediaRouteChooserDialogFragment extends DialogFragment {

    public MediaRouteChooserDialogFragment() {
        setCancelable(true);
    }

    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        return new MediaRouteChooserDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the dialog without setting a route selector on it, unlike mediarouter.
        return onCreateChooserDialog(getContext(), savedInstanceState);
    }
}
