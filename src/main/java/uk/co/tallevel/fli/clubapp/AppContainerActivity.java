/*
 * Main container screen of the club app, plugging club-specific content into the shared
 * AbstractAppContainerActivity base. On creation it installs a binder whose resolved cached
 * responses are rebroadcast through LocalBroadcastManager, and it forwards activity results to the
 * fragment in the fragment container. The side drawer is an ordered list of menu groups built from
 * navigation items whose stations, locations and labels come from string resources. Launch extras
 * marked as a beacon promotion open the promotion screen; otherwise a fresh start opens the
 * fixtures screen.
 */
package uk.co.tallevel.fli.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.matches.fixtures.FixturesFragment;
import uk.co.tallevel.common.view.club.matches.fixtures.FixturesNavigationItem;
import uk.co.tallevel.common.view.club.matches.results.ResultsNavigationItem;
import uk.co.tallevel.common.view.club.partners.PartnersNavigationItem;
import uk.co.tallevel.common.view.club.shopping.ShoppingNavigationItem;
import uk.co.tallevel.common.view.matchday.leaguetable.LeagueTableNavigationItem;
import uk.co.tallevel.common.view.matchday.livescores.LiveScoresNavigationItem;
import uk.co.tallevel.common.view.matchday.match.MatchNavigationItem;
import uk.co.tallevel.common.view.promotion.IBeaconPromotion;
import uk.co.tallevel.common.view.settings.about.AboutNavigationItem;
import uk.co.tallevel.common.view.settings.account.AccountNavigationItem;
import uk.co.tallevel.common.view.settings.faq.FAQNavigationItem;
import uk.co.tallevel.common.view.settings.feedback.FeedbackNavigationItem;
import uk.co.tallevel.common.view.settings.preferences.PreferencesNavigationItem;
import uk.co.tallevel.common.view.sidemenu.AnimatedExpandableListView;
import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.common.view.sidemenu.SideMenuAdapter;
import uk.co.tallevel.common.view.sidemenu.SideMenuGroup;
import uk.co.tallevel.common.view.social.twitter.TwitterNavigationItem;
import uk.co.tallevel.common.view.travel.traffic.TrafficNavigationItem;
import uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation;
import uk.co.tallevel.common.view.travel.train.TrainNavigationItem;
import uk.co.tallevel.common.view.travel.train.model.TrainStation;
import uk.co.tallevel.common.view.travel.tube.TubeNavigationItem;
import uk.co.tallevel.hivecore.app.shared.CachedHttpResponse;
import uk.co.tallevel.hivecore.app.shared.HiveCoreBinder;

public class AppContainerActivity extends AbstractAppContainerActivity {

    /**
     * Android requires every onCreate override to call super.onCreate. hiveCoreBinder is not
     * declared in this class, so the assignment below sets an inherited field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the anonymous binder subclass below can capture it; this one manager
        // instance sends every broadcast the callback makes.
        final LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(this);
        // The anonymous subclass overrides only assetResolved; the sticky URL list and the "Club
        // App" label are passed to the binder unchanged.
        hiveCoreBinder = new HiveCoreBinder(this,STICKY_URLS, "Club App") {
            @Override
            public void assetResolved(CachedHttpResponse cachedHttpResponse) {
                // Listeners must register for exactly this action string and read the response
                // under exactly the extra key below. The putExtra overload used requires
                // CachedHttpResponse to be Parcelable or Serializable.
                Intent cachedAssetResolvedIntent = new Intent("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE");
                cachedAssetResolvedIntent.putExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_CACHE_ENTRY", cachedHttpResponse);
                lbManager.sendBroadcast(cachedAssetResolvedIntent);
            }
        };
    }

    /**
     * Results reach only the fragment currently in fragment_container. Fragments held elsewhere
     * get nothing from this forwarding, and an empty container, where findFragmentById returns
     * null, gets nothing either.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on to current fragment
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only a fresh start, with no saved state, opens the fixtures screen. When the activity is
     * recreated the call is skipped, so the fragment manager's restored screen stays in place.
     */
    @Override
    protected void initialiseFirstView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            switchFragmentView(FixturesFragment.class.getName());
        }
    }

    /**
     * Groups appear in the drawer in the order they are added: matchday, club, tickets, travel,
     * social, then settings. Within each group, items keep the order of their addItem calls.
     */
    @Override
    protected AnimatedExpandableListView.AnimatedExpandableListAdapter getDrawerAdapter() {
        ArrayList<SideMenuGroup> sideMenuGroups = new ArrayList<>();

        // Matchday screens
        SideMenuGroup matchdayGroup = new SideMenuGroup.Builder(getString(R.string.matchday_group_name))
                .addItem(new LiveScoresNavigationItem())
                .addItem(new LeagueTableNavigationItem())
                .addItem(getCurrentMatchNavigationItem())
                .build();
        sideMenuGroups.add(matchdayGroup);

        // Club screens
        SideMenuGroup watfordGroup = new SideMenuGroup.Builder(getString(R.string.watford_group_name))
                .addItem(new ResultsNavigationItem())
                .addItem(new FixturesNavigationItem())
                .addItem(new PartnersNavigationItem())
                .addItem(new ShoppingNavigationItem())
                .build();
        sideMenuGroups.add(watfordGroup);

        // Tickets section
        SideMenuGroup ticketsGroup = new SideMenuGroup.Builder(getString(R.string.watford_tickets))
                .addItem(new NavigationItem(R.string.watford_online, new NavigationItemImage(MaterialCommunityIcons.mdi_ticket), "http://tickets.example", "Tickets"))
                .addItem(new NavigationItem(new NavigationItemImage(MaterialIcons.md_call), R.string.watford_call, "01632 960 000", "Call The Ticket Office"))
                .addItem(new NavigationItem(R.string.watford_match_prices, new NavigationItemImage(MaterialCommunityIcons.mdi_credit_card), "http://club.example/tickets/match-by-match", "Match Prices"))
                .build();
        sideMenuGroups.add(ticketsGroup);

        // Travel screens
        SideMenuGroup travelGroup = new SideMenuGroup.Builder(getString(R.string.travel_group_name))
                .addItem(getTrainNavigationItem())
                .addItem(getTubeNavigationItem())
                .addItem(getTrafficNavigationItem())
                .build();
        sideMenuGroups.add(travelGroup);

        // Social
        SideMenuGroup socialGroup = new SideMenuGroup.Builder(getString(R.string.social_group_name))
                .addItem(new TwitterNavigationItem())
                .build();
        sideMenuGroups.add(socialGroup);

        // Settings group items
        SideMenuGroup settingsGroup = new SideMenuGroup.Builder(getString(R.string.settings_group_name))
                .addItem(new AccountNavigationItem())
                .addItem(new AboutNavigationItem())
                .addItem(new FAQNavigationItem())
                .addItem(new FeedbackNavigationItem())
                .addItem(new PreferencesNavigationItem())
                .build();
        sideMenuGroups.add(settingsGroup);

        return new SideMenuAdapter(this, sideMenuGroups);
    }

    /**
     * super.handleExtras runs before the beacon check, so the base class still sees every extra. A
     * null bundle, a missing type, or any other type leaves this override doing nothing more.
     */
    @Override
    protected void handleExtras(Bundle extras) {
        super.handleExtras(extras);

        if (extras != null) {
            String type = extras.getString("type");
            if (type != null && type.equals("iBeacon")) {
                Bundle promotionArgs = new Bundle();
                // The URL is the promotions path followed by the uuid, major and minor, separated
                // by slashes. For uuid abc, major 1 and minor 2 it ends in promotions/abc/1/2. A
                // missing extra is concatenated as the text null.
                promotionArgs.putString("url",
                        "https://api.example/rest/v1/promotions/"
                        + extras.getString("uuid")
                        + "/"
                        + extras.getString("major")
                        + "/"
                        + extras.getString("minor"));
                promotionArgs.putString("uuid", extras.getString("uuid"));
                promotionArgs.putString("major", extras.getString("major"));
                promotionArgs.putString("minor", extras.getString("minor"));
                switchFragmentView(IBeaconPromotion.class.getName(), promotionArgs);

                // Replace the intent so its extras are not handled again
                setIntent(new Intent());
            }
        }
    }

    /**
     * Both stations are read from string resources each time the drawer adapter is built. The
     * junction station is added first.
     */
    private NavigationItem getTrainNavigationItem() {
        TrainStation watfordJunctionStation = new TrainStation.Builder()
                .name(getString(R.string.watford_junction_station_name))
                .feedUrl(getString(R.string.watford_junction_station_feed_url))
                .build();
        TrainStation watfordHighStreetStation = new TrainStation.Builder()
                .name(getString(R.string.watford_high_street_station_name))
                .feedUrl(getString(R.string.watford_high_street_station_feed_url))
                .build();
        return new TrainNavigationItem.Builder()
                .addTrainStation(watfordJunctionStation)
                .addTrainStation(watfordHighStreetStation)
                .build();
    }

    private NavigationItem getTubeNavigationItem() {
        TrainStation watfordStation = new TrainStation.Builder()
                .name(getString(R.string.watford_tube_name))
                .feedUrl(getString(R.string.watford_tube_feed_url))
                .build();
        return new TubeNavigationItem.Builder()
                .addTubeStation(watfordStation)
                .build();
    }

    private NavigationItem getTrafficNavigationItem() {
        // Latitude and longitude are stored as string resources and parsed here. A value that is
        // not a number makes Double.parseDouble throw NumberFormatException while the drawer is
        // being built.
        TrafficLocation location = new TrafficLocation.Builder()
                .feedUrl(getString(R.string.traffic_feed))
                .name(getString(R.string.traffic_location))
                .latLng(new LatLng(Double.parseDouble(getString(R.string.traffic_lat)), Double.parseDouble(getString(R.string.traffic_long))))
                .build();
        return new TrafficNavigationItem.Builder()
                .location(location)
                .build();
    }

    /**
     * Built with currentMatch(true), a stopwatch icon and a fixed name resource; it is placed
     * third in the matchday group.
     */
    private NavigationItem getCurrentMatchNavigationItem() {
        return new MatchNavigationItem.Builder().name(R.string.current_match_nav_item_name).icon(new NavigationItemImage(IoniconsIcons.ion_android_stopwatch)).currentMatch(true).build();
    }
}
