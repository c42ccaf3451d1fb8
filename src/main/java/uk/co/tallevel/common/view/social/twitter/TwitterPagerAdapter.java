/*
 * Pager adapter listing Twitter timeline pages, each a PagerConfig holding a feed URL, a tab title
 * and the TweetTimelineFragment class. The constructor takes the list from getUrls. It then either
 * fills the first entry with a personal feed URL built from the stored Twitter user ID, or drops
 * that entry when no positive ID is stored. The result goes to the base adapter.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.fli.clubapp.R;

public class TwitterPagerAdapter extends GenericAdapter {

    /**
     * Still unassigned when getUrls runs inside the constructor, so the first PagerConfig starts
     * with this null and gets its URL afterwards.
     */
    protected String userTweetUrl;

    public TwitterPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        ArrayList<PagerConfig> urls = getUrls();

        SharedPreferences settings = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        // Defaults to -1 when no ID has been saved, which fails the positive check below.
        long twitterId = settings.getLong(context.getString(R.string.pref_twitter_uid), -1);

        // Check that the user has authenticated with Twitter
        if (twitterId > 0) {
            userTweetUrl = "http://feeds.example/twitter/tweets/personal?app=com.example.clubapp&uid=" + twitterId;
            urls.get(0).setUrl(userTweetUrl);
        } else {
            // Without a stored ID the "Me" page is dropped, so the default list shrinks from three
            // pages to two.
            urls.remove(0);
        }

        setPagerConfigs(urls);
    }

    /**
     * Overridable, but the constructor edits or removes index 0, so the personal page must stay
     * first in any override.
     */
    protected ArrayList<PagerConfig> getUrls() {
        ArrayList<PagerConfig> urls = new ArrayList<>();
        urls.add(new PagerConfig(userTweetUrl, "Me", TweetTimelineFragment.class));
        urls.add(new PagerConfig("http://feeds.example/twitter/tweets/user?app=com.example.clubapp&value=100000001", "@ExampleClub", TweetTimelineFragment.class));
        urls.add(new PagerConfig("http://feeds.example/twitter/tweets/hashtag?app=com.example.clubapp&value=exampleclubfc", "#exampleclub", TweetTimelineFragment.class));

        return urls;
    }
}
