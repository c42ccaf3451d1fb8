/*
 * Shows a list of match results as cards. Each bind fills in both team names and crests looked up
 * by team id, then either the score with match progress or the kickoff time. Matches with team id
 * "t57" are highlighted. Tapping a card opens the match view for that match id. addAll replaces
 * the whole list and redraws it.
 */
package uk.co.tallevel.common.view.matchday.livescores;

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
import java.util.List;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.matches.model.MatchResult;
import uk.co.tallevel.common.view.matchday.match.MatchContainerFragment;
import uk.co.tallevel.fli.clubapp.R;

public class LiveScoresRecyclerAdapter extends RecyclerView.Adapter<LiveScoresRecyclerAdapter.LiveScoresViewHolder> {

    private Context mContext;
    /**
     * Replaced wholesale by addAll; never edited item by item.
     */
    private List<MatchResult> mData;

    public LiveScoresRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    @Override
    public LiveScoresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_livescores_row, parent, false);
        return new LiveScoresViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveScoresViewHolder viewHolder, int position) {
        final MatchResult event = mData.get(position);
        viewHolder.homeTeam.setText(event.getHomeTeam());
        viewHolder.awayTeam.setText(event.getAwayTeam());
        // getIdentifier returns 0 when no drawable is named after the team id, and then the ball
        // image is used. For example, a team id with no matching drawable shows the ball.
        int id = mContext.getResources().getIdentifier(event.getHomeId(), "drawable", mContext.getPackageName());
        if(id == 0) {
            viewHolder.homeTeamImg.setImageResource(R.drawable.ball);
        } else {
            viewHolder.homeTeamImg.setImageResource(id);
        }
        id = mContext.getResources().getIdentifier(event.getAwayId(), "drawable", mContext.getPackageName());
        if(id == 0) {
            viewHolder.awayTeamImg.setImageResource(R.drawable.ball);
        } else {
            viewHolder.awayTeamImg.setImageResource(id);
        }
        // An empty kickoff means progress and scores are shown. Otherwise the kickoff is shown and
        // the scores are blanked, which recycled rows need so they don't keep an old score.
        if(event.getKickoff().isEmpty()) {
            viewHolder.progress.setText(event.getProgress());
            viewHolder.scoreHome.setText(event.getHomeScore());
            viewHolder.scoreAway.setText(event.getAwayScore());
        } else {
            viewHolder.progress.setText(event.getKickoff());
            viewHolder.scoreHome.setText("");
            viewHolder.scoreAway.setText("");
        }
        // Both branches set a colour, so a recycled row never keeps the highlight from a previous
        // match.
        if("t57".equals(event.getHomeId()) || "t57".equals(event.getAwayId())) {
            viewHolder.card.setCardBackgroundColor(mContext.getResources().getColor(R.color.club_selected));
        } else {
            viewHolder.card.setCardBackgroundColor(mContext.getResources().getColor(R.color.white_f9));
        }
        // A new listener is set on every bind and captures this row's final event, so a tap opens
        // the match currently shown.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The context must be an AbstractAppContainerActivity, because it is cast to one
                // to switch views.
                bundle.putString("id", event.getMatchId());
                ((AbstractAppContainerActivity)mContext).switchToSubView(MatchContainerFragment.class, bundle);
            }
        });
    }

    public void addAll(ArrayList<MatchResult> results) {
        // Clearing first makes this a full replacement, and notifyDataSetChanged redraws every
        // row.
        mData.clear();
        mData.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class LiveScoresViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_livescores_row_card)
        CardView card;
        @Bind(R.id.fragment_livescores_row_home_team)
        TextView homeTeam;
        @Bind(R.id.fragment_livescores_row_away_team)
        TextView awayTeam;
        @Bind(R.id.fragment_livescores_row_home_team_img)
        ImageView homeTeamImg;
        @Bind(R.id.fragment_livescores_row_away_team_img)
        ImageView awayTeamImg;
        @Bind(R.id.fragment_livescores_home_score)
        TextView scoreHome;
        @Bind(R.id.fragment_livescores_away_score)
        TextView scoreAway;
        @Bind(R.id.fragment_livescores_row_progress)
        TextView progress;

        /**
         * Fields are bound once, when the holder is created, and are then reused on every bind.
         */
        public LiveScoresViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
