/*
 * Shows a promotion web page whose URL, plus a major and minor value, arrive in the fragment
 * arguments, and lets the user store an expiry time of one to seven days for it. onCreate reads
 * the arguments. onCreateView binds the views, configures the web view and loads the URL with an
 * X-PHONEID header. A custom client swaps the progress bar for the page when loading finishes, or
 * offers a retry-or-leave dialog on an error, and its two callbacks share an errorLoading flag.
 * The button opens a day picker whose selection writes the expiry under major+minor in the iBeacon
 * preferences.
 */
package uk.co.tallevel.common.view.promotion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import org.acra.util.Installation;

import uk.co.tallevel.common.service.IBeaconService;
import uk.co.tallevel.common.view.club.news.NewsArticleFragment;
import uk.co.tallevel.common.view.club.news.NewsListFragment;
import uk.co.tallevel.common.view.common.WebViewLogClient;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class IBeaconPromotion extends SimpleFragment {

    /**
     * These fields are package-private so the generated binder can assign them directly.
     */
    @Bind(R.id.fragment_promotion_webview)
    WebView webView;
    @Bind(R.id.fragment_promotion_progress)
    ProgressBar progressBar;

    private String url;
    private String major;
    private String minor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        // With no URL the activity is asked to switch to the news article view, and the major and
        // minor reads below still run.
        if(url == null){
            ((AppContainerActivity)getActivity()).switchToSubView(NewsArticleFragment.class,null);
        }
        // Major and minor are joined in onClick to form the preference key that the expiry time is
        // stored under.
        major = getArguments().getString("major");
        minor = getArguments().getString("minor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
        ButterKnife.bind(this, rootView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);


        // The client is given the activity, the web view, a label and the view id, and two of its
        // callbacks are overridden below.
        webView.setWebViewClient(new WebViewLogClient(getActivity(), webView, "Promotion", R.id.fragment_promotion_webview) {

            // Shared by both callbacks: it is set when the error dialog is shown and cleared on
            // retry, so a page that finishes after an error does not reveal the web view.
            boolean errorLoading = false;

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Errors are only handled while the web view is still hidden, that is, before a
                // page has been revealed. After that, later failures show no dialog.
                if(view.getVisibility()==View.GONE) {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(view.getContext());
                    errorDialog.setTitle("Unable to load Promotion!");
                    errorDialog.setMessage("Try to load promotion again?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the flag before reloading lets onPageFinished reveal the
                            // page if the retried load succeeds.
                            errorLoading = false;
                            // Retries use the same X-PHONEID header as the first load.
                            webView.loadUrl(url, new HashMap<String, String>() {{
                                put("X-PHONEID", Installation.id(webView.getContext().getApplicationContext()));
                            }});
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving goes to the news list. If that switch throws, for example
                            // when the activity is not an AppContainerActivity, the activity is
                            // finished instead, and any failure there is ignored.
                            try {
                                ((AppContainerActivity) getActivity()).switchFragmentView(NewsListFragment.class.getName());
                            }catch(Exception exception){
                                try {
                                    getActivity().finish();
                                } catch (Exception sae) {

                                }
                            }
                        }
                    });

                    AlertDialog alert = errorDialog.create();
                    alert.show();
                    // Until a retry clears it, onPageFinished keeps the page hidden.
                    errorLoading = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Reveals the page and hides the progress bar only on the first clean finish;
                // after that the GONE check turns later finishes into no-ops.
                if(!errorLoading && view.getVisibility() == View.GONE){
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });


        // The header value comes from ACRA's Installation.id for the application context.
        webView.loadUrl(url, new HashMap<String, String>() {{
            put("X-PHONEID", Installation.id(webView.getContext().getApplicationContext()));
        }});

        return rootView;
    }

    @OnClick(R.id.fragment_promotion_button)
    public void onClick() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogueBody = inflater.inflate(R.layout.alert_spinner_ibeacon, null);
        Spinner spinner = (Spinner) dialogueBody.findViewById(R.id.alert_spinner_ibeacon_);
        // Builds the labels "1 day" through "7 days", so spinner position p stands for p+1 days.
        final String[] days = new String[7];
        for(int i=0;i<days.length;i++){
            if(i==0){
                days[i] = (i+1)+" day";
            }else{
                days[i] = (i+1)+" days";
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, days);
        spinner.setAdapter(adapter);
        AlertDialog.Builder d = new AlertDialog.Builder(getContext());
        d.setView(dialogueBody)
                .setNeutralButton("Done", null);
        d.setNeutralButton("Cancel", null);
        d.setPositiveButton("Ok", null);
        final AlertDialog dialog = d.create();

        // The work happens on selection, not on the dialog buttons: each pick shows a toast and
        // writes the expiry at once. A Spinner reports its initial selection once it is laid out,
        // so position 0 is written when the dialog appears.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(view.getContext(), days[position], Toast.LENGTH_SHORT).show();
                if (position > 0) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(IBeaconService.IBEACON_PREF, Context.MODE_PRIVATE);
                    // One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int
                    // before it is widened to long.
                    long expiryOffset = 24 * 60 * 60 * 1000;
                    // Position p stores now + (p+1) days; for example, position 2 ("3 days") gives
                    // now + 259,200,000 ms.
                    long expiryDateTime = System.currentTimeMillis() + expiryOffset*(position+1);
                    // The key is major and minor joined as strings, for example "12"+"5" gives
                    // "125". apply() writes in the background.
                    sharedPreferences.edit().putLong(major+minor, expiryDateTime).apply();
                } else {
                    // Position 0 gives exactly one day, the same result the other branch's formula
                    // would give. This branch reads preferences through the selected view's
                    // context rather than the activity.
                    SharedPreferences sharedPreferences = view.getContext().getSharedPreferences(IBeaconService.IBEACON_PREF, Context.MODE_PRIVATE);
                    long expiryOffset = 24 * 60 * 60 * 1000;
                    long expiryDateTime = System.currentTimeMillis() + expiryOffset;
                    sharedPreferences.edit().putLong(major+minor, expiryDateTime).apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog.show();
    }


        /**
         * Logs a start event on each resume and a stop event on each pause for the Promotion
         * screen.
         */
        @Override
        public void onResume() {
            super.onResume();
            HiveCoreLogEntry.log("View", "Started", "Promotion", "", getActivity(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
        }
        @Override
        public void onPause() {
            super.onPause();
            HiveCoreLogEntry.log("View", "Stopped", "Promotion", "", getActivity(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
        }

        @Override
        public String setTitle() {
            return "Promotion";
        }

}
