/*
 * Shows one player's profile, chosen by an id from the fragment arguments or saved state, out of a
 * players feed array. onCreateView inflates the details layout into the base fragment's container,
 * installs a receiver whose createRequest also flags the activity as refreshing, registers it for
 * cache-service response broadcasts and issues the feed request straight away. When the response
 * arrives, a runnable posted to handler scans the array for the entry whose "id" equals playerId,
 * fills a PlayerDetails from it, writes the formatted values into the bound views and makes the
 * container visible.
 */
package uk.co.tallevel.common.view.club.players;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.players.model.PlayerDetails;
import uk.co.tallevel.common.view.club.players.util.Utils;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class PlayerDetailsFragment extends HiveCoreFragment {

    /**
     * Matched against each feed entry's "id"; saved under "id" in onSaveInstanceState so it
     * survives recreation.
     */
    private String playerId;

    /* View Elements */

    /**
     * The linear layout container for player details
     */
    @Bind(R.id.fragment_playerdetails_container) LinearLayout playerContainer;

    @Bind(R.id.fragment_playerdetails_name) TextView name;

    @Bind(R.id.fragment_playerdetails_position) TextView position;

    @Bind(R.id.fragment_playerdetails_shirtnumber) TextView shirtNumber;

    @Bind(R.id.fragment_playerdetails_dob) TextView dob;

    @Bind(R.id.fragment_playerdetails_height) TextView height;

    @Bind(R.id.fragment_playerdetails_nationality) TextView nationality;

    @Bind(R.id.fragment_playerdetails_weight) TextView weight;

    @Bind(R.id.fragment_playerdetails_bio) WebView bio;

    @Bind(R.id.fragment_playerdetails_image) ImageView image;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", playerId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a recreated fragment keeps its player; on
        // first creation getArguments must return a bundle, or the getString call on it throws.
        if (savedInstanceState!=null) {
            playerId = savedInstanceState.getString("id");
        } else {
            playerId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_playerdetails, container, false);

        ButterKnife.bind(this, view);

        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                // Marks the activity as refreshing, passing isVisible, each time a request is
                // created through this receiver.
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String response, long lastModified, final long requestTime) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray ja = new JSONArray(response);
                            // Stops at the first matching entry; if none matches, the views are
                            // left untouched and setDone is not called.
                            for (int i=0; i<ja.length(); i++) {
                                JSONObject p = ja.getJSONObject(i);
                                // getString throws when an entry has no "id", which ends the whole
                                // scan in the catch even if a later entry would match.
                                String id = p.getString("id");
                                // playerId is the receiver of equals, so a null playerId throws
                                // here and is logged by the catch.
                                if (playerId.equals(id)) {
                                    PlayerDetails player = new PlayerDetails();
                                    // Missing name parts become empty strings, so a player with
                                    // only a last name is shown with a leading space.
                                    player.setName(p.optString("firstName") + " " + p.optString("lastName"));
                                    player.setPosition(p.optString("position"));
                                    player.setShirtNumber(p.optString("shirtNumber"));
                                    // dateOfBirth is mandatory: getLong throws if it is absent or
                                    // not numeric, abandoning this player's display, whereas
                                    // height and weight fall back to 0.
                                    player.setDob(p.getLong("dateOfBirth"));
                                    player.setHeight(p.optDouble("height", 0));
                                    player.setNationality(p.optString("nationality"));
                                    player.setBio(p.optString("profileEditorial"));
                                    player.setWeight(p.optDouble("weight", 0));
                                    String base64 = p.optString("base64img");
                                    // Only a non-empty base64 string is decoded; otherwise the
                                    // image may stay null, which the fallback below covers.
                                    if (!base64.isEmpty()) {
                                        player.setImageFromBase64(base64);
                                    }
                                    name.setText(player.getName());
                                    position.setText(player.getPosition());
                                    shirtNumber.setText(player.getShirtNumber());
                                    // Date of birth, height and weight are shown through the Utils
                                    // formatters rather than as raw values.
                                    dob.setText(Utils.dobToAge(player.getDob()));
                                    height.setText(Utils.metresToHeight(player.getHeight()));
                                    nationality.setText(player.getNationality());
                                    // The players.css link is prepended to the bio so the
                                    // stylesheet resolves against the base URL given next, the
                                    // app's www/css asset folder.
                                    String html = "<link rel=\"stylesheet\" type=\"text/css\" href=\"players.css\" />" + player.getBio();
                                    bio.loadDataWithBaseURL("file:///android_asset/www/css/", html, "text/html", "UTF-8", null);
                                    // The bio is remote HTML: it runs no script and reads no files (the
                                    // stylesheet is an asset, which stays readable).
                                    bio.getSettings().setJavaScriptEnabled(false);
                                    bio.getSettings().setAllowFileAccess(false);
                                    bio.getSettings().setSupportZoom(true);
                                    bio.setBackgroundColor(getResources().getColor(R.color.white_f9));
                                    weight.setText(Utils.kgToWeight((player.getWeight())));

                                    // Falls back to the launcher icon when the entry carried no
                                    // usable image.
                                    if (player.getImage()!=null) {
                                        image.setImageBitmap(player.getImage());
                                    } else {
                                        image.setImageResource(R.drawable.ic_launcher);
                                    }

                                    // Set only after every field is filled, so a failure earlier
                                    // in this block leaves the container's visibility unchanged.
                                    playerContainer.setVisibility(View.VISIBLE);
                                    AbstractAppContainerActivity activity = getAppActivity();
                                    if (activity!=null) {
                                        // Reports completion, passing requestTime, only when the
                                        // fragment still has an activity at the time the runnable
                                        // runs.
                                        activity.setDone(3, isVisible, requestTime);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Timber.e(e, "Error processing player json for display");
                        }
                    }
                });
            }
        };
        // Registered before the request below so the response broadcast has a listener.
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        requestResponseReceiver.createRequest("http://feeds.example/feed/v2/players?id=" + "41");

        ((ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);

        return v;
    }

    @Override
    protected void submitRefreshRequest() {
    }

    @Override
    public long getUpdateRate() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Concatenating with "" turns playerId into text for the log entry, writing "null" if it
        // is unset.
        HiveCoreLogEntry.log("View", "Started", "PlayerDetails", "" + playerId, getActivity(), "YOUR_HIVECORE_APP_ID");
    }

    @Override
    public void onPause() {
        super.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "PlayerDetails", "" + playerId, getActivity(), "YOUR_HIVECORE_APP_ID");
    }

    @Override
    public String setTitle() {
        return getString(R.string.players_nav_item_name);
    }
}
