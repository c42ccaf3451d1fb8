/*
 * Displays the user's Fanzone subscription: its status, description, expiry date and auto-renew
 * setting. onCreateView builds the screen inside the SimpleFragment base layout and wires the
 * button to checkSubscription. checkSubscription also runs on every onResume. It starts an
 * AsyncCheckSubscription task, whose success and invalid-subscription callbacks both pass the
 * returned JSON to processSub. processSub fills the bound TextViews. The other callbacks show
 * dialogs, and two of them offer openAccountPage to sign in or link an account.
 */
package uk.co.tallevel.common.view.settings.account.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.acra.util.Installation;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.net.mpp.AsyncCheckSubscription;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class SubscriptionFragment extends SimpleFragment {

    @Bind(R.id.sub_status)
    TextView status;

    @Bind(R.id.sub_desc)
    TextView description;

    @Bind(R.id.sub_exp)
    TextView expires;

    @Bind(R.id.sub_auto)
    TextView renew;

    @Bind(R.id.sub_desc_title)
    TextView descTitle;

    @Bind(R.id.sub_exp_title)
    TextView expiresTitle;

    @Bind(R.id.sub_auto_title)
    TextView renewTitle;

    @Bind(R.id.sub_seperator)
    View separator;

    @Bind(R.id.sub_btn)
    Button subBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the outer view, and the inflated fragment_subscription layout is
        // placed into its container before returning.
        View containingView = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_subscription, container, false);
        // The binding must come before the separator and button are used below, since the bound
        // fields are null until it runs.
        ButterKnife.bind(this, view);

        separator.setBackgroundColor(Color.BLACK);

        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubscription();
            }
        });

        ViewGroup viewGroup = (ViewGroup) containingView.findViewById(R.id.fragment_basefragment_layout_container);
        viewGroup.addView(view);

        return containingView;
    }

    @Override
    public String setTitle() {
        return getString(R.string.account_nav_item_name);
    }

    /**
     * Checking on every resume refreshes the subscription each time the screen returns to the
     * foreground, not only when the button is pressed.
     */
    @Override
    public void onResume(){
        super.onResume();
        // Start and stop view events are logged in matching pairs from onResume and onPause.
        HiveCoreLogEntry.log("View","Started","Subscription","",getActivity(),"HIVECORE_APP_ID");
        checkSubscription();
    }

    @Override
    public void onPause(){
        super.onPause();
        HiveCoreLogEntry.log("View","Stopped","Subscription","",getActivity(),"HIVECORE_APP_ID");
    }

    /**
     * Sends this installation's id to AsyncCheckSubscription and dispatches on its outcome. Both a
     * valid and an invalid subscription carry JSON that processSub can show. A bad login and a
     * cancelled check each offer a button to the account page. A missing connection only shows an
     * OK dialog.
     */
    public void checkSubscription(){
        final Context context = getActivity();

        AsyncCheckSubscription asyncCheck = new AsyncCheckSubscription(context, Installation.id(context),new AsyncCheckSubscription.Callback() {
            @Override
            public void success(String data) {
                processSub(data);
            }

            @Override
            public void invalidSubscription(String data) {
                processSub(data);
            }

            @Override
            public void invalidLogin() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage("Sorry your login details are incorrect!")
                        .setPositiveButton("Fix Login", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAccountPage(context);
                            }
                        })
                        .setNeutralButton("Cancel", null)
                        .show();
            }

            @Override
            public void noInternet() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage("Sorry unable to check account, please check your internet connection")
                        .setNeutralButton("OK", null)
                        .show();
            }

            @Override
            public void cancelled() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setTitle("No Account")
                        .setMessage("Sorry you have not yet linked your Fanzone account")
                        .setPositiveButton("Link Account", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAccountPage(context);
                            }
                        })
                        .setNeutralButton("Cancel", null)
                        .show();
            }
        });
        asyncCheck.execute();
    }

    /**
     * Parses the subscription JSON into the bound views. The detail rows and their titles are made
     * visible first, so they stay visible even if parsing fails partway. Each entry of the
     * "ServiceInformation" array overwrites the same fields, so if no entry is active, the last
     * entry's values are the ones left on screen. Any exception, such as a missing key, a date
     * with no "+" or a non-numeric date, ends processing silently. The fields then keep whatever
     * was set before the failure.
     */
    public void processSub(String data){
        try{
            description.setVisibility(View.VISIBLE);
            expires.setVisibility(View.VISIBLE);
            renew.setVisibility(View.VISIBLE);
            descTitle.setVisibility(View.VISIBLE);
            expiresTitle.setVisibility(View.VISIBLE);
            renewTitle.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject(data);
            JSONArray serviceInfo = jsonObject.getJSONArray("ServiceInformation");
            for(int i=0; i<serviceInfo.length(); i++) {
                JSONObject service = serviceInfo.getJSONObject(i);

                description.setText(service.getString("ServiceDescription"));
                // The expiry value holds epoch milliseconds between "(" and "+"
                String date = service.getString("ExpiryDateUTC").substring(service.getString("ExpiryDateUTC").indexOf("(") + 1, service.getString("ExpiryDateUTC").length()  );
                // For example, the value "(86400000+0000)" becomes "86400000+0000)" after the
                // first substring, and "86400000" after this one. That is one day after the epoch,
                // which formats as 02/01/1970 when the device zone is UTC.
                date = date.substring(0,date.indexOf("+"));
                Date d =new Date(Long.parseLong(date));
                SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String newDate = format1.format(d);
                expires.setText(newDate);

                JSONObject subInfo = service.getJSONObject("SubscriptionInformation");
                String tempStatus = subInfo.getString("SubscriptionStatus");
                status.setText(subInfo.getString("SubscriptionStatus"));

                // Only the exact text "true" turns auto-renew ON; any other value, including
                // "True", shows OFF.
                if(subInfo.getString("AutoRenew").equals("true")){
                    renew.setText("ON");
                }else{
                    renew.setText("OFF");
                }

                // Stop at the first active subscription so its details stay shown
                if(tempStatus.toLowerCase().equals("active")){
                    // The status is lowercased before the comparison, so "Active" or "ACTIVE" also
                    // stops the loop.
                    break;
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Used by both the invalid-login and no-account dialogs. The cast requires the context passed
     * in to be an AppContainerActivity.
     */
    private void openAccountPage(Context context){
        ((AppContainerActivity) context).switchFragmentView(AppSpecificVariables.ACCOUNT_PAGE.getName());
    }
}
