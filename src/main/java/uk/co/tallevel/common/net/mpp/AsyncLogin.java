/*
 * Logs the user in. onPreExecute shows a dialog only for an Activity context, doInBackground
 * checks connectivity and then calls the static login, and onPostExecute dismisses the dialog and
 * picks one of three callbacks. login, isOnline and the result codes are package-private static
 * members, so AsyncCheckSubscription can run the same login inside its own background task.
 */
package uk.co.tallevel.common.net.mpp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.net.RestfulHttpRequest;

/**
 * Logs the user in to the video and audio player service in the background behind a progress
 * dialog. A good login stores the session token as "mpp_token", which the stream requests append.
 * The callback runs on the UI thread.
 */
public class AsyncLogin extends AsyncTask<Void, Void, Integer> {

    /**
     * Each method receives the body of the login reply, or "" when no reply was read, for example
     * when offline.
     */
    public static abstract class Callback {
        public abstract void validLogin(String data);
        public abstract void failure(String data);
        public abstract void noInternet(String data);
    }

    /**
     * Takes the form fields email, password and deviceId; answers {"SessionToken": "..."}.
     */
    public static final String LOGIN_URL = "http://account.stream.example/api/login";

    /**
     * Package-visible because AsyncCheckSubscription compares login's return value against them.
     */
    static final int RESULT_VALID = 0;
    static final int RESULT_FAILURE = 1;
    static final int RESULT_NO_INTERNET = 2;

    private final String email;
    private final String password;
    private final Context context;
    private final String installationId;
    private final Callback callback;
    private String data = "";
    private ProgressDialog dialog;

    public AsyncLogin(String email, String password, Context context, String installationId, Callback callback) {
        this.email = email;
        this.password = password;
        this.context = context;
        this.installationId = installationId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setMessage("Logging in");
            dialog.show();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!isOnline(context)) {
            return RESULT_NO_INTERNET;
        }
        RestfulHttpRequest request = new RestfulHttpRequest(LOGIN_URL);
        int result = login(context, request, email, password, installationId);
        // getResult is still null when no exchange completed, for example when the POST threw, so
        // data keeps its "" default.
        if (request.getResult() != null) {
            data = request.getResult();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (result == RESULT_VALID) {
            callback.validLogin(data);
        } else if (result == RESULT_NO_INTERNET) {
            callback.noInternet(data);
        } else {
            callback.failure(data);
        }
    }

    /**
     * Posts the credentials and, when the server accepts them, stores the session token.
     */
    static int login(Context context, RestfulHttpRequest request, String email, String password, String installationId) {
        // Each value is URL-encoded so characters such as & or = in a password cannot split the
        // form. For example, "a&b" is sent as "a%26b".
        String body;
        try {
            body = "email=" + URLEncoder.encode(email, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")
                    + "&deviceId=" + URLEncoder.encode(installationId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return RESULT_FAILURE;
        }
        // doPOST is false only on an IOException, which is reported as no internet rather than as
        // bad credentials.
        if (!request.doPOST(body, "application/x-www-form-urlencoded")) {
            return RESULT_NO_INTERNET;
        }
        // Only exactly 200 is accepted; any other status, 2xx included, is a failure.
        if (request.getCode() != 200) {
            return RESULT_FAILURE;
        }
        String token;
        try {
            // optString yields "" when the key is absent, and the next check turns that into a
            // failure. A reply that is not JSON throws instead.
            token = new JSONObject(request.getResult()).optString("SessionToken", "");
        } catch (JSONException e) {
            return RESULT_FAILURE;
        }
        // On every failure path the stored token is left untouched, so an earlier token survives a
        // failed login.
        if (token.isEmpty()) {
            return RESULT_FAILURE;
        }
        SharedPreferences preferences = context.getSharedPreferences(AbstractApplication.PREF_FILE, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // read straight after this call in the same process sees the new token.
        preferences.edit().putString(AbstractApplication.PREF_MPP_TOKEN, token).apply();
        return RESULT_VALID;
    }

    /**
     * Returns false when the connectivity service is unavailable or when there is no active
     * network.
     */
    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
