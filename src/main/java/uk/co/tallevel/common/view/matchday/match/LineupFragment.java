/*
 * Shows the lineups of one match for a home and an away side, either on a pitch grid or as text
 * lists, and refreshes them from a url. newInstance marks the fragment as a tab and stores the
 * url, which survives recreation through the saved-state bundle. onCreateView inflates and binds
 * the layout and wires the button that swaps the pitch and list containers. onResume builds a
 * fresh response receiver, registers it for the cache service's broadcast and posts the base
 * refresh runnable. Each response is parsed into an OptaOverview on the handler and turned into
 * team colours, placed player rows and four list adapters built from spans.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.matchday.match.model.OptaOverview;
import uk.co.tallevel.common.view.matchday.match.model.OptaPlayer;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;

public class LineupFragment extends HiveCoreFragment {

    /**
     * Away pitch grid. When the away formation is known, its children are rebuilt on each response
     * as one row of five slots per formation row, indexed in mirrored order.
     */
    @Bind(R.id.fragment_lineup_players_away_container)
    LinearLayout awayContainer;

    /**
     * Used only when the away formation is null: players whose position string is "Defender" are
     * appended here. The goalkeeper, midfielder and striker containers work the same way.
     */
    @Bind(R.id.fragment_lineup_players_away_defenders)
    LinearLayout awayDefendersContainer;

    /**
     * Shows the away formation with hyphens inserted between its characters, or is hidden when the
     * feed gives no formation.
     */
    @Bind(R.id.fragment_lineup_away_formation)
    TextView awayFormation;

    @Bind(R.id.fragment_lineup_players_away_goalkeepers)
    LinearLayout awayGoalkeepersContainer;

    @Bind(R.id.fragment_lineup_away_manager)
    TextView awayManager;

    @Bind(R.id.fragment_lineup_players_away_midfielders)
    LinearLayout awayMidfieldersContainer;

    /**
     * List-mode starters for the away side, filled from awayPlayers after that list is reversed.
     */
    @Bind(R.id.fragment_lineup_away_player_list)
    ListView awayPlayerView;

    @Bind(R.id.fragment_lineup_players_away_stikers)
    LinearLayout awayStikersContainer;

    /**
     * Away bench list, filled from awaySubstitutes after that list is reversed.
     */
    @Bind(R.id.fragment_lineup_away_sub_list)
    ListView awaySubView;

    @Bind(R.id.fragment_lineup_away_team)
    TextView awayTeam;

    /**
     * Home pitch grid. Here the row from the formation details is used directly as the child
     * index, while the away grid flips it.
     */
    @Bind(R.id.fragment_lineup_players_home_container)
    LinearLayout homeContainer;

    @Bind(R.id.fragment_lineup_players_home_defenders)
    LinearLayout homeDefendersContainer;

    @Bind(R.id.fragment_lineup_home_formation)
    TextView homeFormation;

    @Bind(R.id.fragment_lineup_players_home_goalkeepers)
    LinearLayout homeGoalkeepersContainer;

    @Bind(R.id.fragment_lineup_home_manager)
    TextView homeManager;

    @Bind(R.id.fragment_lineup_players_home_midfielders)
    LinearLayout homeMidfieldersContainer;

    @Bind(R.id.fragment_lineup_home_player_list)
    ListView homePlayerView;

    @Bind(R.id.fragment_lineup_players_home_stikers)
    LinearLayout homeStikersContainer;

    @Bind(R.id.fragment_lineup_home_sub_list)
    ListView homeSubView;

    @Bind(R.id.fragment_lineup_home_team)
    TextView homeTeam;

    /**
     * Kept from onCreateView so the response callback can inflate one fragment_lineup_row per
     * player.
     */
    private LayoutInflater inflater;

    /**
     * Pitch-mode container. The switch handler reads its visibility to decide which mode comes
     * next.
     */
    @Bind(R.id.fragment_lineup_container_field)
    RelativeLayout lineupField;

    @Bind(R.id.fragment_lineup_container_list)
    RelativeLayout lineupList;

    @Bind(R.id.fragment_lineup_switch)
    Button lineupSwitch;

    @Bind(R.id.fragment_lineup_no_data)
    TextView noData;

    /**
     * Feed address requested on each refresh. It is empty by default, set by newInstance, or
     * restored in onCreate from the saved bundle.
     */
    private String url = "";

    /**
     * Darkened once in onCreateView with a translucent black tint.
     */
    @Bind({R.id.fragment_lineup_back})
    ImageView background;



    /**
     * An empty public constructor lets the platform recreate the fragment. After such a
     * recreation, url comes only from the saved bundle, since newInstance is not involved.
     */
    public LineupFragment() {
    }

    /**
     * Sets isTab and url directly on the new instance. Neither goes into the fragment's arguments,
     * so url survives recreation only through onSaveInstanceState.
     */
    public static LineupFragment newInstance(String url) {
        LineupFragment fragment = new LineupFragment();
        fragment.isTab = true;
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the key "url", which onCreate reads back. An empty url is saved too but is
        // ignored on restore.
        savedInstanceState.putString("url", url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the url from newInstance stays. On restore, a
        // null or empty saved url keeps the field's current value, which for a recreated instance
        // is the default empty string.
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString("url");
            if (url != null && url.length() > 0) {
                this.url = url;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the outer layout returned to the platform. The lineup layout is
        // inflated separately without attaching it, and is handed to adPosition together with a
        // container from that outer layout.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.fragment_lineup, container, false);
        this.inflater = inflater;

        // Binding must come before the first use of an @Bind field, such as background on the next
        // line; it runs through LineupFragment$$ViewBinder.
        ButterKnife.bind(this, this.view);

        // 0x59000000 is ARGB black with alpha 0x59 (about 35 percent). SRC_ATOP paints it only
        // where the image already has pixels, so transparent areas stay clear.
        background.setColorFilter(0x59000000, PorterDuff.Mode.SRC_ATOP);

        // This is the same Button as lineupSwitch, fetched again by id.
        Button br = (Button) this.view.findViewById(R.id.fragment_lineup_switch);

        // The starting icon is the list icon, the same one the click handler sets in the branch
        // that shows the pitch.
        Drawable d = new IconDrawable(getContext(), MaterialIcons.md_list)
                .colorRes(R.color.black);
        // The textOnPrimary filter with SRC_ATOP recolours every pixel the icon draws, so the
        // black from colorRes does not show.
        d.setColorFilter(new PorterDuffColorFilter(
                getResources().getColor(R.color.textOnPrimary),
                PorterDuff.Mode.SRC_ATOP));
        br.setBackgroundDrawable(d);

        // The handler reads only lineupField's visibility. Each branch leaves exactly one
        // container VISIBLE and the other GONE, and sets the icon of the mode a further click
        // would show.
        br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineupField.getVisibility() == View.VISIBLE) {
                    lineupField.setVisibility(View.GONE);
                    lineupList.setVisibility(View.VISIBLE);
                    // The pitch icon gets the same textOnPrimary tint as the list icon, so both
                    // modes look alike on the button.
                    Drawable d = getResources().getDrawable(R.drawable.field_icon);
                    d.setColorFilter(new PorterDuffColorFilter(
                            getResources().getColor(R.color.textOnPrimary),
                            PorterDuff.Mode.SRC_ATOP));
                    ((Button) v).setBackgroundDrawable(d);
                } else {
                    lineupField.setVisibility(View.VISIBLE);
                    lineupList.setVisibility(View.GONE);
                    Drawable d = new IconDrawable(getContext(), MaterialIcons.md_list)
                            .colorRes(R.color.black);
                    d.setColorFilter(new PorterDuffColorFilter(
                            getResources().getColor(R.color.textOnPrimary),
                            PorterDuff.Mode.SRC_ATOP));
                    ((Button) v).setBackgroundDrawable(d);
                }
            }
        });

        // The container is looked up in the outer layout result, not in the lineup view.
        // adPosition receives that container, the lineup view and the cardGray colour.
        ViewGroup cont = (ViewGroup) result.findViewById(R.id.fragment_basefragment_layout_container);
        adPosition(true, cont, this.view, getResources().getColor(R.color.cardGray));

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on every resume, which also resets its firstLoad flag. So the
        // delayed scroll to the top happens after the first complete update following each resume,
        // not just once per fragment.
        initRequestResponceReceiver();
        // Registration must follow the construction on the line above, since it registers whatever
        // requestResponseReceiver currently holds.
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        // Posted only after the receiver has been built and registered.
        this.handler.post(this.refreshRunnable);
    }

    /**
     * Used only by newInstance in this class; it does not touch saved state.
     */
    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void submitRefreshRequest() {
        // Depends on requestResponseReceiver having been built in onResume. The overridden
        // createRequest also sets the activity's refreshing flag after sending.
        this.requestResponseReceiver.createRequest(this.url);
    }

    @Override
    public long getUpdateRate() {
        // A constant 30000 on every call, independent of match state or visibility.
        return 30000L;
    }

    /**
     * Prefixes subName with three spaces and replaces the first space (index 0 to 1) with the
     * drawable, drawn bottom-aligned at half its intrinsic size. The two remaining spaces separate
     * the icon from the text. For subName "14 67'" the row shows the icon, two spaces, then "14
     * 67'".
     */
    private SpannableStringBuilder getSubSpan(int id, String subName) {
        SpannableStringBuilder builder = new SpannableStringBuilder("   " + subName);
        Drawable myDrawable = getActivity().getResources().getDrawable(id);
        // ImageSpan sizes the icon from the drawable's bounds, and a freshly loaded drawable has
        // empty bounds, so this call is what gives it a size. Halving both sides keeps the aspect
        // ratio.
        myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth() / 2, myDrawable.getIntrinsicHeight() / 2);
        ImageSpan imgSpan = new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);
        builder.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Appends three spaces to text and puts the icon over the last of them, at indices
     * text.length()+2 to text.length()+3. For text "7   Smith" (9 characters), the builder holds
     * 12 characters and the icon covers index 11, leaving two spaces before it.
     */
    private SpannableStringBuilder addImg(int id, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text + "   ");
        Drawable myDrawable = getActivity().getResources().getDrawable(id);
        myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth() / 2, myDrawable.getIntrinsicHeight() / 2);
        ImageSpan imgSpan = new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);
        // The span is exclusive at both ends, so text appended later, such as the card minutes,
        // does not take on the image.
        builder.setSpan(imgSpan, text.length() + 2, text.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Builds one list row: shirt number, padding, name, then a card icon and minutes if any. A
     * card value of -1 means no card.
     */
    private SpannableStringBuilder crateListRow(OptaPlayer player) {
        SpannableStringBuilder b = new SpannableStringBuilder(player.getNumber());
        // A one-character number gets three spaces and a longer one two, so "7" gives "7   Smith"
        // and "10" gives "10  Smith", keeping names roughly aligned.
        if (player.getNumber().length() == 1) {
            b = b.append("   " + player.getName());
        } else {
            b = b.append("  " + player.getName());
        }
        // With both cards there is one combined icon followed by both minutes: yellow 34 and red
        // 80 give the name, the icon, then " 34' , 80'". Passing b + "" turns the builder into
        // plain text, which loses nothing here because b has no spans yet.
        if (player.getYellowCard() != -1 && player.getRedCard() != -1) {
            b = addImg(R.drawable.current_yellow_red, b + "").append(" " + player.getYellowCard() + "'").append(" , " + player.getRedCard() + "'");
        } else if (player.getYellowCard() != -1) {
            // With only a yellow card at 34, the row becomes "7   Smith", two spaces, the yellow
            // icon, then " 34'". The red-only branch below follows the same pattern.
            b = addImg(R.drawable.current_yellow, b + "").append(" " + player.getYellowCard() + "'");
        } else if (player.getRedCard() != -1) {
            b = addImg(R.drawable.current_red, b + "").append(" " + player.getRedCard() + "'");
        }
        // With no cards, the row is just the number-and-name text with no spans.
        return b;
    }

    @Override
    public String setTitle() {
        return null;
    }

    private void initRequestResponceReceiver() {
        // The anonymous receiver's callbacks reach into this fragment's views, activity, resources
        // and handler, so they depend on the fragment still having its view and activity.
        this.requestResponseReceiver = new RequestResponseReceiver(getActivity().getApplicationContext()) {
            // Per-receiver flag. It is cleared only when a response gets through the whole update,
            // so only that response schedules the scroll to the top.
            boolean firstLoad = true;

            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                // After sending, the activity's refreshing flag is set to the fragment's isVisible
                // value.
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String result, final long lastModified, final long requestTime) {
                // All parsing and view changes run in a Runnable posted to the fragment's handler,
                // not in the caller of responseReceived. The parameters are final so the Runnable
                // can capture them.
                handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A single try covers the whole update. Any exception, from JSON
                            // parsing onward, is logged and stops the update at that point,
                            // leaving views that were already changed as they are.
                            try {
                                OptaOverview match = OptaParser.getOptaData(new JSONObject(result));
                                // noData depends only on the home player count, and the rest of
                                // the update still runs while it is shown.
                                if (match.getHomeTeam().getPlayers().size() == 0) {
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    noData.setVisibility(View.GONE);
                                }
                                // Each team's logo is looked up as a drawable resource named after
                                // the team id. getIdentifier returns 0 when no such resource
                                // exists.
                                int logoIdHome = getActivity().getResources().getIdentifier(match.getHomeTeam().getId(), "drawable", getActivity().getPackageName());
                                int logoIdAway = getActivity().getResources().getIdentifier(match.getAwayTeam().getId(), "drawable", getActivity().getPackageName());
                                Palette homePalette;
                                Palette awayPalette;
                                // If decoding the logo or generating its palette throws, the
                                // palette is taken from the ball drawable instead.
                                try {
                                    homePalette = Palette.generate(BitmapFactory.decodeResource(getResources(), logoIdHome));
                                } catch (Exception e) {
                                    homePalette = Palette.generate(BitmapFactory.decodeResource(getResources(), R.drawable.ball));
                                }
                                try {
                                    awayPalette = Palette.generate(BitmapFactory.decodeResource(getResources(), logoIdAway));
                                } catch (Exception e) {
                                    awayPalette = Palette.generate(BitmapFactory.decodeResource(getResources(), R.drawable.ball));
                                }
                                // Colour precedence runs in three steps. First come the defaults:
                                // blue and green backgrounds with white text. The logo's dark
                                // vibrant swatch replaces them when the palette has one, and then
                                // the primary colours replace both for team id "t57".
                                Palette.Swatch home = homePalette.getDarkVibrantSwatch();
                                Palette.Swatch away = awayPalette.getDarkVibrantSwatch();
                                int homeColor = getResources().getColor(R.color.blue);
                                int awayColor = getResources().getColor(R.color.green);
                                int homeColorText = getResources().getColor(R.color.white);
                                int awayColorText = getResources().getColor(R.color.white);
                                if (home != null) {
                                    homeColor = home.getRgb();
                                    homeColorText = home.getTitleTextColor();
                                }
                                if (away != null) {
                                    awayColor = away.getRgb();
                                    awayColorText = away.getTitleTextColor();
                                }
                                // This check comes after the swatch checks, so for id "t57" the
                                // primary colours replace any logo colours.
                                if (match.getHomeTeam().getId().equals("t57")) {
                                    homeColor = getResources().getColor(R.color.primaryColor);
                                    homeColorText = getResources().getColor(R.color.textOnPrimary);
                                }
                                if (match.getAwayTeam().getId().equals("t57")) {
                                    awayColor = getResources().getColor(R.color.primaryColor);
                                    awayColorText = getResources().getColor(R.color.textOnPrimary);
                                }
                                homeTeam.setText(match.getHomeTeam().getName());
                                awayTeam.setText(match.getAwayTeam().getName());
                                // A null manager hides the label instead of showing empty text.
                                if (match.getHomeTeam().getManager() != null) {
                                    homeManager.setText(match.getHomeTeam().getManager());
                                } else {
                                    homeManager.setVisibility(View.GONE);
                                }
                                if (match.getAwayTeam().getManager() != null) {
                                    awayManager.setText(match.getAwayTeam().getManager());
                                } else {
                                    awayManager.setVisibility(View.GONE);
                                }
                                if (match.getHomeTeam().getFormation() != null) {
                                    // Inserts a hyphen after every character that has another
                                    // after it: "442" becomes "4-4-2" and "4231" becomes
                                    // "4-2-3-1".
                                    homeFormation.setText(match.getHomeTeam().getFormation().replaceAll(".(?=.)", "$0-"));
                                    // Rebuilds the grid on each refresh: one horizontal row per
                                    // formation row, each holding five empty LinearLayouts as
                                    // slots. A slot position from the formation details must
                                    // therefore be 0 to 4. If getFormationNumRows reports 4, this
                                    // yields 4 rows and 20 slots.
                                    homeContainer.removeAllViews();
                                    Integer maxRow = OptaFormations.getFormationNumRows(match.getHomeTeam().getFormation());
                                    for (int j = 0; j < maxRow; j++) {
                                        LinearLayout innerLinear = new LinearLayout(getActivity());
                                        innerLinear.setOrientation(LinearLayout.HORIZONTAL);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // A weight of 1 on every row makes the rows share the
                                        // container's free space equally.
                                        layoutParams.weight = 1.0f;
                                        for (int i = 0; i < 5; i++) {
                                            innerLinear.addView(new LinearLayout(getActivity()));
                                        }
                                        innerLinear.setLayoutParams(layoutParams);
                                        homeContainer.addView(innerLinear);
                                    }
                                } else {
                                    // Without a formation, the grid is left as it is. The four
                                    // position containers are emptied so the player loop can
                                    // refill them by position string, and the formation label is
                                    // hidden.
                                    homeGoalkeepersContainer.removeAllViews();
                                    homeDefendersContainer.removeAllViews();
                                    homeMidfieldersContainer.removeAllViews();
                                    homeStikersContainer.removeAllViews();
                                    homeFormation.setVisibility(View.GONE);
                                }
                                if (match.getAwayTeam().getFormation() != null) {
                                    awayFormation.setText(match.getAwayTeam().getFormation().replaceAll(".(?=.)", "$0-"));
                                    awayContainer.removeAllViews();
                                    Integer maxRow = OptaFormations.getFormationNumRows(match.getAwayTeam().getFormation());
                                    for (int j = 0; j < maxRow; j++) {
                                        LinearLayout innerLinear = new LinearLayout(getActivity());
                                        innerLinear.setOrientation(LinearLayout.HORIZONTAL);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams.weight = 1.0f;
                                        for (int i = 0; i < 5; i++) {
                                            innerLinear.addView(new LinearLayout(getActivity()));
                                        }
                                        innerLinear.setLayoutParams(layoutParams);
                                        awayContainer.addView(innerLinear);
                                    }
                                } else {
                                    awayGoalkeepersContainer.removeAllViews();
                                    awayDefendersContainer.removeAllViews();
                                    awayMidfieldersContainer.removeAllViews();
                                    awayStikersContainer.removeAllViews();
                                    awayFormation.setVisibility(View.GONE);
                                }
                                // Four text lists, for the starter and bench lists of each side.
                                // Each player adds one row, plus a substitution line when
                                // getWhenSubstituted is not -1.
                                ArrayList<SpannableStringBuilder> homeSubstitutes = new ArrayList();
                                ArrayList<SpannableStringBuilder> awaySubstitutes = new ArrayList();
                                ArrayList<SpannableStringBuilder> homePlayers = new ArrayList();
                                ArrayList<SpannableStringBuilder> awayPlayers = new ArrayList();
                                for (int i = 0; i < match.getHomeTeam().getPlayers().size(); i++) {
                                    OptaPlayer player = match.getHomeTeam().getPlayers().get(i);
                                    // Inflated with a null parent, so the row gets no layout
                                    // params from the XML. lpv supplies width 0 with weight 1, so
                                    // rows placed in one line share its width equally and are
                                    // centred vertically.
                                    View convertView = inflater.inflate(R.layout.fragment_lineup_row, null);
                                    LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lpv.gravity = Gravity.CENTER_VERTICAL;
                                    lpv.weight = 1.0f;
                                    TextView pos = (TextView) convertView.findViewById(R.id.fragment_lineup_row_number);
                                    TextView yel = (TextView) convertView.findViewById(R.id.fragment_lineup_row_yellow_card);
                                    TextView red = (TextView) convertView.findViewById(R.id.fragment_lineup_row_red_card);
                                    TextView name = (TextView) convertView.findViewById(R.id.fragment_lineup_row_name);
                                    TextView sub = (TextView) convertView.findViewById(R.id.fragment_lineup_row_more);
                                    pos.setText(player.getNumber());
                                    name.setText(player.getName());
                                    // mutate() gives this row its own copy of the circle, so
                                    // tinting it with the team colour does not change other uses
                                    // of club_circle.
                                    Drawable dra = getResources().getDrawable(R.drawable.club_circle).mutate();
                                    dra.setColorFilter(new PorterDuffColorFilter(homeColor, PorterDuff.Mode.SRC_ATOP));
                                    pos.setBackground(dra);
                                    pos.setTextColor(homeColorText);
                                    // The substitution text is the substitute value, a space, the
                                    // minute and an apostrophe, such as "14 67'", after the swap
                                    // icon. A value of -1 means the player was not substituted,
                                    // and the text is cleared.
                                    if (player.getWhenSubstituted() != -1) {
                                        sub.setText(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                    } else {
                                        sub.setText("");
                                    }
                                    // A value of -1 hides the card label; any other value is shown
                                    // as the raw number.
                                    if (player.getYellowCard() != -1) {
                                        yel.setText("" + player.getYellowCard());
                                    } else {
                                        yel.setVisibility(View.GONE);
                                    }
                                    if (player.getRedCard() != -1) {
                                        red.setText("" + player.getRedCard());
                                    } else {
                                        red.setVisibility(View.GONE);
                                    }
                                    // With a formation, placement comes from the formation details
                                    // keyed by formationPlace. A [row, position] pair puts the row
                                    // into that slot. A missing entry sends the player to the
                                    // bench list instead of the grid.
                                    if (match.getHomeTeam().getFormation() != null) {
                                        Integer[] temp = (Integer[]) OptaFormations.getFormationDetails(match.getHomeTeam().getFormation()).get(player.getFormationPlace());
                                        if (temp != null) {
                                            convertView.setLayoutParams(lpv);
                                            Integer row = temp[0];
                                            Integer position = temp[1];
                                            ViewGroup parent = (ViewGroup) homeContainer.getChildAt(row);
                                            // Removing and then adding at the same index keeps the
                                            // row at five slots and leaves the other slots in
                                            // place. Two players mapped to the same slot leave
                                            // only the later one.
                                            parent.removeViewAt(position);
                                            parent.addView(convertView, position);
                                            homePlayers.add(crateListRow(player));
                                            if (player.getWhenSubstituted() != -1) {
                                                homePlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                            }
                                        } else {
                                            homeSubstitutes.add(crateListRow(player));
                                            if (player.getWhenSubstituted() != -1) {
                                                homeSubstitutes.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                            }
                                        }
                                    } else if (player.getPosition().equals("Goalkeeper")) {
                                        // Without a formation, players go into the container named
                                        // by their position string. Only "Goalkeeper", "Defender",
                                        // "Midfielder", "Striker" and "Substitute" are handled; a
                                        // player with any other string appears nowhere.
                                        convertView.setLayoutParams(lpv);
                                        homeGoalkeepersContainer.addView(convertView);
                                        homePlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            homePlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Defender")) {
                                        convertView.setLayoutParams(lpv);
                                        homeDefendersContainer.addView(convertView);
                                        homePlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            homePlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Midfielder")) {
                                        convertView.setLayoutParams(lpv);
                                        homeMidfieldersContainer.addView(convertView);
                                        homePlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            homePlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Striker")) {
                                        convertView.setLayoutParams(lpv);
                                        homeStikersContainer.addView(convertView);
                                        homePlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            homePlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Substitute")) {
                                        homeSubstitutes.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            homeSubstitutes.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    }
                                }
                                // Away players are walked from last to first, so views appended to
                                // the away position containers come in reverse feed order. The
                                // away text lists are reversed again after the loop.
                                for (int i = match.getAwayTeam().getPlayers().size() - 1; i >= 0; i--) {
                                    OptaPlayer player = match.getAwayTeam().getPlayers().get(i);
                                    View convertView = inflater.inflate(R.layout.fragment_lineup_row, null);
                                    LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lpv.gravity = Gravity.CENTER_VERTICAL;
                                    lpv.weight = 1.0f;
                                    TextView pos = (TextView) convertView.findViewById(R.id.fragment_lineup_row_number);
                                    TextView yel = (TextView) convertView.findViewById(R.id.fragment_lineup_row_yellow_card);
                                    TextView red = (TextView) convertView.findViewById(R.id.fragment_lineup_row_red_card);
                                    TextView name = (TextView) convertView.findViewById(R.id.fragment_lineup_row_name);
                                    TextView sub = (TextView) convertView.findViewById(R.id.fragment_lineup_row_more);
                                    pos.setText(player.getNumber());
                                    name.setText(player.getName());
                                    Drawable dra = getResources().getDrawable(R.drawable.club_circle).mutate();
                                    dra.setColorFilter(new PorterDuffColorFilter(awayColor, PorterDuff.Mode.SRC_ATOP));
                                    pos.setBackground(dra);
                                    pos.setTextColor(awayColorText);
                                    if (player.getWhenSubstituted() != -1) {
                                        sub.setText(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                    } else {
                                        sub.setText("");
                                    }
                                    if (player.getYellowCard() != -1) {
                                        yel.setText("" + player.getYellowCard());
                                    } else {
                                        yel.setVisibility(View.GONE);
                                    }
                                    if (player.getRedCard() != -1) {
                                        red.setText("" + player.getRedCard());
                                    } else {
                                        red.setVisibility(View.GONE);
                                    }
                                    if (match.getAwayTeam().getFormation() != null) {
                                        // The away variant of the formation details is used for
                                        // the lookup, keyed by formationPlace as on the home side.
                                        Integer[] temp = (Integer[]) OptaFormations.getFormationDetailsAway(match.getAwayTeam().getFormation()).get(player.getFormationPlace());
                                        if (temp != null) {
                                            convertView.setLayoutParams(lpv);
                                            Integer row = temp[0];
                                            Integer position = temp[1];
                                            // The row is flipped: child index = rows - 1 - row.
                                            // With 4 rows, row 0 lands in child 3, so the away
                                            // side fills the grid from the opposite end.
                                            ViewGroup parent = (ViewGroup) awayContainer.getChildAt(OptaFormations.getFormationNumRows(match.getAwayTeam().getFormation()) - 1 - row);
                                            parent.removeViewAt(position);
                                            parent.addView(convertView, position);
                                            awayPlayers.add(crateListRow(player));
                                            if (player.getWhenSubstituted() != -1) {
                                                awayPlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                            }
                                        } else {
                                            awaySubstitutes.add(crateListRow(player));
                                            if (player.getWhenSubstituted() != -1) {
                                                awaySubstitutes.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                            }
                                        }
                                    } else if (player.getPosition().equals("Striker")) {
                                        convertView.setLayoutParams(lpv);
                                        awayStikersContainer.addView(convertView);
                                        awayPlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            awayPlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Midfielder")) {
                                        convertView.setLayoutParams(lpv);
                                        awayMidfieldersContainer.addView(convertView);
                                        awayPlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            awayPlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Defender")) {
                                        convertView.setLayoutParams(lpv);
                                        awayDefendersContainer.addView(convertView);
                                        awayPlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            awayPlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Goalkeeper")) {
                                        convertView.setLayoutParams(lpv);
                                        awayGoalkeepersContainer.addView(convertView);
                                        awayPlayers.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            awayPlayers.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    } else if (player.getPosition().equals("Substitute")) {
                                        awaySubstitutes.add(crateListRow(player));
                                        if (player.getWhenSubstituted() != -1) {
                                            awaySubstitutes.add(getSubSpan(R.drawable.sub, player.getWhichSubstitute() + " " + player.getWhenSubstituted() + "'"));
                                        }
                                    }
                                }
                                // ArrayAdapter sets a CharSequence item directly as the row's
                                // text, so the ImageSpan icons built above appear in the lists.
                                ArrayAdapter<SpannableStringBuilder> homeAdapter = new ArrayAdapter(getActivity(), R.layout.fragment_lineup_sub, homeSubstitutes);
                                homeSubView.setAdapter(homeAdapter);
                                // Reversing undoes the backwards loop, so the away rows are listed
                                // in feed order.
                                Collections.reverse(awaySubstitutes);
                                ArrayAdapter<SpannableStringBuilder> awayAdapter = new ArrayAdapter(getActivity(), R.layout.fragment_lineup_sub, awaySubstitutes);
                                awaySubView.setAdapter(awayAdapter);
                                homeAdapter = new ArrayAdapter(getActivity(), R.layout.fragment_lineup_sub, homePlayers);
                                homePlayerView.setAdapter(homeAdapter);
                                Collections.reverse(awayPlayers);
                                awayAdapter = new ArrayAdapter(getActivity(), R.layout.fragment_lineup_sub, awayPlayers);
                                awayPlayerView.setAdapter(awayAdapter);
                                UtilityFunctions.setListViewHeightBasedOnChildren(homeSubView);
                                UtilityFunctions.setListViewHeightBasedOnChildren(awaySubView);
                                UtilityFunctions.setListViewHeightBasedOnChildren(homePlayerView);
                                UtilityFunctions.setListViewHeightBasedOnChildren(awayPlayerView);
                                // The result is reported to the activity only when getAppActivity
                                // returns one, and the response's requestTime is passed on with
                                // it.
                                AbstractAppContainerActivity activity = getAppActivity();
                                if (activity != null) {
                                    activity.setDone(3, isVisible, requestTime);
                                }
                                // Reached only when every step above succeeded. The scroll to the
                                // top runs once per receiver, 500 ms later, on the lineup view.
                                if (firstLoad) {
                                    firstLoad = false;
                                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Any exception from the scroll is ignored, so a
                                                    // failed scroll does not reach the logging below.
                                                    view.scrollTo(0, 0);
                                                } catch (Exception ex) {
                                                }
                                            }
                                        }, 500);
                                }
                            } catch (Exception e) {
                                // The failure is only logged; no error view is shown, and
                                // firstLoad stays set if the exception came before it was cleared.
                                Timber.e(e, e.getMessage());
                            }
                        }
                    });
            }
            };
        }
    }
