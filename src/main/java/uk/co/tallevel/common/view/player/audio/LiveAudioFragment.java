/*
 * Shows the next fixture for live audio commentary and a play/pause control that starts or stops
 * the commentary service. RefreshMatchDetails fetches the fixture details and caches them in the
 * shared preferences file as display strings plus an expiry time. updateMatchDetails reads them
 * back when the view is built and after each successful refresh. Pressing play goes through
 * checkSubscription, which runs a remote subscription check unless the stored last-check time is
 * under six hours old, before launchPlayer resolves the stream URL and starts the service. A local
 * broadcast receiver, registered only between onResume and onPause, keeps the button icon in step
 * with the service's playing flag.
 */
package uk.co.tallevel.common.view.player.audio;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.acra.util.Installation;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.net.RestfulHttpRequest;
import uk.co.tallevel.common.net.mpp.AsyncCheckSubscription;
import uk.co.tallevel.common.service.LiveCommentaryPlayer;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.player.mpp.StreamAsyncVideo;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class LiveAudioFragment extends SimpleFragment
{
    @Bind(R.id.fragment_live_audio_play_pause) ImageView playPause;
    @Bind(R.id.fragment_audio_popup_text) TextView nextMatchText;
    @Bind(R.id.fragment_audio_popup_vs) TextView vsText;
    @Bind(R.id.fragment_audio_popup_date) TextView dateText;

    private Menu menu;
    /**
     * This is the same preferences file that checkSubscription and launchPlayer use; it holds the
     * cached match keys and the resolved audio URL.
     */
    private SharedPreferences preferences;

    /**
     * Fires on the player's playing-state broadcast and only refreshes the icon; it receives
     * nothing while the fragment is paused.
     */
    BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            setButtonState();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retVal;
        // The refresh item starts a network fetch and consumes the event; every other item falls
        // through to the base fragment.
        switch (item.getItemId())
        {
            case R.id.fragment_audio_menu_refresh:
                new RefreshMatchDetails().execute();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // Clearing first means only this fragment's items are shown in the menu.
        menu.clear();
        menuInflater.inflate(R.menu.fragment_audio_menu, menu);
        // Kept so RefreshMatchDetails can swap the refresh item for a progress bar; it stays null
        // until the menu has been created.
        this.menu = menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);

        // Must be set here, before onCreateView, because updateMatchDetails reads it while the
        // view is being built.
        preferences = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootLayout = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching so it can be added into the base layout's container below.
        this.view = inflater.inflate(R.layout.fragment_live_audio, container, false);

        // Binding must come before updateMatchDetails, which writes to the bound views.
        ButterKnife.bind(this, view);

        updateMatchDetails();
        ((ViewGroup)rootLayout.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);
        return rootLayout;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        HiveCoreLogEntry.log("View","Started","AudioCommentary", "", getActivity(),"YOUR_HIVECORE_APP_ID");

        // Resyncs the icon because no broadcasts arrive while paused, so playback may have changed
        // unseen.
        setButtonState();

        // Refresh the match details once the cached ones have expired
        if (preferences.getLong("MATCH_LAST_UPDATE",-1) < System.currentTimeMillis())
        {
            // The stored value is an expiry time, not the fetch time; the default of -1 is always
            // in the past, so a first run always fetches.
            new RefreshMatchDetails().execute();
        }

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("uk.co.tallevel.fli.LiveCommentaryPlayer.PLAYING_STATE_CHANGE"));

    }

    @Override
    public void onPause()
    {
        super.onPause();

        HiveCoreLogEntry.log("View","Stopped","AudioCommentary", "", getActivity(),"YOUR_HIVECORE_APP_ID");

        // Without this, the receiver would keep calling setButtonState after the fragment has left
        // the screen.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }


    @OnClick(R.id.fragment_live_audio_play_pause)
    void playAudio()
    {
        // PLAYING is a static flag on the service class; when it is set a tap stops the service,
        // otherwise starting goes through the subscription check first.
        if (LiveCommentaryPlayer.PLAYING)
        {
            getActivity().stopService(new Intent(getActivity(), LiveCommentaryPlayer.class));
        }
        else
        {
            checkSubscription();
        }
    }

    private void updateMatchDetails()
    {
        long lastUpdate = preferences.getLong("MATCH_LAST_UPDATE",-1);
        String kickOff = preferences.getString("MATCH_KICK_OFF","");
        // An upcoming match needs both a stored expiry and a non-empty kick-off string. A refresh
        // that found no fixture stores null strings, which the editor treats as removal, so the
        // default "" comes back and the match UI is hidden.
        boolean hasUpcomingMatch = lastUpdate > -1 && !kickOff.isEmpty();
        int visibility = hasUpcomingMatch ? View.VISIBLE : View.GONE;

        // With no match, only the heading text stays visible; the play button, teams and date are
        // all GONE.
        nextMatchText.setText(hasUpcomingMatch ? R.string.next_match : R.string.no_upcoming_matches);
        playPause.setVisibility(visibility);
        vsText.setVisibility(visibility);
        vsText.setText(preferences.getString("MATCH_VS",""));
        dateText.setVisibility(visibility);
        dateText.setText(kickOff);
    }


    private void setButtonState()
    {
        // Shows the pause icon while the service reports playing and the play icon otherwise, both
        // tinted white.
        playPause.setImageDrawable(new IconDrawable(getContext(),
                (LiveCommentaryPlayer.PLAYING ? MaterialIcons.md_pause_circle_outline : MaterialIcons.md_play_circle_outline)).colorRes(R.color.white));
    }

    private void checkSubscription()
    {
        // Mode 0 is MODE_PRIVATE, so this is the same file as the preferences field.
        final SharedPreferences prefs = getActivity().getSharedPreferences("fli.pref", 0);
        // Only re-check the subscription if the last check is older than six hours
        final long hour=60*60*1000;
        long checkTime = prefs.getLong("perform_player_last_check",0);
        // Six hours is 21,600,000 ms. With the default 0 the sum is long past, so the check runs,
        // while a check stored five hours ago skips straight to launchPlayer.
        if ( (checkTime + (6*hour)) < System.currentTimeMillis() )
        {
            // Captured once so every callback below uses the same context, rather than calling
            // getActivity later, when it can return null after detach.
            final Context activityContext = getActivity();
            AsyncTask check = new AsyncCheckSubscription(activityContext, Installation.id(activityContext), new AsyncCheckSubscription.Callback()
            {
                @Override
                public void success(String jwtToken)
                {
                    // The token is not used here; success only proceeds to launchPlayer.
                    launchPlayer();
                }

                @Override
                public void invalidSubscription(String message)
                {
                    // The Renew button opens the subscription web page with ACTION_VIEW, outside
                    // the app.
                    new AlertDialog.Builder(activityContext)
                            .setMessage("Sorry your subscription has expired. Please check the subscription page for more information")
                            .setPositiveButton("Renew", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                                            Uri.parse("http://www.matchdaypass.example/"));
                                    activityContext.startActivity(intent);
                                }
                            })
                            .setNeutralButton("Cancel", null).show();
                }

                @Override
                public void invalidLogin()
                {
                    // Both the bad-login case and the no-linked-account case below send the user
                    // to the account page through openAccountPage.
                    new AlertDialog.Builder(activityContext)
                            .setMessage("Sorry your login details are incorrect!")
                            .setPositiveButton("Fix Login", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    openAccountPage(activityContext);
                                }
                            })
                            .setNeutralButton("Cancel", null).show();
                }

                @Override
                public void noInternet()
                {
                    new AlertDialog.Builder(activityContext)
                            .setMessage("Sorry unable to check account, please check your internet connection")
                            .setNeutralButton("OK", null).show();
                }

                @Override
                public void cancelled()
                {
                    new AlertDialog.Builder(activityContext)
                            .setTitle("No Account")
                            .setMessage("Sorry you have not yet linked your Matchday Pass account")
                            .setPositiveButton("Link Account", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    openAccountPage(activityContext);
                                }
                            })
                            .setNeutralButton("Cancel", null).show();
                }
            });
            // The outcome arrives through one of the callbacks above; nothing here waits for it.
            check.execute();
        }
        else
        {
            launchPlayer();
        }
    }

    /**
     * Requires the context to be an AbstractAppContainerActivity; any other host throws
     * ClassCastException at the cast.
     */
    private void openAccountPage(Context context)
    {
        ((AbstractAppContainerActivity)context).switchFragmentView(AppSpecificVariables.ACCOUNT_PAGE.getName());
    }

    /**
     * Fetches the stream status, stores the formatted next-match details with an expiry, refreshes
     * the view and reports the outcome in a toast.
     */
    private class RefreshMatchDetails extends AsyncTask<Void,Void,Boolean>
    {
        RestfulHttpRequest request;

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the fetch; if the menu has not been created yet, no
            // progress bar is shown.
            request = new RestfulHttpRequest("http://assets.stream.example/status/YOUR_STREAM_ID");

            if (menu != null)
            {
                MenuItem progressItem = menu.findItem(R.id.fragment_audio_menu_refresh);
                if (progressItem != null)
                {
                    progressItem.setActionView(R.layout.actionbar_indeterminate_bar);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // Only the GET runs off the main thread; parsing and preference writes happen in
            // onPostExecute.
            return request.doGET();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            try
            {
                // Any failure in this block, such as a missing JSON key, lands in the catch and
                // turns the toast into the failure message.
                if (result)
                {
                    JSONObject json = new JSONObject(request.getResult());
                    long fixtureKickOff = json.getLong("FixtureKickOff");
                    // Produces the full weekday, a two-digit day, the full month name, then
                    // 24-hour time with an unpadded hour. It always uses London time and English
                    // names, whatever the device settings.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM - H:mm", Locale.ENGLISH);
                    sdf.setTimeZone(TimeZone.getTimeZone("Europe/London"));
                    String homeTeam = json.getString("FixtureHomeTeam");
                    String awayTeam = json.getString("FixtureAwayTeam");
                    // A kick-off of zero or less means no fixture. Both strings become null, which
                    // clears the stored keys so the no-upcoming-matches text shows, while the
                    // 10,800,000 ms expiry still delays the next automatic refresh.
                    String kickOff = fixtureKickOff > 0 ? sdf.format(new Date(fixtureKickOff)) : null;
                    String vs = fixtureKickOff > 0 ? getString(R.string.vs, homeTeam, awayTeam) : null;
                    // Details are considered fresh for the next three hours
                    preferences.edit().putString("MATCH_KICK_OFF", kickOff)
                            .putString("MATCH_VS", vs)
                            .putLong("MATCH_LAST_UPDATE", System.currentTimeMillis() + (180 * 60 * 1000)).apply();

                    // Called after the write so the view reads the new values; apply updates the
                    // in-memory preferences at once, so these reads see them.
                    updateMatchDetails();
                }
            }
            catch (Exception e)
            {
                Timber.e(e, e.getMessage());
                // Nothing was stored, so the toast below reports the update as failed.
                result = false;
            }

            // The toast and the spinner reset both depend on the menu item, so when there is no
            // menu neither happens.
            if (menu != null)
            {
                MenuItem progressItem = menu.findItem(R.id.fragment_audio_menu_refresh);
                if (progressItem != null)
                {
                    // The task can finish after the fragment is detached; isAdded short-circuits
                    // before getActivity could return null.
                    if (isAdded() && !getActivity().isFinishing())
                    {
                        Toast.makeText(getActivity(), result ? R.string.player_updated_next_match_details : R.string.player_unable_to_update_next_match_details, Toast.LENGTH_SHORT).show();
                    }

                    // Restores the normal refresh icon whether the update succeeded or failed.
                    progressItem.setActionView(null);
                }
            }
        }
    }

    private void launchPlayer()
    {
        // Reloads the same file that onCreate opened.
        preferences = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        // StreamAsyncVideo resolves a playable URL for the commentary endpoint and reports back
        // through one of the two callbacks.
        new StreamAsyncVideo(getActivity(),"http://stream.example/commentary/YOUR_STREAM_ID?sessionId=", new StreamAsyncVideo.Callback()
        {
            @Override
            public void success(String streamUrl, String mp4Url)
            {
                preferences.edit().putString("audio_url",streamUrl).apply();
                // The URL is saved even if the fragment has gone, but the service starts only
                // while the fragment is still attached to a live activity.
                if (isAdded() && !getActivity().isFinishing())
                {
                    getActivity().startService(new Intent(getActivity(), LiveCommentaryPlayer.class));
                }
            }

            @Override
            public void failed()
            {
                if (isAdded() && !getActivity().isFinishing())
                {
                    Toast.makeText(getActivity(), "There was a problem loading the commentary. Please " +
                            "try again.", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

    @Override
    public String setTitle()
    {
        // Uses the same string resource as the side-menu label.
        return getString(R.string.audio_commentary_nav_item_name);
    }
}
