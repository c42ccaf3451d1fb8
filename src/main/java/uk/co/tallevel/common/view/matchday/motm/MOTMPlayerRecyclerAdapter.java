/*
 * Feeds the player list to the RecyclerView and sends a vote when a row's dialog is confirmed.
 * Each row shows name, shirt number and vote percentage. The percentage, and the highlight on the
 * first row, appear only when the stored last-voted match id equals matchId, the same preference
 * MOTMFragment checks before sorting. A confirmed vote is broadcast locally as a request, matchId
 * is stored as the last vote, and the fragment is asked to refresh so the list returns with
 * percentages.
 */
package uk.co.tallevel.common.view.matchday.motm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.acra.util.Installation;

import uk.co.tallevel.common.view.matchday.motm.model.MOTMPlayer;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.AssetRequest;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class MOTMPlayerRecyclerAdapter extends RecyclerView.Adapter<MOTMPlayerRecyclerAdapter.MOTMPlayerViewHolder> {

    /**
     * Read on every bind to decide whether votes are shown; sendVote writes to the same file
     * through its own lookup.
     */
    private final SharedPreferences prefs;

    public static class MOTMPlayerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_motm_player_row_name)
        TextView name;

        @Bind(R.id.fragment_motm_player_row_votes)
        TextView votes;

        @Bind(R.id.fragment_motm_player_row_number)
        TextView number;

        @Bind(R.id.fragment_motm_player_row_image)
        ImageView imageItem;

        @Bind(R.id.fragment_motm_player_row_container)
        RelativeLayout cardView;

        public MOTMPlayerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Key for the id of the last match voted in from this device, stored as a long and read with
     * default 0.
     */
    public final static String PREF_LAST_MOTM_VOTE = "last_motm_vote";

    private ArrayList<MOTMPlayer> mData;
    private Context mContext;
    /**
     * Set by the fragment from each response, before addAll is called.
     */
    private long matchId;
    private MOTMFragment motmFragment;

    public MOTMPlayerRecyclerAdapter(Context context, MOTMFragment motmFragment) {
        mContext = context;
        mData = new ArrayList<MOTMPlayer>();
        this.motmFragment = motmFragment;

        prefs = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
    }

    @Override
    public MOTMPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_motm_player_row, parent, false);

        return new MOTMPlayerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MOTMPlayerViewHolder holder, int position) {
        final MOTMPlayer player = mData.get(position);
        holder.name.setText(player.getName());
        // Appending to an empty string turns the int into text; passing the int itself to setText
        // would be read as a string resource id.
        holder.number.setText(player.getShirtNum()+"");
        // This value is the percentage the fragment computed, not a raw count.
        holder.votes.setText(("Votes: "+player.getVotes()+"%"));

        if (player.getProfileImg() == null) {
            holder.imageItem.setImageResource(R.drawable.ic_launcher);
        } else {
            holder.imageItem.setImageBitmap(player.getProfileImg());
        }

        // Rows are recycled, so both branches set visibility and background explicitly; leaving
        // either out would carry over another row's state.
        if (prefs.getLong(PREF_LAST_MOTM_VOTE, 0) != matchId) {
            holder.votes.setVisibility(View.INVISIBLE);
            holder.cardView.setBackgroundColor(Color.WHITE);
        } else {
            holder.votes.setVisibility(View.VISIBLE);
            // Only position 0 gets a darkened primary colour; after the fragment's sort that is
            // the player with the highest share.
            if(position==0)
            {
                holder.cardView.setBackgroundColor(UtilityFunctions.darker(mContext.getResources().getColor(R.color.primaryColor),1.5f));
            }
            else {
                holder.cardView.setBackgroundColor(Color.WHITE);
            }
        }

        // A new listener on each bind captures this row's player, so the dialog names and votes
        // for the player now shown.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("Man of the Match")
                            .setMessage("Are you sure you want to vote for " + player.getName() + " ?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The shirt number is what gets sent as the vote.
                                    sendVote(player.getShirtNum());
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        );
    }

    /**
     * Replaces all rows rather than appending, then redraws every row.
     */
    public void addAll(ArrayList<MOTMPlayer> players) {
        mData.clear();
        mData.addAll(players);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    /**
     * Sends one vote for the given shirt number against the current matchId.
     */
    private void sendVote(int vote) {

        try {
            SharedPreferences prefs = mContext.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);

            // Request fields: the vote, matchId, phoneId taken from the ACRA installation id, and
            // the current time in milliseconds.
            HashMap<String, String> matchPlayer = new HashMap<>();
            matchPlayer.put("vote", vote + "");
            matchPlayer.put("matchId", matchId + "");
            matchPlayer.put("phoneId", Installation.id(mContext.getApplicationContext()));
            matchPlayer.put("timestamp",System.currentTimeMillis()+"");

            // A random UUID in postId gives each vote request a distinct URL.
            AssetRequest assetRequest = new AssetRequest("http://app.vote-server.example/VoteServer/motm/vote?postId="+ UUID.randomUUID(), true,
                    false, matchPlayer);

            Intent requestAssetIntent = new Intent(
                    "uk.co.tallevel.hivecore.app.dtn.cache.service.ACTION_REQUEST_ASSET");
            requestAssetIntent.putExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_ASSET", assetRequest);
            // Hands the request to the cache service by local broadcast; nothing here waits for
            // the server, hence the waiting-to-send message.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(requestAssetIntent);

            HiveCoreLogEntry.log("Vote", "MOTM", matchId +"", vote+"", mContext, "YOUR_BRANCH_ID");

            Toast.makeText(mContext, "Vote waiting to send", Toast.LENGTH_LONG).show();
            // Stored without any server confirmation; from now on rows show percentages and the
            // fragment sorts by votes for this match.
            prefs.edit().putLong(PREF_LAST_MOTM_VOTE, matchId).apply();
            // Refetches the list so it can be shown with percentages.
            motmFragment.submitRefreshRequest();
        } catch (Exception e) {
            // An exception before this point skips both the stored vote and the refresh.
            Toast.makeText(mContext, "Vote sending failed!", Toast.LENGTH_LONG).show();
        }
    }
}
