/*
 * Binds one row per OptaStatsRow into a RecyclerView. The Possession row is drawn as a two-slice
 * pie, and every other stat as a pair of opposed coloured bars with their counts. Team names come
 * from the OptaOverview given at construction. getHomeColor and getAwayColor pick each side's
 * colour on every bind: the app's primary colour for team "t57", or else a swatch from the palette
 * the fragment built for that team.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.content.Context;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.ui.PieChart;
import uk.co.tallevel.common.view.matchday.match.model.OptaOverview;
import uk.co.tallevel.common.view.matchday.match.model.OptaStatsRow;
import uk.co.tallevel.common.view.matchday.match.model.OptaTeam;
import uk.co.tallevel.fli.clubapp.R;

public class StatsRecyclerAdapter extends RecyclerView.Adapter<StatsRecyclerAdapter.StatsViewHolder> {
    /**
     * The same list object the fragment built; the adapter reads it but does not change it.
     */
    private ArrayList<OptaStatsRow> mData;
    private Context mContext;
    private OptaTeam home;
    private OptaTeam away;
    /**
     * Palettes from the fragment, built from each team's drawable or the ball fallback, and read
     * for swatches on every bind.
     */
    Palette homePalette;
    Palette awayPalette;

    // Base constructor
    public StatsRecyclerAdapter(Context context, ArrayList<OptaStatsRow> data, OptaOverview overview, Palette homePalette, Palette awayPalette) {
        mContext = context;
        mData = data;
        // Teams are read once here, so the overview must be non-null, and later changes to it are
        // not picked up.
        home = overview.getHomeTeam();
        away = overview.getAwayTeam();
        this.homePalette = homePalette;
        this.awayPalette = awayPalette;
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both the pie and the bar views. That is
        // why onBindViewHolder sets the visibility of both sets in each branch: a recycled holder
        // may last have shown the other kind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_stats_bar_row, parent, false);
        return new StatsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatsViewHolder holder, int position) {
        OptaStatsRow row = mData.get(position);
        int homeColour = getHomeColor();
        int awayColour = getAwayColor();

        holder.title.setText(row.getTitle());

        // Possession, show the pie
        if (row.getTitle().equals("Possession")) {
            holder.pieChart.setVisibility(View.VISIBLE);
            holder.pieValues.setVisibility(View.VISIBLE);
            holder.bars.setVisibility(View.GONE);
            holder.barValues.setVisibility(View.GONE);
            holder.homePie.setText(row.getHomeValue() + "% " + home.getName());
            holder.awayPie.setText(row.getAwayValue() + "% " + away.getName());
            holder.homeColour.setBackgroundColor(homeColour);
            holder.awayColour.setBackgroundColor(awayColour);

            // Slices are added home first, then away, with the colours computed above; invalidate
            // then asks the chart to redraw.
            holder.pieChart.addItem(row.getHomeValue(), homeColour);
            holder.pieChart.addItem(row.getAwayValue(), awayColour);
            holder.pieChart.invalidate();
        }

        // else show the bars
        else {
            holder.pieChart.setVisibility(View.GONE);
            holder.pieValues.setVisibility(View.GONE);
            holder.bars.setVisibility(View.VISIBLE);
            holder.barValues.setVisibility(View.VISIBLE);
            // The int cast drops any fractional part before the value is shown as text.
            holder.homeText.setText("" + (int) row.getHomeValue());
            holder.awayText.setText("" + (int) row.getAwayValue());

            double hv = row.getHomeValue();
            double av = row.getAwayValue();
            // Each bar gets the other side's share as weight. With MATCH_PARENT size, LinearLayout
            // shares out negative leftover space by weight, so a larger weight means a shorter
            // bar. Example: hv 6, av 2, hr 8 gives home weight 0.25 and away weight 0.75. That
            // makes the home bar 0.75 and the away bar 0.25 of the full length. A 0-0 stat splits
            // the track evenly.
            double hr = hv + av;

            LinearLayout.LayoutParams homeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, (float) (hr == 0 ? 0.5 : av / hr));
            holder.homeBar.setBackgroundColor(homeColour);
            holder.homeBar.setLayoutParams(homeLP);

            LinearLayout.LayoutParams awayLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, (float) (hr == 0 ? 0.5 : hv / hr));
            holder.awayBar.setBackgroundColor(awayColour);
            holder.awayBar.setLayoutParams(awayLP);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one row's views. The fields are package-private so the matching ViewBinder can assign
     * them when ButterKnife.bind runs in the constructor.
     */
    public static class StatsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_stats_title)
        TextView title;
        @Bind(R.id.fragment_stats_pie)
        PieChart pieChart;
        @Bind(R.id.fragment_stats_bars)
        LinearLayout bars;
        @Bind(R.id.fragment_stats_bar_values)
        RelativeLayout barValues;
        @Bind(R.id.fragment_stats_pie_values)
        RelativeLayout pieValues;
        @Bind(R.id.fragment_stats_home_pie)
        TextView homePie;
        @Bind(R.id.fragment_stats_away_pie)
        TextView awayPie;
        @Bind(R.id.fragment_stats_home_colour)
        TextView homeColour;
        @Bind(R.id.fragment_stats_away_colour)
        TextView awayColour;
        @Bind(R.id.fragment_stats_home_value)
        TextView homeText;
        @Bind(R.id.fragment_stats_away_value)
        TextView awayText;
        @Bind(R.id.fragment_stats_home_bar)
        View homeBar;
        @Bind(R.id.fragment_stats_away_bar)
        View awayBar;

        public StatsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Home id "t57" gives primaryColor. Otherwise an away id of "t57" picks the home palette's
     * light-muted swatch, and neither id matching picks its dark-vibrant swatch. Example: home
     * "t9" and away "t57" take the home palette's light-muted colour. A palette without the chosen
     * swatch returns null, which falls back to blue.
     */
    private int getHomeColor() {
        int homeColour;
        boolean clubIsHomeTeam = home.getId().equals("t57");
        boolean clubIsAwayTeam = away.getId().equals("t57");

        if (clubIsHomeTeam) {
            homeColour = mContext.getResources().getColor(R.color.primaryColor);
        } else {
            Palette.Swatch swatch;
            if (clubIsAwayTeam) {
                swatch = this.homePalette.getLightMutedSwatch();
            } else {
                swatch = this.homePalette.getDarkVibrantSwatch();
            }
            if (swatch != null) {
                homeColour = swatch.getRgb();
            } else {
                homeColour = mContext.getResources().getColor(R.color.blue);
            }
        }

        return homeColour;
    }

    /**
     * The away side gets primaryColor when its id is "t57", else the away palette's light-muted
     * swatch, and green when that swatch is null. Example: home "t57" and away "t9" give
     * primaryColor for home and the away light-muted colour, or green, for away.
     */
    private int getAwayColor() {
        int awayColour;
        boolean clubIsAwayTeam = away.getId().equals("t57");
        if (clubIsAwayTeam) {
            awayColour = mContext.getResources().getColor(R.color.primaryColor);
        } else {
            Palette.Swatch swatch = this.awayPalette.getLightMutedSwatch();
            if (swatch != null) {
                awayColour = swatch.getRgb();
            } else {
                awayColour = mContext.getResources().getColor(R.color.green);
            }
        }
        return awayColour;
    }
}
