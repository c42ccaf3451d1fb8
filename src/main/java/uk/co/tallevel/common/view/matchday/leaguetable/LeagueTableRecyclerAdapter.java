/*
 * Shows a football league table as a RecyclerView list, one row per LeagueEntry, where a sentinel
 * entry is drawn as the column header. The data list is replaced through addAll, and each bind
 * restyles every cell of a recycled row, because holders keep whatever the last bind set. Header
 * cells are detected by sentinel values (-1 for counts, -999 for goal difference, a null team
 * name), and zone colours come from the league name and the row's adapter index. Orientation is
 * read at construction and updated through onConfigurationChanged, which decides whether the wins,
 * draws, losses, for and against columns are shown. Tapping a team row asks the hosting activity
 * to open a club overview with the league name and entry.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.overview.OverviewClubFragment;
import uk.co.tallevel.common.view.matchday.leaguetable.model.Competition;
import uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry;
import uk.co.tallevel.fli.clubapp.R;

public class LeagueTableRecyclerAdapter extends RecyclerView.Adapter<LeagueTableRecyclerAdapter.LeagueTableViewHolder>  {

    /**
     * Must be an AbstractAppContainerActivity for row clicks to work, since onClick casts it.
     */
    private Context mContext;
    private List<LeagueEntry> mData;
    /**
     * Resolved once from R.color.white_f9; also serves as the "no zone colour" value returned by
     * getPositionColor.
     */
    private int white;
    /**
     * League table name, matched against the Competition names to pick zone colours and passed on
     * when a row is clicked; it must be non-null because getPositionColor calls equals on it.
     */
    private String league;
    /**
     * A Configuration orientation constant; only ORIENTATION_LANDSCAPE shows the extra columns.
     */
    private int orientation;

    public LeagueTableRecyclerAdapter(Context context, String league){
        mContext = context;
        mData = new ArrayList<>();
        this.league = league;
        white = mContext.getResources().getColor(R.color.white_f9);
        orientation = mContext.getResources().getConfiguration().orientation;
    }

    @Override
    public LeagueTableRecyclerAdapter.LeagueTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_leaguetables_row, parent, false);

        return new LeagueTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeagueTableRecyclerAdapter.LeagueTableViewHolder holder, int position) {
        // The captured final entry is what the click listener below reads.
        final LeagueEntry entry = mData.get(position);

        // -1 marks the header entry, so that cell shows a column label in a smaller, regular font;
        // each branch sets text, typeface and size so a recycled header row does not leak its
        // style into a data row and the reverse.
        if (entry.getPosition() != -1) {
            holder.position.setText(entry.getPosition() + "");
            holder.position.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.position.setText("Pos");
            holder.position.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getPlayed() != -1) {
            holder.played.setText(entry.getPlayed() + "");
            holder.played.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.played.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.played.setText("P");
            holder.played.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.played.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getWins() != -1) {
            holder.wins.setText(entry.getWins() + "");
            holder.wins.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.wins.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.wins.setText("W");
            holder.wins.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.wins.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getDraws() != -1) {
            holder.draws.setText(entry.getDraws() + "");
            holder.draws.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.draws.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.draws.setText("D");
            holder.draws.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.draws.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getLosses() != -1) {
            holder.losses.setText(entry.getLosses() + "");
            holder.losses.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.losses.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.losses.setText("L");
            holder.losses.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.losses.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getPointsFor() != -1) {
            holder.goalsFor.setText(entry.getPointsFor() + "");
            holder.goalsFor.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.goalsFor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.goalsFor.setText("F");
            holder.goalsFor.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.goalsFor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getPointsAgainst() != -1) {
            holder.goalsAgainst.setText(entry.getPointsAgainst() + "");
            holder.goalsAgainst.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.goalsAgainst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.goalsAgainst.setText("A");
            holder.goalsAgainst.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.goalsAgainst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // Goal difference uses -999 instead of -1 because a real goal difference can be negative,
        // for example -1 after scoring 10 and conceding 11.
        if (entry.getGoalDifference() != -999) {
            holder.goalDifference.setText(entry.getGoalDifference() + "");
            holder.goalDifference.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.goalDifference.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.goalDifference.setText("GD");
            holder.goalDifference.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.goalDifference.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getPoints() != -1) {
            holder.points.setText(entry.getPoints() + "");
            holder.points.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.points.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.points.setText("Pts");
            holder.points.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.points.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (entry.getTeamName() != null) {
            holder.teamName.setText(entry.getTeamName());
            holder.teamName.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.teamName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Zone colour is looked up by adapter index, not entry.getPosition(); with the header
            // at index 0, the first team sits at index 1, matching the switch cases that start at
            // 1.
            int positionColour = getPositionColor(position);
            // Any zone colour equal to white counts as "no zone", so the cell gets a white
            // background and black text.
            if (positionColour != white) {
                holder.position.setBackgroundColor(positionColour);
                holder.position.setTextColor(white);
            }
            // If no Colour is given, then no colouring required
            else {
                holder.position.setBackgroundColor(white);
                holder.position.setTextColor(Color.BLACK);
            }
            // If team to highlight
            if (entry.getTeamName().equals("Watford")) {
                // If there is no colour to match for position, default for it will be white
                if (positionColour == white) {
                    holder.position.setTextColor(Color.BLACK);
                }
                // Set layout backgroundColor to highlight row
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.league_selected));
            } else {
                // Reset to white for non-highlighted teams; otherwise a recycled holder that
                // showed the highlighted team would keep its background.
                holder.layout.setBackgroundColor(white);
            }
        } else {
            // A null team name marks the header: label text, plain black position cell and white
            // row background.
            holder.teamName.setText("Team");
            holder.teamName.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.teamName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.position.setTextColor(Color.BLACK);
            holder.position.setBackgroundColor(white);
            holder.layout.setBackgroundColor(white);
        }

        // A null id or the "-999" sentinel hides the badge with INVISIBLE, which keeps its space
        // so the columns stay aligned with other rows.
        if (entry.getTeamId() == null || entry.getTeamId().equals("-999")) {
            holder.teamImg.setVisibility(View.INVISIBLE);
        } else {
            holder.teamImg.setVisibility(View.VISIBLE);

            // Looks up a drawable whose resource name equals the team id string; getIdentifier
            // returns 0 when no such drawable exists.
            int resourceId = mContext.getResources().getIdentifier(entry.getTeamId(), "drawable", mContext.getPackageName());

            // If no picture exists use default ball
            if (resourceId == 0) {
                holder.teamImg.setImageResource(R.drawable.ball);
            } else {
                holder.teamImg.setImageResource(resourceId);
            }
        }

        // Made visible first because a recycled holder may have been hidden by the default case.
        holder.movement.setVisibility(View.VISIBLE);
        // Only these three strings show an arrow; anything else, such as the header's "hide",
        // hides the icon. getMovement must not return null, as a switch on a null String throws
        // NullPointerException.
        switch (entry.getMovement()) {
            case "Moving down":
                holder.movement.setImageResource(R.drawable.league_down);
                break;
            case "Moving up":
                holder.movement.setImageResource(R.drawable.league_up);
                break;
            case "No movement":
                holder.movement.setImageResource(R.drawable.league_stable);
                break;
            default:
                holder.movement.setVisibility(View.INVISIBLE);
                break;
        }

        // The last row drops its divider with GONE so no line sits below the table; every other
        // row must set it back to VISIBLE because holders are recycled.
        if (position == getItemCount()-1){
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // If this look has been loaded in landscape
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // GONE in portrait removes these five cells from the row's layout so the remaining
            // columns take the width; landscape must restore them since a holder can be rebound
            // after a rotation.
            holder.wins.setVisibility(View.VISIBLE);
            holder.draws.setVisibility(View.VISIBLE);
            holder.losses.setVisibility(View.VISIBLE);
            holder.goalsFor.setVisibility(View.VISIBLE);
            holder.goalsAgainst.setVisibility(View.VISIBLE);
        }
        // If this look has been loaded in portrait
        else {
            holder.wins.setVisibility(View.GONE);
            holder.draws.setVisibility(View.GONE);
            holder.losses.setVisibility(View.GONE);
            holder.goalsFor.setVisibility(View.GONE);
            holder.goalsAgainst.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so it captures this row's entry rather than the
        // holder's previous one. On click, mContext must be an AbstractAppContainerActivity, or
        // the cast throws ClassCastException. The header row holds no team and opens nothing.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entry.getPosition() == -1) {
                    return;
                }
                // Create bundle to send arguments to OverviewClubFragment
                Bundle bundle = new Bundle();
                // Parcels.wrap lets the entry travel in the Bundle as a Parcelable; the receiving
                // fragment is expected to read these two keys.
                bundle.putString("leagueName", league);
                bundle.putParcelable("leagueEntry", Parcels.wrap(entry));

                ((AbstractAppContainerActivity) mContext).switchToSubView(OverviewClubFragment.class, bundle);
            }
        });
    }

    /**
     * Replaces rather than appends: the list is cleared first, then every row is redrawn, so the
     * caller must pass the full table including its header entry.
     */
    public void addAll(ArrayList<LeagueEntry> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Stores the new orientation and redraws all rows, since the column visibility is decided only
     * during binding.
     */
    public void onConfigurationChanged(int orientation) {
        this.orientation = orientation;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Fields are package-private so the generated ViewBinder in this package can assign them.
     */
    public static class LeagueTableViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_leaguetables_layout) LinearLayout layout;
        @Bind(R.id.fragment_leaguetables_position) TextView position;
        @Bind(R.id.fragment_leaguetables_played) TextView played;
        @Bind(R.id.fragment_leaguetables_wins) TextView wins;
        @Bind(R.id.fragment_leaguetables_draws) TextView draws;
        @Bind(R.id.fragment_leaguetables_losses) TextView losses;
        @Bind(R.id.fragment_leaguetables_for) TextView goalsFor;
        @Bind(R.id.fragment_leaguetables_against) TextView goalsAgainst;
        @Bind(R.id.fragment_leaguetables_gd) TextView goalDifference;
        @Bind(R.id.fragment_leaguetables_points) TextView points;
        @Bind(R.id.fragment_leaguetables_team) TextView teamName;
        @Bind(R.id.fragment_leaguetables_img) ImageView teamImg;
        @Bind(R.id.fragment_leaguetables_movement) ImageView movement;
        @Bind(R.id.fragment_leaguetables_divider) View divider;

        public LeagueTableViewHolder(View view) {
            super(view);
            // Runs the generated $$ViewBinder, which fills every @Bind field or throws if a view
            // is missing.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the zone colour for a table position in the current league, or white when the league
     * matches none of the four competitions or the position is outside every zone. For example,
     * Championship position 4 gives playoffColor, position 23 gives relegationColor and position
     * 10 gives white; in League 2, positions 1 to 3 are promotion, 4 to 7 playoff and 23 to 24
     * relegation. All six colours are resolved on every call, including ones the chosen branch
     * never uses.
     */
    private int getPositionColor(int position) {
        int color = white;
        int promotionColor = ContextCompat.getColor(mContext, R.color.league_promotion);
        int playoffColor = ContextCompat.getColor(mContext, R.color.league_playoff);
        int clColor = ContextCompat.getColor(mContext, R.color.league_cl);
        int clqColor = ContextCompat.getColor(mContext, R.color.league_clq);
        int elColor = ContextCompat.getColor(mContext, R.color.league_el);
        int relegationColor = ContextCompat.getColor(mContext, R.color.league_relegation);

        // Premier League: positions 1 to 3 get the clColor zone, 4 clqColor, 5 elColor and 18 to
        // 20 relegation.
        if (league.equals(Competition.PREMIER.getLeagueTableName())) {
            switch (position) {
                case 1:
                case 2:
                    color = clColor;
                    break;
                case 3:
                    color = clColor;
                    break;
                case 4:
                    color = clqColor;
                    break;
                case 5:
                    color = elColor;
                    break;
                case 18:
                case 19:
                case 20:
                    color = relegationColor;
                    break;
                default:
                    color = white;
                    break;
            }
        } else if (league.equals(Competition.CHAMPIONSHIP.getLeagueTableName())) {
            switch (position) {
                case 1:
                    color = promotionColor;
                    break;
                case 2:
                    color = promotionColor;
                    break;
                case 3:
                    color = playoffColor;
                    break;
                case 4:
                    color = playoffColor;
                    break;
                case 5:
                    color = playoffColor;
                    break;
                case 6:
                    color = playoffColor;
                    break;
                case 22:
                    color = relegationColor;
                    break;
                case 23:
                    color = relegationColor;
                    break;
                case 24:
                    color = relegationColor;
                    break;
                default:
                    color = white;
                    break;
            }
        } else if (league.equals(Competition.LEAGUE_1.getLeagueTableName())) {
            switch (position) {
                case 1:
                    color = promotionColor;
                    break;
                case 2:
                    color = promotionColor;
                    break;
                case 3:
                    color = playoffColor;
                    break;
                case 4:
                    color = playoffColor;
                    break;
                case 5:
                    color = playoffColor;
                    break;
                case 6:
                    color = playoffColor;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                    color = relegationColor;
                    break;
                default:
                    color = white;
                    break;
            }
        } else if (league.equals(Competition.LEAGUE_2.getLeagueTableName())) {
            switch (position) {
                case 1:
                    color = promotionColor;
                    break;
                case 2:
                    color = promotionColor;
                    break;
                case 3:
                    color = promotionColor;
                    break;
                case 4:
                    color = playoffColor;
                    break;
                case 5:
                    color = playoffColor;
                    break;
                case 6:
                    color = playoffColor;
                    break;
                case 7:
                    color = playoffColor;
                    break;
                case 23:
                case 24:
                    color = relegationColor;
                    break;
                default:
                    color = white;
                    break;
            }
        }

        return color;
    }
}
