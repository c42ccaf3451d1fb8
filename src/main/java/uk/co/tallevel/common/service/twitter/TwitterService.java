package uk.co.tallevel.common.service.twitter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The club server's Twitter account link. It takes the user's Twitter session and answers with
 * the key that decrypts the personal timeline.
 */
public interface TwitterService {

    /**
     * The server the calls go to; ApplicationModule gives it to Retrofit.
     */
    String BASE_URL = "http://feeds.example/";

    @FormUrlEncoded
    @POST("twitter/authenticate")
    Call<TwitterResponse> authenticateUser(@FieldMap Map<String, String> body);
}
