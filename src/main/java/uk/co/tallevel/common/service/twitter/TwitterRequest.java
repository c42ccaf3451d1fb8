/*
 * Collects the fields of an account-link request through a fluent Builder and turns them into a
 * form body of string pairs. Each Builder setter stores one value and returns the same Builder, so
 * calls chain in any order before build copies the values into an immutable request. getBody
 * builds a new map on each call.
 */
package uk.co.tallevel.common.service.twitter;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of a Twitter account link, made with the Builder.
 */
public class TwitterRequest {

    private final String app;
    private final String authToken;
    private final String authTokenSecret;
    /**
     * A primitive, so it is 0 when the Builder's userId was never called.
     */
    private final long userId;
    private final String userName;

    private TwitterRequest(Builder builder) {
        this.app = builder.app;
        this.authToken = builder.authToken;
        this.authTokenSecret = builder.authTokenSecret;
        this.userId = builder.userId;
        this.userName = builder.userName;
    }

    public Map<String, String> getBody() {
        Map<String, String> body = new HashMap<>();
        // A String field never set on the Builder goes in as a null value, which a HashMap
        // accepts.
        body.put("app", app);
        body.put("authToken", authToken);
        body.put("authTokenSecret", authTokenSecret);
        // Form fields are text, so the id is written in decimal, for example 12345 becomes
        // "12345".
        body.put("userId", String.valueOf(userId));
        body.put("userName", userName);
        return body;
    }

    public static class Builder {
        private String app;
        private String authToken;
        private String authTokenSecret;
        private long userId;
        private String userName;

        public Builder app(String app) {
            this.app = app;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder authTokenSecret(String authTokenSecret) {
            this.authTokenSecret = authTokenSecret;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate request holding the Builder's
         * current values.
         */
        public TwitterRequest build() {
            return new TwitterRequest(this);
        }
    }
}
