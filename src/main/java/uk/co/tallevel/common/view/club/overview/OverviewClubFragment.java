/*
 * Shows one club's league overview: a header with crest, league badge, table position and movement
 * arrow, and up to five recent results, above a tab pager of fixtures and results for that team.
 * onCreate reads leagueEntry and leagueName from the arguments on first creation only, then builds
 * the pager adapter and a page-change logger from the team id. onCreateView inflates and binds its
 * own layout, fills every header view from leagueEntry, and nests the layout inside the superclass
 * view. While resumed the fragment hides the activity's action bar and runs the logger, and both
 * are reversed on pause.
 */
package uk.co.tallevel.common.view.club.overview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.Arrays;

import org.parceler.Parcels;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.PageChangeLogger;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.matchday.leaguetable.model.Competition;
import uk.co.tallevel.common.view.matchday.leaguetable.model.Form;
import uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;

public class OverviewClubFragment extends SimpleFragment {

    private OverviewClubPagerAdapter adapter;
    public LeagueEntry leagueEntry;
    public String leagueName;
    @Bind(R.id.overviewClubHome0) TextView home0;
    @Bind(R.id.overviewClubHome1) TextView home1;
    @Bind(R.id.overviewClubHome2) TextView home2;
    @Bind(R.id.overviewClubHome3) TextView home3;
    @Bind(R.id.overviewClubHome4) TextView home4;
    @Bind(R.id.overviewClubResult0) TextView result0;
    @Bind(R.id.overviewClubResult1) TextView result1;
    @Bind(R.id.overviewClubResult2) TextView result2;
    @Bind(R.id.overviewClubResult3) TextView result3;
    @Bind(R.id.overviewClubResult4) TextView result4;
    @Bind(R.id.overviewClubLeagueImage) ImageView leagueImage;
    @Bind(R.id.overviewClubPosition) TextView position;
    @Bind(R.id.overviewClubPositionImage) ImageView positionImage;
    @Bind(R.id.overviewClubToolbar) Toolbar toolbar;
    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.tabLayout) TabLayout tabLayout;
    @Bind(R.id.overviewClubImage) ImageView clubImage;
    @Bind(R.id.overviewClubHeader) LinearLayout header;
    private PageChangeLogger pageChangeLogger;
    ArrayList<TextView> homeTextViews;
    ArrayList<TextView> resultTextViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The arguments must carry a parcelable leagueEntry and a string leagueName. When
            // savedInstanceState is non-null these are not read, so the fields must already be set
            // by then, because leagueEntry is dereferenced on the next line.
            leagueEntry = Parcels.unwrap(getArguments().getParcelable("leagueEntry"));
            leagueName = getArguments().getString("leagueName");
        }
        adapter = new OverviewClubPagerAdapter(leagueEntry.getTeamId(), getActivity(), getChildFragmentManager());
        // The logger watches the pages of this adapter and is switched on and off in onResume and
        // onPause below.
        pageChangeLogger = new PageChangeLogger(adapter, "Club", getActivity().getApplicationContext(), snowplowTracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is the outer container that gets returned. This fragment's own
        // layout is inflated separately and added into its container slot at the end of the
        // method.
        View filterView = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_overview_club, container, false);
        ButterKnife.bind(this, view);

        // The menu icon opens the navigation drawer. The cast requires the host activity to be an
        // AbstractAppContainerActivity.
        toolbar.setNavigationIcon(new IconDrawable(getContext(), MaterialIcons.md_menu).colorRes(R.color.textOnPrimary).actionBarSize());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractAppContainerActivity) getActivity()).openDrawer();
            }
        });
        toolbar.setTitle(leagueEntry.getTeamName());

        // The header height is replaced with the value screenHeightPx gives for a 0.35 fraction of
        // the screen.
        header.getLayoutParams().height = UtilityFunctions.screenHeightPx(getContext(), 0.35f);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeLogger);
        tabLayout.setupWithViewPager(viewPager);

        // The crest drawable is looked up using the team id as a resource name. getIdentifier
        // returns 0 when no such drawable exists, and in that case the ball image is shown
        // instead.
        int resID = getContext().getResources().getIdentifier(leagueEntry.getTeamId() , "drawable", getContext().getPackageName());
        if (resID == 0) {
            clubImage.setImageResource(R.drawable.ball);
        } else {
            clubImage.setImageResource(resID);
        }

        homeTextViews = new ArrayList<>();
        resultTextViews = new ArrayList<>();
        // The two lists are index-aligned with the form entries, so index i addresses the i-th
        // home marker and the i-th result slot. drawForm depends on this order.
        homeTextViews.addAll(new ArrayList<TextView>(Arrays.asList(home0, home1, home2, home3, home4)));
        resultTextViews.addAll(new ArrayList<TextView>(Arrays.asList(result0, result1, result2, result3, result4)));
        drawForm(leagueEntry);

        // leagueName is compared against four competition table names. If none matches,
        // leagueImage keeps whatever its layout defines. A null leagueName throws here.
        if (leagueName.equals(Competition.PREMIER.getLeagueTableName())) {
            leagueImage.setImageResource(R.drawable.premierleague);
        } else if (leagueName.equals(Competition.CHAMPIONSHIP.getLeagueTableName())) {
            leagueImage.setImageResource(R.drawable.championship);
        } else if (leagueName.equals(Competition.LEAGUE_1.getLeagueTableName())) {
            leagueImage.setImageResource(R.drawable.league1);
        } else if (leagueName.equals(Competition.LEAGUE_2.getLeagueTableName())) {
            leagueImage.setImageResource(R.drawable.league2);
        }

        PorterDuffColorFilter filter;
        // The movement strings must match exactly. Any other value shows the stable arrow in
        // white. SRC_ATOP tints only the image's own pixels with the chosen colour.
        if (leagueEntry.getMovement().equals("Moving down")) {
            positionImage.setImageResource(R.drawable.league_down);
            filter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else if (leagueEntry.getMovement().equals("Moving up")) {
            positionImage.setImageResource(R.drawable.league_up);
            filter = new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        } else {
            filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            positionImage.setImageResource(R.drawable.league_stable);
        }
        positionImage.setColorFilter(filter);
        // The ordinal suffix is rendered small and superscript. For example, position 3 with a
        // suffix of "rd" gives the markup 3<sup><small>rd</small></sup>.
        position.setText(Html.fromHtml(leagueEntry.getPosition() + "<sup><small>" + UtilityFunctions.getOrdinalSuffix(leagueEntry.getPosition()) + "</small></sup>"));

        ((ViewGroup) filterView.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);
        return filterView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shows the activity action bar again and stops page logging while paused.
        getAppActivity().getSupportActionBar().show();
        pageChangeLogger.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is hidden while resumed, so only this fragment's toolbar shows.
        getAppActivity().getSupportActionBar().hide();
        pageChangeLogger.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills at most five slots, and never more than form.size(). Any result other than W or L is
     * drawn as a grey D. With form [W home, L away, "X" home], the slots show W/H green, L/A red
     * and D/H grey, and slots 3 and 4 keep their layout text.
     */
    private void drawForm(LeagueEntry leagueEntry) {
        ArrayList<Form> form = leagueEntry.getForm();
        for (int i = 0; i < Math.min(5, form.size()); i++) {
            if (form.get(i).getResult().equals("W")) {
                resultTextViews.get(i).setText("W");
                resultTextViews.get(i).setBackgroundColor(Color.GREEN);
            } else if (form.get(i).getResult().equals("L")) {
                resultTextViews.get(i).setText("L");
                resultTextViews.get(i).setBackgroundColor(Color.RED);
            } else {
                resultTextViews.get(i).setText("D");
                resultTextViews.get(i).setBackgroundColor(Color.GRAY);
            }
            if (form.get(i).isHome()) {
                homeTextViews.get(i).setText("H");
            } else {
                homeTextViews.get(i).setText("A");
            }
        }
    }

    @Override
    public String setTitle() {
        return null;
    }
}
