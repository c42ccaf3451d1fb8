package uk.co.tallevel.common.view.common;

import java.util.HashMap;

/**
 * Maps a screen's class to the ad it shows: a list whose first element is the AdType and whose
 * last is the ad unit id. A screen with no entry shows no ad.
 */
public class AdHashMap<K, V> extends HashMap<K, V> {

    public enum AdType {
        NONE, DOUBLE_CLICK, AD_MOB
    }

    public AdHashMap() {
        super();
    }
}
