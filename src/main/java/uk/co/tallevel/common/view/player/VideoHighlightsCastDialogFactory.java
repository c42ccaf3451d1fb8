/*
 * Gives the media route button its dialogs. Each request for a chooser or controller fragment
 * returns a new instance of the app's themed subclass, so both cast dialogs use the app's styling.
 */
package uk.co.tallevel.common.view.player;

import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

public class VideoHighlightsCastDialogFactory extends MediaRouteDialogFactory {

    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new VideoHighlightsCastChooserDialogFragment();
    }

    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new VideoHighlightsCastControllerDialogFragment();
    }

}
