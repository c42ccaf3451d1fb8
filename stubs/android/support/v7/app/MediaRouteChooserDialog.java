// Stand-in for mediarouter-v7's MediaRouteChooserDialog (not served): no routes are ever found,
// so the dialog lists none.
package android.support.v7.app;

import android.content.Context;

public class MediaRouteChooserDialog extends AppCompatDialog {

    public MediaRouteChooserDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
    }
}
