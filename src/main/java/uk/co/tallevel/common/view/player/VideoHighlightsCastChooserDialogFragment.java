/*
 * Supplies the cast route chooser, replacing the default with a MediaRouteChooserDialog built in
 * the app's own chooser theme each time the fragment asks for one.
 */
package uk.co.tallevel.common.view.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.app.MediaRouteChooserDialogFragment;

import uk.co.tallevel.fli.clubapp.R;

public class VideoHighlightsCastChooserDialogFragment extends MediaRouteChooserDialogFragment {

    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(
            Context context, Bundle savedInstanceState) {
        return new MediaRouteChooserDialog(context, R.style.CastChooserAlertDialogTheme);
    }

}
