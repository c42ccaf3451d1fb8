// Stand-in for Twitter Kit's TwitterAuthClient (not served): no OAuth screen and no server.
// authorize() completes at once with the session the stand-in holds (set by the start or a test
// through signIn) and fails with a TwitterException when it holds none.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static volatile TwitterSession signedInSession;

    /** Stand-in only: the account that the next sign-in returns; null makes sign-in fail. */
    public static void signIn(TwitterSession session) {
        signedInSession = session;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = signedInSession;
        if (session != null) {
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorize failed."));
        }
    }

    /** authorize() starts no activity, so there is never a result pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
