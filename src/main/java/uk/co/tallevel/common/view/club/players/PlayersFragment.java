/*
 * Shows the club's player list inside the base fragment layout. The anonymous
 * RequestResponseReceiver both sends the player feed request and listens for its reply broadcast,
 * then parses the reply into PlayerDetails objects that replace the adapter's contents. onResume
 * and onPause log view start and stop events.
 */
package uk.co.tallevel.common.view.club.players;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.players.model.PlayerDetails;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class PlayersFragment extends HiveCoreFragment {

	@Bind(R.id.fragment_playergrid_grid) public RecyclerView mRecyclerView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// The base fragment supplies the outer layout; this fragment's own layout is inflated
		// separately and placed into that layout's container at the end of this method.
		final View baseView = super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		this.view = inflater.inflate(R.layout.fragment_playergrid_container, container, false);

		// Binding sets mRecyclerView, so it must run before the field is used below; without it
		// the next line throws a NullPointerException.
		ButterKnife.bind(this, this.view);


		mRecyclerView.setHasFixedSize(true);


		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		final PlayersRecyclerAdapter adapter = new PlayersRecyclerAdapter(getContext());
		mRecyclerView.setAdapter(adapter);


		this.requestResponseReceiver = new RequestResponseReceiver(getActivity()) {

			@Override
			public void createRequest(final String url) {
				super.createRequest(url);
				// The refresh indicator is shown only while this fragment is visible.
				PlayersFragment.this.getAppActivity().setRefreshing(PlayersFragment.this.isVisible);
			}

			@Override
			public void responseReceived(final String response, final long lastModified, final long requestTime) {

				// Parsing runs as a Runnable posted to the fragment's handler, so the adapter is
				// updated there and not inside the receiver callback.
				PlayersFragment.this.handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							final ArrayList<PlayerDetails> playerList = new ArrayList<>();

							// The reply must be a JSON array of player objects. firstName,
							// lastName, position, shirtNumber and id are read with getString,
							// which throws when a key is missing, so one bad entry drops the whole
							// list and leaves the adapter unchanged.
							final JSONArray json = new JSONArray(response); // response in JSON Format

							for (int i = 0; i < json.length(); i++) {

								final PlayerDetails newPlayer = new PlayerDetails();

								final JSONObject playerDetails = json.getJSONObject(i);

								final String name = playerDetails.getString("firstName") + " " + playerDetails.getString("lastName");
								newPlayer.setName(name);

								newPlayer.setPosition(playerDetails.getString("position"));
								newPlayer.setShirtNumber(playerDetails.getString("shirtNumber"));
								newPlayer.setPlayerId(playerDetails.getString("id"));

								// optString gives an empty string for a missing base64img key, so
								// such players keep a null image and later show the default icon.
								final String image = playerDetails.optString("base64img");
								if (!image.isEmpty()) {
									newPlayer.setImageFromBase64(image);
								}

								playerList.add(newPlayer);
							}
							// addAll replaces the adapter's list, so a repeated reply does not
							// duplicate players.
							adapter.addAll(playerList);

							final AbstractAppContainerActivity appActivity = PlayersFragment.this.getAppActivity();
							if (appActivity != null) {
								appActivity.setDone(3, PlayersFragment.this.isVisible, requestTime);
							}

						} catch (final Exception e) {
							Timber.e(e, "Error processing Players json");
						}
					}
				});

			}

		};

		// The receiver is registered before the request is sent, so the reply broadcast has a
		// listener.
		this.localBroadcastManager.registerReceiver(this.requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

		this.requestResponseReceiver.createRequest("http://feeds.example/feed/v2/players?id=" + "41");

		final ViewGroup baseLayoutContainer = (ViewGroup) baseView.findViewById(R.id.fragment_basefragment_layout_container);
		baseLayoutContainer.addView(this.view);
		return baseView;
	}

	@Override
	protected void submitRefreshRequest() {
	}

	@Override
	public String setTitle() {
		return getString(R.string.players_nav_item_name);
	}

	@Override
	public long getUpdateRate() {
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		HiveCoreLogEntry.log("View", "Started", "PlayerGrid", "", getActivity(), "YOUR_APP_ID");
	}

	@Override
	public void onPause() {
		super.onPause();
		HiveCoreLogEntry.log("View", "Stopped", "PlayerGrid", "", getActivity(), "YOUR_APP_ID");
	}

}
