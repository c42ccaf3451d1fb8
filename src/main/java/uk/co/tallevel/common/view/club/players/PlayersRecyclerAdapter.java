/*
 * Turns a list of PlayerDetails into card rows. The fragment passes in a whole new list through
 * addAll. Each row shows the player's name, position, shirt number and photo, and tapping the card
 * opens PlayerDetailsFragment for that player. PlayersViewHolder holds one row's views, which are
 * found by id when the holder is created.
 */
package uk.co.tallevel.common.view.club.players;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.players.model.PlayerDetails;
import uk.co.tallevel.fli.clubapp.R;

public class PlayersRecyclerAdapter extends RecyclerView.Adapter<PlayersRecyclerAdapter.PlayersViewHolder> {

	ArrayList<PlayerDetails> mData = new ArrayList<>();
	private Context mContext;

	public PlayersRecyclerAdapter(final Context context) {
		this.mContext = context;
		this.mData = new ArrayList<>();
	}

	@Override
	public PlayersViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(this.mContext).inflate(R.layout.fragment_playergrid_playerelem, parent, false);
		return new PlayersViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final PlayersViewHolder holder, final int position) {

		final PlayerDetails player = this.mData.get(position);

		holder.name.setText(player.getName());
		holder.position.setText(player.getPosition());
		holder.number.setText(player.getShirtNumber());
		// Both branches set an image, so a recycled row never keeps the previous player's photo.
		if (player.getImage() == null) {
			holder.imageItem.setImageResource(R.drawable.ic_launcher);
		} else {
			holder.imageItem.setImageBitmap(player.getImage());
		}

		// The listener is set again on every bind, so a recycled card opens the player it now
		// shows and not the one it showed before.
		holder.card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final Bundle bundle = new Bundle();
				// The player id is passed under the key "id". The cast requires the adapter's
				// context to be an AbstractAppContainerActivity; any other context makes the tap
				// throw a ClassCastException.
				bundle.putString("id", player.getPlayerId());
				((AbstractAppContainerActivity) PlayersRecyclerAdapter.this.mContext).switchToSubView(PlayerDetailsFragment.class, bundle);

			}
		});

	}

	/**
	 * The list is cleared first, so this replaces the data and does not append to it. An empty
	 * list empties the view, and notifyDataSetChanged redraws every row.
	 */
	public void addAll(final ArrayList<PlayerDetails> addPlayers) {
		// add all new data and update view
		this.mData.clear();
		this.mData.addAll(addPlayers);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.mData.size();
	}

	public static class PlayersViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.fragment_playergrid_grid_card) CardView card;

		@Bind(R.id.fragment_playergrid_grid_name) TextView name;

		@Bind(R.id.fragment_playergrid_grid_position) TextView position;

		@Bind(R.id.fragment_playergrid_grid_number) TextView number;

		@Bind(R.id.fragment_playergrid_grid_image) ImageView imageItem;

		public PlayersViewHolder(final View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}
}
