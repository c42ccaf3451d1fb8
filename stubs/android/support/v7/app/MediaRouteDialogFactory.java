// Stand-in for mediarouter-v7's MediaRouteDialogFactory (not served): makes the chooser and
// controller dialog fragments.
package android.support.v7.app;

public class MediaRouteDialogFactory {

    public MediaRouteDialogFactory() {
    }

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
