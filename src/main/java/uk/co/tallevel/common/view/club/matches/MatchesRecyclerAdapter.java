/*
 * Shows a list of matches in a RecyclerView and picks a row layout for each item. A match whose
 * progress is null is drawn as a fixture with its kickoff; any other match is drawn as a result
 * with scores and a tappable card. When the list is empty, the adapter reports a single
 * placeholder row with a fixed message instead. addAll replaces the whole list and redraws it;
 * getItemViewType chooses the layout, onCreateViewHolder inflates it, and onBindViewHolder fills
 * it from the MatchResult at the same position. Team badges are drawables whose resource names are
 * the team ids.
 */
package uk.co.tallevel.common.view.club.matches;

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

import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.matches.model.MatchResult;
import uk.co.tallevel.common.view.matchday.match.MatchContainerFragment;
import uk.co.tallevel.fli.clubapp.R;

public class MatchesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they
     * must stay distinct.
     */
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_FIXTURES = 1;
    private static final int VIEW_TYPE_RESULTS = 2;

    private Context mContext;
    /**
     * Backing list, replaced as a whole by addAll. An empty list yields one placeholder row, not
     * zero rows.
     */
    private List<MatchResult> mData;

    /**
     * The context inflates rows and resolves drawables. A click on a result card casts it to
     * AbstractAppContainerActivity, so it must be one when results are shown.
     */
    public MatchesRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view;
        // Any type other than empty or fixtures falls through to the results layout.
        if (viewType == VIEW_TYPE_EMPTY) {
            view =
                    new EmptyViewHolder(LayoutInflater
                                                .from(mContext)
                                                .inflate(R.layout.recycleradapter_empty_state, parent, false));
        } else if (viewType == VIEW_TYPE_FIXTURES) {
            view =
                    new FixturesViewHolder(LayoutInflater
                                                   .from(mContext)
                                                   .inflate(R.layout.fragment_fixtures_row, parent, false));
        } else {
            view =
                    new ResultsViewHolder(LayoutInflater
                                                  .from(mContext)
                                                  .inflate(R.layout.fragment_results_row, parent, false));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchResult event;
        // RecyclerView hands over a holder created for this same type, so each cast below matches
        // the holder's class.
        int viewType = getItemViewType(position);
        // Only position 0 of an empty list gets this type, and it reads no data.
        if (viewType == VIEW_TYPE_EMPTY) {
            ((EmptyViewHolder)holder).emptyText.setText("Currently no fixtures available");
        } else if (viewType == VIEW_TYPE_FIXTURES) {
            FixturesViewHolder fixturesHolder = (FixturesViewHolder)holder;
            event = mData.get(position);
            fixturesHolder.date.setText(event.getDate());
            fixturesHolder.homeTeam.setText(event.getHomeTeam());
            fixturesHolder.awayTeam.setText(event.getAwayTeam());
            // getIdentifier looks for a drawable named by the team id and returns 0 when none
            // exists. For example, an id with no matching badge shows the generic ball image.
            int resID = mContext.getResources().getIdentifier(event.getHomeId(), "drawable", mContext.getPackageName());
            if (resID == 0) {
                fixturesHolder.homeTeamImg.setImageResource(R.drawable.ball);
            } else {
                fixturesHolder.homeTeamImg.setImageResource(resID);
            }
            resID = mContext.getResources().getIdentifier(event.getAwayId(), "drawable", mContext.getPackageName());
            if (resID == 0) {
                fixturesHolder.awayTeamImg.setImageResource(R.drawable.ball);
            } else {
                fixturesHolder.awayTeamImg.setImageResource(resID);
            }
            fixturesHolder.competition.setText(event.getCompetition());
            fixturesHolder.kickoff.setText(event.getKickoff());

        } else {
            // These locals are final so the click listener below can capture this row's match.
            final ResultsViewHolder resultsHolder = (ResultsViewHolder)holder;
            final MatchResult result = mData.get(position);
            resultsHolder.date.setText(result.getDate());
            resultsHolder.homeTeam.setText(result.getHomeTeam());
            resultsHolder.awayTeam.setText(result.getAwayTeam());
            resultsHolder.competition.setText(result.getCompetition());
            resultsHolder.homeScore.setText(result.getHomeScore());
            resultsHolder.awayScore.setText(result.getAwayScore());
            int resID = mContext.getResources().getIdentifier(result.getHomeId(), "drawable", mContext.getPackageName());
            if (resID == 0) {
                resultsHolder.homeTeamImg.setImageResource(R.drawable.ball);
            } else {
                resultsHolder.homeTeamImg.setImageResource(resID);
            }
            // The away badge reuses resID and falls back to the ball in the same way.
            resID = mContext.getResources().getIdentifier(result.getAwayId(), "drawable", mContext.getPackageName());
            if (resID == 0) {
                resultsHolder.awayTeamImg.setImageResource(R.drawable.ball);
            } else {
                resultsHolder.awayTeamImg.setImageResource(resID);
            }

            // Each bind sets a new listener that replaces the old one, so a recycled card always
            // opens the match it now shows.
            resultsHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // MatchContainerFragment is opened as a sub-view, with the match id stored
                    // under the key "id".
                    bundle.putString("id", result.getMatchId());
                    ((AbstractAppContainerActivity)mContext).switchToSubView(MatchContainerFragment.class, bundle);
                }
            });
        }
    }

    /**
     * Replaces rather than appends: the old items are cleared first, and myList must not be null.
     * notifyDataSetChanged then refreshes every row, which also covers the switch between the
     * placeholder and real rows.
     */
    public void addAll(ArrayList<MatchResult> myList) {
        mData.clear();
        mData.addAll(myList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, only position 0 is ever requested, because getItemCount returns 1.
        if (mData.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else {
            // A null progress gives a fixture row. Any non-null progress, whatever its value,
            // gives a result row.
            return mData.get(position).getProgress() == null ?
                   VIEW_TYPE_FIXTURES :
                   VIEW_TYPE_RESULTS;
        }
    }

    @Override
    public int getItemCount() {
        // One row per match, for example 3 matches give 3 rows. An empty list gives 1 row so the
        // placeholder is shown.
        return mData.size() == 0 ?
               1 :
               mData.size();
    }

    /**
     * Holds the placeholder row's views. ButterKnife fills the annotated fields from the inflated
     * layout during construction.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recycleradapter_empty_text) TextView emptyText;
        @Bind(R.id.recycleradapter_empty_icon) IconTextView emptyIcon;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fixture row views. The fields are package-private so the binder in this package can assign
     * them.
     */
    public static class FixturesViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_fixtures_row_date) TextView date;
        @Bind(R.id.fragment_fixtures_row_home_team) TextView homeTeam;
        @Bind(R.id.fragment_fixtures_row_away_team) TextView awayTeam;
        @Bind(R.id.fragment_fixtures_row_home_team_img) ImageView homeTeamImg;
        @Bind(R.id.fragment_fixtures_row_away_team_img) ImageView awayTeamImg;
        @Bind(R.id.fragment_fixtures_row_competition) TextView competition;
        @Bind(R.id.fragment_fixtures_row_kickoff) TextView kickoff;


        public FixturesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Result row views. The card receives the click listener that opens the match.
     */
    public static class ResultsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_results_row_card) CardView card;
        @Bind(R.id.fragment_results_row_date) TextView date;
        @Bind(R.id.fragment_results_row_home_team) TextView homeTeam;
        @Bind(R.id.fragment_results_row_away_team) TextView awayTeam;
        @Bind(R.id.fragment_results_row_competition) TextView competition;
        @Bind(R.id.fragment_results_home_score) TextView homeScore;
        @Bind(R.id.fragment_results_away_score) TextView awayScore;
        @Bind(R.id.fragment_results_row_home_team_img) ImageView homeTeamImg;
        @Bind(R.id.fragment_results_row_away_team_img) ImageView awayTeamImg;

        public ResultsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
