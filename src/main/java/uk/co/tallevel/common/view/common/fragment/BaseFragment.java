/*
 * Base lifecycle for the app's fragments. On attach it injects dependencies from the application
 * component and registers with the event bus; it unregisters on detach, so registration spans
 * attach to detach. Icepick saves annotated fields into the state bundle and restores them in
 * onCreate. On each resume, a title returned by the subclass's setTitle() is written to the host
 * activity's action bar.
 */
package uk.co.tallevel.common.view.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;

import icepick.Icepick;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.di.components.ApplicationComponent;
import uk.co.tallevel.common.event.Event;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.FliApplication;

/**
 * The parent fragment. Should be extended by all the other fragments. Provides title setting
 * functionality and event bus functionality
 */
public abstract class BaseFragment extends Fragment implements TitleInterface {
    protected EventBus eventBus;
    protected SnowplowTracker snowplowTracker;
    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must come before register: eventBus stays null until injection fills it.
        getApplicationComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores what onSaveInstanceState stored through Icepick. A null bundle means a
        // fresh creation.
        Icepick.restoreInstanceState(this, bundle);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A null or empty title leaves the action bar's current title unchanged.
        String newTitle = setTitle();
        if (!TextUtils.isEmpty(newTitle)) {
            // The host activity must be an AbstractAppContainerActivity, or the cast in
            // getAppActivity throws ClassCastException.
            ActionBar actionBar = getAppActivity().getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(UtilityFunctions.setTitle(newTitle));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes annotated fields into the bundle that onCreate later reads back.
        Icepick.saveInstanceState(this, bundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy, because the fragment instance can
        // outlive its view, for example on the back stack.
        if (view != null) {
            view = null;
        }
    }

    /**
     * Receives Event posts while registered, from onAttach to onDetach; subclasses override it to
     * react.
     */
    public void onEvent(Event event) {

    }

    protected ApplicationComponent getApplicationComponent() {
        // Depends on the static application instance being set before any fragment attaches.
        return FliApplication.application.getApplicationComponent();
    }

    public AbstractAppContainerActivity getAppActivity() {
        return (AbstractAppContainerActivity)getActivity();
    }
}
