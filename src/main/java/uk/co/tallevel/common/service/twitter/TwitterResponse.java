package uk.co.tallevel.common.service.twitter;

/**
 * Answer to a Twitter account link, read by Gson.
 */
public class TwitterResponse {

    private String encodingKey;

    /**
     * The AES key for the personal timeline, stored as pref_user_key.
     */
    public String getEncodingKey() {
        return encodingKey;
    }
}
