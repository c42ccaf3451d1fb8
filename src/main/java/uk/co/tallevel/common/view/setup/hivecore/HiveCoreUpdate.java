/*
 * Fragment that asks the Hive Core service to update its whitelist as soon as its view is created,
 * and again on each press of the update button. startUpdate shows a progress dialog, registers a
 * receiver for the result broadcast and starts the service. The receiver dismisses the dialog and
 * reports the result. On "OK" it relaunches this app and finishes the current activity. The
 * receiverRegistered flag is shared by startUpdate, the receiver and onDestroy, so the receiver is
 * unregistered once, either when a result arrives or when the fragment is destroyed.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.Statics;

public class HiveCoreUpdate extends Fragment {

    private ProgressDialog hiveCoreDialog;
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so
     * onDestroy checks this flag first.
     */
    private boolean receiverRegistered = false;

    private BroadcastReceiver whiteListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (hiveCoreDialog != null) {
                hiveCoreDialog.dismiss();
            }
            // Any result other than "OK" counts as a failure, and the toast shows the "error"
            // extra.
            if (intent.getStringExtra("result").equals("OK")) {
                Toast.makeText(context, "TalleVel Connect updated successfully!", Toast.LENGTH_LONG).show();

                //relaunch the app
                context.startActivity(getLaunchActivity(context));

                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing())
                    activity.finish();

            } else {
                Toast.makeText(context, "TalleVel Connect failed to update: " + intent.getStringExtra("error"), Toast.LENGTH_LONG).show();
            }

            // The receiver handles one result per startUpdate and then detaches itself.
            context.unregisterReceiver(whiteListReceiver);
            receiverRegistered = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_hivecore_update, container, false);
        ButterKnife.bind(this, rootView);
        // The update begins without a tap; the button only repeats it.
        startUpdate();

        return rootView;
    }

    @OnClick(R.id.fragment_hivecore_back)
    void goBack() {
        getActivity().finish();
    }

    @OnClick(R.id.fragment_hivecore_update_bt)
    void startUpdate(){
        try {
            hiveCoreDialog = new ProgressDialog(getActivity());
            hiveCoreDialog.setTitle("Please Wait");
            hiveCoreDialog.setMessage("Attempting to Update");
            hiveCoreDialog.setIndeterminate(true);
            hiveCoreDialog.setCancelable(true);
            hiveCoreDialog.setCanceledOnTouchOutside(false);
            hiveCoreDialog.show();

            // Registering before starting the service means a result broadcast sent quickly cannot
            // arrive before anyone is listening.
            getActivity().registerReceiver(whiteListReceiver, new IntentFilter(Statics.RESULT_WHITELIST_UPDATED));
            receiverRegistered = true;

            // The concrete service component is found first because services have to be started
            // with an explicit intent from Android 5.0 on. If no service handles the action, info
            // is null, and the resulting exception goes to the catch block.
            ResolveInfo info = getContext().getPackageManager().resolveService(new Intent(Statics.ACTION_UPDATE_WHITELIST), 0);
            ComponentName cn = new ComponentName(info.serviceInfo.applicationInfo.packageName, info.serviceInfo.name);
            getContext().startService(new Intent().setAction(Statics.ACTION_UPDATE_WHITELIST).setComponent(cn));

        } catch (Exception e){
            // The receiver is released in onDestroy once the activity has finished.
            hiveCoreDialog.dismiss();
            getActivity().startActivity(getLaunchActivity(getContext()));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Left before the result arrived: no later result acts for this screen.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(whiteListReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Builds the launcher intent for this app's own package. A null result is treated like a
     * missing package: a toast is shown and an empty Intent is returned.
     */
    private Intent getLaunchActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent;
        try{
            launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        } catch (PackageManager.NameNotFoundException ne) {
            Toast.makeText(context, "TalleVel Connect unable to launch app!", Toast.LENGTH_LONG).show();
            launchIntent = new Intent();
        }
        return launchIntent;
    }
}
