// Stand-in for Twitter Kit's Twitter kit object (not served): takes the app's auth config;
// the stand-in signs in without it.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit<Object> {

    public Twitter(TwitterAuthConfig config) {
    }
}
