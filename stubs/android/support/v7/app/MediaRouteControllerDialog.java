// Stand-in for mediarouter-v7's MediaRouteControllerDialog (not served): no route is ever
// connected, so it has no controls.
package android.support.v7.app;

import android.content.Context;

public class MediaRouteControllerDialog extends AlertDialog {

    public MediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }
}
