/*
 * Builds the dialog that controls a connected cast route, styled with a light media router theme
 * that has a dark control panel.
 */
package uk.co.tallevel.common.view.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.view.Window;

import uk.co.tallevel.fli.clubapp.R;

public class VideoHighlightsCastControllerDialogFragment  extends MediaRouteControllerDialogFragment {

    @Override
    public MediaRouteControllerDialog onCreateControllerDialog(
            Context context, Bundle savedInstanceState) {
        MediaRouteControllerDialog mMediaRouteControllerDialog;
        mMediaRouteControllerDialog = new MediaRouteControllerDialog(context, R.style.Theme_MediaRouter_Light_DarkControlPanel);
        // The title feature has to be requested before the dialog creates its content, so it is
        // set right after construction and before the dialog is returned.
        mMediaRouteControllerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return mMediaRouteControllerDialog;
    }

}
