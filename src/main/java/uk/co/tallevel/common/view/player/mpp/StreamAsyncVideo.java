/*
 * Fetches a stream description over HTTP on a background thread and hands its HLS and MP4 URLs to
 * a callback. The constructor builds the request URL from the given stream URL plus a token kept
 * in shared preferences. onPreExecute shows a progress dialog, and doInBackground issues the GET
 * and parses the JSON into the videoURL and mp4Url fields. onPostExecute then dismisses the dialog
 * and calls either success or failed, never both. The two URL fields are written on the worker
 * thread and read on the main thread only after the task finishes.
 */
package uk.co.tallevel.common.view.player.mpp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import timber.log.Timber;

import org.json.JSONObject;

import uk.co.tallevel.common.net.RestfulHttpRequest;

public class StreamAsyncVideo extends AsyncTask<Void, Void, Boolean> {
    /**
     * success gets the HLS URL and an MP4 URL that may be empty; failed carries no detail.
     */
    public static abstract class Callback {
        public abstract void success(final String url, final String mp4Url);
        public abstract void failed();
    }

    private static final String TAG = StreamAsyncVideo.class.getName() ;
    private final Context context;
    private final String url;
    private final Callback callback;
    private String videoURL;
    private String mp4Url;
    private SharedPreferences preferences;
    ProgressDialog dialog;

    public StreamAsyncVideo(final Context context, final String mppStreamUrl, final Callback callback) {
        this.context = context;
        preferences = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        // A missing token gives the default empty string, which leaves the URL as passed. The
        // token is appended with no separator, so any separator must already end mppStreamUrl.
        this.url = mppStreamUrl + preferences.getString("mpp_token", "");
        this.callback = callback;
    }

    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // The message is chosen by a plain substring test on the whole URL, token included.
        if (url.contains("commentary")) {
            dialog.setMessage("Loading Commentary");
        } else {
            dialog.setMessage("Loading Video");
        }
        dialog.show();
    }

    protected Boolean doInBackground(Void... params) {
        RestfulHttpRequest restfulHttpRequest = new RestfulHttpRequest(url);
        // Only a GET that succeeds with status 200 is parsed; any other status, such as 404, gives
        // false without reading the body.
        return restfulHttpRequest.doGET() && (restfulHttpRequest.getCode() == 200)
                ? processStreamJSON(restfulHttpRequest.getResult())
                : false;
    }

    /**
     * Also sets videoURL and mp4Url as a side effect. "Hls" is required, since getString throws
     * when it is absent; "Mp4" is optional, and optString gives an empty string when it is
     * missing.
     */
    public boolean processStreamJSON(final String jsonString) {
        boolean returnValue = true;
        try {
                JSONObject jsonObject = new JSONObject(jsonString);
                videoURL = jsonObject.getString("Hls");
                mp4Url = jsonObject.optString("Mp4");
                if (mp4Url == null || mp4Url == "null") {
                    mp4Url = "";
                }
        } catch (Exception e) {
            Timber.e(TAG, e.getMessage(), e);
            returnValue = false;
        }
        return returnValue;
    }

    protected void onPostExecute(final Boolean result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A true result still fails when the HLS URL is null or empty; for example, {"Hls":""}
        // calls failed.
        if (!result || null == videoURL || videoURL.isEmpty()) {
            callback.failed();
        } else {
            callback.success(videoURL, mp4Url);
        }
    }

}
