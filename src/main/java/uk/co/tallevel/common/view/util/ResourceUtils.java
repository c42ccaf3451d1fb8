/*
 * Turns a key/value XML resource into a HashMap by walking the pull parser's events: a start tag
 * named entry opens a key, text events add to its value, and the matching end tag stores the
 * trimmed value.
 */
package uk.co.tallevel.common.view.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import timber.log.Timber;

import java.util.HashMap;

public class ResourceUtils {

    /**
     * Reads an XML resource of the form {@code <map><entry key="k">value</entry>...</map>} into a
     * map. Never returns null: a resource that cannot be read gives the entries read so far.
     */
    public static HashMap<String, String> getHashMapResource(Context context, int hashMapResId) {
        HashMap<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(hashMapResId);

        String key = null;
        String value = null;

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("entry")) {
                        key = parser.getAttributeValue(null, "key");
                        // An entry without a key attribute leaves key null, so its text and end
                        // tag are skipped.
                        value = "";
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if (key != null) {
                        // Text is appended rather than assigned, so a value split over several
                        // TEXT events is kept whole.
                        value = value + parser.getText();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        map.put(key, value.trim());
                        // Clearing the key keeps text between entries, such as whitespace, out of
                        // the next value.
                        key = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Timber.e(e, "Could not read map resource %d", hashMapResId);
        } finally {
            // The parser is closed whether reading finished or failed.
            parser.close();
        }

        return map;
    }
}
