/*
 * Runs as an AsyncTask. onPreExecute shows a dialog, doInBackground does the network work, and
 * onPostExecute maps the integer result to exactly one Callback method. The login step reuses the
 * package-private static helpers and result codes of AsyncLogin, so the two classes must stay in
 * step. The fields data and dialog carry the response body and the dialog from the background step
 * to the UI step.
 */
package uk.co.tallevel.common.net.mpp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.net.RestfulHttpRequest;

/**
 * Checks with the player service whether the linked account holds an active subscription. It logs
 * in again with the stored details (refreshing "mpp_token"), then asks for the account's
 * subscriptions. Only an answer from the server listing an active one counts as success, which
 * also records the time of the check. The callback runs on the UI thread.
 */
public class AsyncCheckSubscription extends AsyncTask<Object, Void, Integer> {

    /**
     * onPostExecute calls exactly one of these per run. Only success and invalidSubscription
     * receive the subscription response body.
     */
    public static abstract class Callback {
        public abstract void success(String data);
        public abstract void invalidSubscription(String data);
        public abstract void invalidLogin();
        public abstract void noInternet();
        public abstract void cancelled();
    }

    /**
     * Takes the session token as sessionId; answers {ServiceInformation: [{ServiceDescription,
     * ExpiryDateUTC, SubscriptionInformation: {SubscriptionStatus, AutoRenew}}]}.
     */
    public static final String SUBSCRIPTION_URL = "http://account.stream.example/api/subscriptions?sessionId=";

    /**
     * These values differ from AsyncLogin's codes (its no-internet code is 2, here it is 3), so
     * the login result is translated below rather than passed through.
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_INVALID_SUBSCRIPTION = 1;
    private static final int RESULT_INVALID_LOGIN = 2;
    private static final int RESULT_NO_INTERNET = 3;
    private static final int RESULT_CANCELLED = 4;

    private final Context context;
    private final String installationId;
    private final Callback callback;
    private String data = "";
    /**
     * A ProgressDialog needs an Activity window, so this stays null for other contexts. That is
     * why onPostExecute checks it before dismissing.
     */
    private ProgressDialog dialog;

    public AsyncCheckSubscription(Context context, String installationId, Callback callback) {
        this.context = context;
        this.installationId = installationId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setMessage("Checking Subscription");
            dialog.show();
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // The empty-string defaults stand for a missing entry, which the next check treats as no
        // linked account.
        SharedPreferences preferences = context.getSharedPreferences(AbstractApplication.PREF_FILE, Context.MODE_PRIVATE);
        String email = preferences.getString(AbstractApplication.PREF_PERFORM_PLAYER_EMAIL, "");
        String password = preferences.getString(AbstractApplication.PREF_PERFORM_PLAYER_PASSWORD, "");
        // No account has been linked.
        if (email.isEmpty() || password.isEmpty()) {
            return RESULT_CANCELLED;
        }
        if (!AsyncLogin.isOnline(context)) {
            return RESULT_NO_INTERNET;
        }

        // The login uses its own request. On success it writes the new token into the same
        // preference file, which is why the token is read only after this call.
        int login = AsyncLogin.login(context, new RestfulHttpRequest(AsyncLogin.LOGIN_URL), email, password, installationId);
        if (login == AsyncLogin.RESULT_NO_INTERNET) {
            return RESULT_NO_INTERNET;
        }
        // Covers AsyncLogin.RESULT_FAILURE: rejected credentials, a non-200 reply, or a reply
        // without a token.
        if (login != AsyncLogin.RESULT_VALID) {
            return RESULT_INVALID_LOGIN;
        }

        String token = preferences.getString(AbstractApplication.PREF_MPP_TOKEN, "");
        RestfulHttpRequest request;
        try {
            request = new RestfulHttpRequest(SUBSCRIPTION_URL + URLEncoder.encode(token, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return RESULT_INVALID_LOGIN;
        }
        // doGET is false only when the exchange threw an IOException, so a dropped connection
        // after the isOnline check still ends up as noInternet.
        if (!request.doGET()) {
            return RESULT_NO_INTERNET;
        }
        // Kept before the status check so invalidSubscription also receives the error body of a
        // 4xx or 5xx reply.
        data = request.getResult();
        if (request.getCode() == 200 && hasActiveSubscription(data)) {
            // The check time is recorded only on success, so a failed or inactive check leaves the
            // previous time in place.
            preferences.edit().putLong(AbstractApplication.PREF_PERFORM_PLAYER_LAST_CHECK, System.currentTimeMillis()).apply();
            return RESULT_SUCCESS;
        }
        return RESULT_INVALID_SUBSCRIPTION;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (result) {
            case RESULT_SUCCESS:
                callback.success(data);
                break;
            case RESULT_INVALID_SUBSCRIPTION:
                callback.invalidSubscription(data);
                break;
            case RESULT_INVALID_LOGIN:
                callback.invalidLogin();
                break;
            case RESULT_NO_INTERNET:
                callback.noInternet();
                break;
            // Reached by RESULT_CANCELLED, meaning no stored email or password.
            default:
                callback.cancelled();
                break;
        }
    }

    /**
     * Trace:
     * {"ServiceInformation":[{},{"SubscriptionInformation":{"SubscriptionStatus":"Active"}}]}
     * skips the first entry and matches the second, because the comparison ignores case. A body
     * that is not JSON, lacks the array, or has a non-object element throws JSONException, and the
     * whole check returns false even if a later entry is active.
     */
    private static boolean hasActiveSubscription(String data) {
        try {
            JSONArray services = new JSONObject(data).getJSONArray("ServiceInformation");
            for (int i = 0; i < services.length(); i++) {
                JSONObject subscription = services.getJSONObject(i).optJSONObject("SubscriptionInformation");
                if (subscription != null && "active".equalsIgnoreCase(subscription.optString("SubscriptionStatus"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
