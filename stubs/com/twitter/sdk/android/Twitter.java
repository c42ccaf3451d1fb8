// Stand-in for Twitter Kit's Twitter kit object (not served): holds the app's auth config.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit<Object> {

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig config) {
        this.authConfig = config;
    }
}
