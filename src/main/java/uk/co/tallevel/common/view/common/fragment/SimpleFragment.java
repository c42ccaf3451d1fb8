/*
 * A fragment for screens without ads or refresh. Each view creation inflates the shared base
 * layout, expands the toolbar and hides hivecore updates on the host activity.
 */
package uk.co.tallevel.common.view.common.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.tallevel.fli.clubapp.R;

public abstract class SimpleFragment extends TrackedFragment implements ExpandToolbarInterface {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View newView = inflater.inflate(R.layout.fragment_basefragment, container, false);
        expandToolbar();
        getAppActivity().hideHivecoreUpdates();
        return newView;
    }

    @Override
    public void expandToolbar(){
        // Below API 21 the toolbar expands without animation; from 21 it animates.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getAppActivity().getAppBarLayout().setExpanded(true, false);
        } else {
            getAppActivity().getAppBarLayout().setExpanded(true, true);
        }
    }
}
