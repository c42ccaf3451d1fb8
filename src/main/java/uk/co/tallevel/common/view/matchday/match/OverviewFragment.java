/*
 * Shows a live overview of one match. It displays team names and badges, either the score or "Vs",
 * the half-time, penalty and aggregate lines, one row per match event, and the competition, venue,
 * kick-off, attendance and referee lines. newInstance stores the feed url, and onCreateView
 * inflates and binds the layout and sets the background. onResume builds a fresh response
 * receiver, registers it for the cache service broadcast, and posts the base class's refresh
 * runnable. Each refresh requests url; each response is parsed by OptaParser on the handler and
 * written into the bound views, replacing the previous content.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.ButterKnife;

import timber.log.Timber;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.BitmapWorkerTask;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.matchday.match.model.OptaEvent;
import uk.co.tallevel.common.view.matchday.match.model.OptaOverview;
import uk.co.tallevel.fli.clubapp.R;

/**
 * Fragment to display an overview of a match
 *
 */
public class OverviewFragment extends HiveCoreFragment {

    /**
     * Feed address of the match. It is package-private so that the Icepick helper can read and
     * write it when state is saved and restored.
     */
    String url;

    /**
     * When true, one of current0 to current4 is picked at random for the background; when false,
     * current0 is always used.
     */
    @BindBool(R.bool.match_random_background)
    boolean useRandomBackground;

    @Bind(R.id.fragment_overview_row_home_team)
    TextView homeTeamName;

    @Bind(R.id.fragment_overview_row_away_team)
    TextView awayTeamName;

    @Bind(R.id.fragment_overview_vs)
    TextView vs;

    @Bind(R.id.fragment_overview_home_score)
    TextView homeTeamScore;

    @Bind(R.id.fragment_overview_away_score)
    TextView awayTeamScore;

    @Bind(R.id.fragment_overview_half_time)
    TextView halfTime;

    @Bind(R.id.fragment_overview_pen)
    TextView penalties;

    @Bind(R.id.fragment_overview_aggr)
    TextView aggregate;

    @Bind(R.id.fragment_overview_row_home_team_img)
    ImageView homeTeamImg;

    @Bind(R.id.fragment_overview_row_away_team_img)
    ImageView awayTeamImg;

    @Bind(R.id.fragment_overview_background)
    ImageView background;

    @Bind(R.id.fragment_overview_time)
    TextView time;

    @Bind(R.id.fragment_overview_event_list)
    LinearLayout eventList;

    @Bind(R.id.fragment_overview_competition)
    TextView competition;

    @Bind(R.id.fragment_overview_day)
    TextView day;

    @Bind(R.id.fragment_overview_venue)
    TextView venue;

    @Bind(R.id.fragment_overview_referee)
    TextView referee;

    @Bind(R.id.fragment_overview_attendance)
    TextView attendance;

    /**
     * Sets url before the fragment is attached. isTab is an inherited flag that is set on every
     * instance created here.
     */
    public static OverviewFragment newInstance(String url) {
        OverviewFragment fragment = new OverviewFragment();
        fragment.isTab = true;
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the outer layout that is returned. This fragment's own layout is
        // inflated separately into the inherited view field. That view is then passed to
        // adPosition together with the base layout's container.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_current_overview, container, false);

        // Binding has to come first, because background, used just below, is one of the bound
        // fields.
        ButterKnife.bind(this, view);

        if (useRandomBackground) {
            // The drawable id chosen by getBackgroundImg is handed to BitmapWorkerTask along with
            // the ImageView. The colour filter draws partly transparent black over the image with
            // SRC_ATOP.
            new BitmapWorkerTask(background, getActivity()).execute(getBackgroundImg());
            background.setColorFilter(Color.parseColor("#77000000"), PorterDuff.Mode.SRC_ATOP);
        } else {
            background.setImageResource(R.drawable.current0);
        }

        ViewGroup insertPoint = (ViewGroup) rootView.findViewById(R.id.fragment_basefragment_layout_container);
        adPosition(true, insertPoint, view, getResources().getColor(R.color.black));

        overrideViewName(null);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is built on every resume. It must exist before registerReceiver, because
        // that call is passed the field this method assigns.
        initRequestResponceReceiver();
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        // Posting refreshRunnable starts the base class's refresh cycle straight away on resume.
        handler.post(refreshRunnable);
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getUpdateRate() {
        // Fixed value of 30000, reported to the base class through this override for its refresh
        // cycle.
        return 30000;
    }

    @Override
    protected void submitRefreshRequest() {
        // Asks for the match feed; the reply arrives in responseReceived of the receiver built in
        // initRequestResponceReceiver.
        requestResponseReceiver.createRequest(url);
    }

    /**
     * Builds event text with a tinted icon on the outer side: after the name for home, before the
     * name for away. Three spaces are added on that side, and the icon replaces only the outermost
     * of them, leaving a two-space gap between the name and the icon.
     */
    private SpannableStringBuilder getSpan(int icon, String text, boolean isHome, int colour) {
        SpannableStringBuilder builder;
        if (isHome) {
            builder = new SpannableStringBuilder(text + "   ");
        } else {
            builder = new SpannableStringBuilder("   " + text);
        }

        // mutate gives this drawable its own state, so the colour filter set here does not tint
        // other uses of the same resource.
        Drawable drawable = getActivity().getResources().getDrawable(icon).mutate();
        // The icon is drawn at half its intrinsic size; for example, a 48x48 icon becomes 24x24.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        drawable.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        if (isHome) {
            // With the 4-character text "Abcd", the builder holds "Abcd   " of length 7, and the
            // span covers [6,7), the third space. The away branch instead covers [0,1), the first
            // of the leading spaces.
            builder.setSpan(span, text.length() + 2, text.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    private int getBackgroundImg() {
        Random rnd = new Random();
        // nextInt(5) returns 0 to 4, so the name ranges from current0 to current4. getIdentifier
        // returns 0 if no such drawable exists in the package.
        return getActivity().getResources().getIdentifier("current" + rnd.nextInt(5), "drawable", getActivity().getPackageName());
    }

    @Override
    public void onDestroy() {

        // Any exception here, such as one caused by background already being null, is ignored so
        // that super.onDestroy still runs.
        try{
            background.setImageBitmap(null);
        }catch(Exception e)
        {}

        super.onDestroy();
    }

	@Override
	public String setTitle() {
		// Returns null, so this fragment supplies no title.
		return null;
	}

    /**
     * Use this to initiate the request/responce stuff
     */
    private void initRequestResponceReceiver()
    {
        // Anonymous subclass. createRequest also drives the activity's refreshing state, and
        // responseReceived renders each reply.
        requestResponseReceiver = new RequestResponseReceiver(getActivity().getApplicationContext())
        {
            public void createRequest(String url)
            {
                super.createRequest(url);
                // The refreshing state follows isVisible, so a request made while the fragment is
                // not visible passes false.
                getAppActivity().setRefreshing(isVisible);
            }

            public void responseReceived(final String response, final long lastModified, final long requestTime)
            {
                //run on main ui thread to avoid conflict
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing and view updates share the catch below. If something throws
                            // part way through, the views already changed keep the new values and
                            // the rest keep the previous response's.
                            OptaOverview json = OptaParser.getOptaData(new JSONObject(response));

                            homeTeamName.setText(json.getHomeTeam().getName());
                            awayTeamName.setText(json.getAwayTeam().getName());

                            // Shown as not yet started when kick-off is still in the future or
                            // when time is null or empty. In that case "Vs" replaces both scores,
                            // even if the stats hold a score.
                            if (json.getTimestamp() > System.currentTimeMillis() || json.getTime() == null || json.getTime().equals("")) {
                                homeTeamScore.setVisibility(View.GONE);
                                awayTeamScore.setVisibility(View.GONE);
                                vs.setText("Vs");
                                vs.setVisibility(View.VISIBLE);

                            } else {
                                homeTeamScore.setText("" + json.getHomeStats().getScore());
                                awayTeamScore.setText("" + json.getAwayStats().getScore());
                                homeTeamScore.setVisibility(View.VISIBLE);
                                awayTeamScore.setVisibility(View.VISIBLE);
                                vs.setVisibility(View.GONE);
                            }

                            // -1 is the parser's default for a missing value, and both sides need
                            // a real value; for example, 1 and 0 show "HT 1-0".
                            if (json.getHomeStats().getHalfTimeScore() == -1 || json.getAwayStats().getHalfTimeScore() == -1) {
                                halfTime.setVisibility(View.GONE);
                            } else {
                                halfTime.setText("HT " + json.getHomeStats().getHalfTimeScore() +
                                        "-" + json.getAwayStats().getHalfTimeScore());
                                halfTime.setVisibility(View.VISIBLE);
                            }

                            // Same rule as half time; for example, shoot-out scores of 4 and 3
                            // show "Pen 4-3".
                            if (json.getHomeStats().getShootOutScore() == -1 || json.getAwayStats().getShootOutScore() == -1) {
                                penalties.setVisibility(View.GONE);
                            } else {
                                penalties.setText("Pen " + json.getHomeStats().getShootOutScore() +
                                        "-" + json.getAwayStats().getShootOutScore());
                                penalties.setVisibility(View.VISIBLE);
                            }

                            // Same rule again; for example, aggregate scores of 3 and 2 show "Agg
                            // 3-2".
                            if (json.getHomeStats().getAggScore() == -1 || json.getAwayStats().getAggScore() == -1) {
                                aggregate.setVisibility(View.GONE);
                            } else {
                                aggregate.setText("Agg " + json.getHomeStats().getAggScore() +
                                        "-" + json.getAwayStats().getAggScore());
                                aggregate.setVisibility(View.VISIBLE);
                            }

                            // The team id is used as a drawable name, and getIdentifier returns 0
                            // when no such badge exists, so the generic ball image is shown
                            // instead.
                            int resId = getActivity().getResources().getIdentifier(json.getHomeTeam().getId(), "drawable", getActivity().getPackageName());
                            if (resId == 0) {
                                homeTeamImg.setImageResource(R.drawable.ball);
                            } else {
                                homeTeamImg.setImageResource(resId);
                            }

                            resId = getActivity().getResources().getIdentifier(json.getAwayTeam().getId(), "drawable", getActivity().getPackageName());
                            if (resId == 0) {
                                awayTeamImg.setImageResource(R.drawable.ball);
                            } else {
                                awayTeamImg.setImageResource(resId);
                            }

                            // Only a null time hides the event list and the time field. An empty
                            // string passes this check, so the list stays visible with a blank
                            // time, although the check above treats it as pre-match.
                            if (json.getTime() == null) {
                                eventList.setVisibility(View.GONE);
                                time.setVisibility(View.GONE);
                            } else {
                                time.setText(json.getTime());
                                eventList.setVisibility(View.VISIBLE);
                                time.setVisibility(View.VISIBLE);
                            }

                            // Cleared on every response, so repeated refreshes rebuild the list
                            // instead of adding duplicate rows.
                            eventList.removeAllViews();
                            for (OptaEvent event : json.getEvents()) {
                                LinearLayout ll = new LinearLayout(getActivity());
                                ll.setOrientation(LinearLayout.HORIZONTAL);

                                // Width 0 lets the weights share the row: home takes 45%, the
                                // minute column 10% and away 45%.
                                LayoutParams homeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                                homeParams.weight = 0.45f;
                                homeParams.gravity = Gravity.LEFT;

                                LayoutParams awayParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                                awayParams.weight = 0.45f;
                                awayParams.gravity = Gravity.RIGHT;

                                LayoutParams timeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                                timeParams.weight = 0.1f;
                                timeParams.gravity = Gravity.CENTER;

                                // The goal icon in white is the default. ownGoal keeps that icon
                                // with a red tint, penalty swaps the icon, and dismissal uses the
                                // red-card icon with a red tint. Any other type falls back to the
                                // white goal icon.
                                int icon = R.drawable.current_goal;
                                int colour = Color.WHITE;
                                if (event.getType().equals("goal")) {
                                    //do nothing
                                } else if (event.getType().equals("ownGoal")) {
                                    colour = Color.RED;
                                } else if (event.getType().equals("penalty")) {
                                    icon = R.drawable.current_penalty;
                                } else if (event.getType().equals("dismissal")) {
                                    icon = R.drawable.current_red;
                                    colour = Color.RED;
                                }

                                TextView home = new TextView(getActivity());
                                home.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                home.setTextColor(Color.WHITE);
                                TextView away = new TextView(getActivity());
                                away.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                away.setTextColor(Color.WHITE);

                                // Only the scoring side gets text; the other column gets an empty
                                // string so it still occupies its share of the row.
                                if (event.getIsHome()) {
                                    home.setText(getSpan(icon, event.getWhom(), true, colour));
                                    away.setText("");
                                } else {
                                    home.setText("");
                                    away.setText(getSpan(icon, event.getWhom(), false, colour));
                                }
                                home.setLayoutParams(homeParams);
                                home.setGravity(Gravity.LEFT);
                                away.setLayoutParams(awayParams);
                                away.setGravity(Gravity.RIGHT);

                                TextView t = new TextView(getActivity());
                                // The minute is followed by an apostrophe; for example, 45 shows
                                // as "45'".
                                t.setText(event.getWhen() + "'");
                                t.setGravity(Gravity.CENTER);
                                t.setLayoutParams(timeParams);
                                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                t.setTextColor(Color.WHITE);

                                // Adding home, minute, then away puts the minute column in the
                                // middle of each row.
                                ll.addView(home);
                                ll.addView(t);
                                ll.addView(away);

                                eventList.addView(ll);
                            }

                            competition.setText(json.getCompetition());
                            if (json.getVenue() != null) {
                                // Trimmed before display so that leading or trailing whitespace
                                // from the feed is not shown.
                                venue.setText(json.getVenue().trim());
                                venue.setVisibility(View.VISIBLE);
                            } else {
                                venue.setVisibility(View.GONE);
                            }

                            Date kickOff = new Date(json.getTimestamp());
                            // The pattern gives 24-hour time, then the day and short month name.
                            // Locale.ENGLISH fixes English month names whatever the device
                            // language, and the time is shown in the device's default time zone.
                            Format df = new SimpleDateFormat("HH:mm - dd MMM", Locale.ENGLISH);
                            day.setText("Kick off: " + df.format(kickOff));

                            // -1 is the parser's marker for a missing attendance.
                            if (json.getAttendance() != -1) {
                                attendance.setText("Attendance: " + json.getAttendance());
                                attendance.setVisibility(View.VISIBLE);
                            } else {
                                attendance.setVisibility(View.GONE);
                            }

                            if (json.getReferee() != null) {
                                referee.setText("Referee: " + json.getReferee());
                                referee.setVisibility(View.VISIBLE);
                            } else {
                                referee.setVisibility(View.GONE);
                            }

                            AbstractAppContainerActivity aca = getAppActivity();
                            // Skipped when getAppActivity returns null, so the views are still
                            // updated but completion is not reported.
                            if (aca != null) {
                                aca.setDone(3, isVisible, requestTime);
                            }

                        } catch (Exception e) {
                            // The error is only logged, so the screen keeps what it showed before
                            // and waits for the next refresh.
                            Timber.e(e, "Exception processing json");
                        }
                    }
                });
            }
        };
    }
}
