/*
 * Opens the fan wall straight from a launch intent whose switch extra names WallListFragment,
 * after storing a list body and one post's body under their feed addresses. It checks that the
 * posts are listed newest first and that tapping one opens a WebView on the bundled
 * scribble-wall.html page. It then checks that the page's DigitalStadium bridge fetches the post
 * and calls getData, and that a closed page gets nothing when the post's document later changes.
 */
package uk.co.tallevel.common.view.social.wall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.couchbase.lite.Document;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.common.view.common.javascript.JavascriptRequest;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30: the fan wall opened by the switch extra, its posts list and a post's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallJobTest {

    /**
     * List feed address; its body is a JSON array of post summaries, each with a taster, an author
     * and times in milliseconds.
     */
    static final String LIST = "https://app.stadium.example/StadiumServer/bbc?pageType=scribble&value=club&returnType=json";
    /**
     * Single-post address; value=102 matches the postId of Alex's post, the one tapped below.
     */
    static final String POST = "http://app.backend.example/AppServer/feed?pageType=scribblepost&returnType=json&value=102";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void wallListsThePostsAndAPostsPageGetsItsContent() throws Exception {
        // Alex's post is made an hour ago and Sam's a minute earlier, so Alex's is the newer and
        // is listed first.
        long hourAgo = System.currentTimeMillis() - 3600000L;
        // The older post has no avatar, which the list shows with the app icon.
        app.write(LIST, "[{\"postId\":\"101\",\"taster\":\"First!\",\"created\":" + (hourAgo - 60000) + ",\"author\":\"Sam\","
                + "\"lastModified\":" + hourAgo + ",\"type\":\"text\"},"
                + "{\"postId\":\"102\",\"taster\":\"Great win\",\"created\":" + hourAgo + ",\"avatar\":\"iVBORw0KGgo=\",\"author\":\"Alex\","
                + "\"lastModified\":" + hourAgo + ",\"type\":\"text\"}]");
        app.write(POST, "{\"postId\":\"102\",\"content\":\"Great win today, well played all.\",\"created\":" + hourAgo
                + ",\"author\":\"Alex\",\"lastModified\":" + hourAgo + ",\"type\":\"text\"}");

        Activity activity = app.launch(new Intent().putExtra("switch", WallListFragment.class.getName()));
        app.settle(10000);
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        // Each author's name comes before that author's taster, and Sam's older post follows
        // Alex's.
        assertTrue(texts.toString(), texts.indexOf("Alex") >= 0 && texts.indexOf("Great win") > texts.indexOf("Alex"));
        assertTrue(texts.toString(), texts.indexOf("First!") > texts.indexOf("Great win"));
        assertTrue(texts.toString(), texts.indexOf("Sam") > texts.indexOf("Great win"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_walllist_list);
        // Row 0 is Alex's post 102.
        list.getChildAt(0).findViewById(R.id.fragment_walllist_layout).performClick();
        app.settle(5000);
        WebView page = (WebView) activity.findViewById(R.id.fragment_wallentry_webview);
        assertEquals("file:///android_asset/www/scribble-wall.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(ClubAppRule.shownTexts(activity.getWindow().getDecorView()).contains("Alex"));

        // The page asks for the post through its DigitalStadium bridge, as scribble-wall.html does.
        JavascriptRequest bridge = (JavascriptRequest) shadowOf(page).getJavascriptInterface("DigitalStadium");
        // Before the bridge is asked, its content is empty. request fetches the post feed; once
        // settled, the bridge holds the content and has loaded javascript:getData() into the page.
        assertEquals("", bridge.getContentAsJson());
        bridge.request();
        app.settle(10000);
        assertEquals("Great win today, well played all.", bridge.getContentAsJson());
        assertEquals("javascript:getData();\n", shadowOf(page).getLastLoadedUrl());

        // Once a post's page is closed, a later change of the post reaches no page.
        activity.onBackPressed();
        app.settle(5000);
        list = (RecyclerView) activity.findViewById(R.id.fragment_walllist_list);
        // The page is opened and closed again, and its WebView is kept so it can be checked
        // afterwards.
        list.getChildAt(0).findViewById(R.id.fragment_walllist_layout).performClick();
        app.settle(5000);
        WebView reopened = (WebView) activity.findViewById(R.id.fragment_wallentry_webview);
        activity.onBackPressed();
        app.settle(5000);
        Document post = (Document) ((WallCouchAdapter) ((RecyclerView) activity.findViewById(R.id.fragment_walllist_list)).getAdapter()).getItem(0);
        // The properties are copied into a mutable map, changed and saved as a new revision of the
        // listed document.
        Map<String, Object> properties = new HashMap<>(post.getProperties());
        properties.put("author", "Alex B");
        post.putProperties(properties);
        app.settle(5000);
        // The closed page's last load is still the asset page, so no getData call reached it.
        assertEquals("file:///android_asset/www/scribble-wall.html", shadowOf(reopened).getLastLoadedUrl());
    }
}
