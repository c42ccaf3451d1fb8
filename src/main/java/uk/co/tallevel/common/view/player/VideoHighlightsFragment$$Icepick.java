/*
 * Copies the fragment's type, url and title strings into a Bundle and back, each under a key of
 * the same name. save writes the parent's state first and restore reads the parent's state last.
 */
package uk.co.tallevel.common.view.player;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class VideoHighlightsFragment$$Icepick<T extends VideoHighlightsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
  private static final Injector.Helper HELPER = new Injector.Helper("uk.co.tallevel.common.view.player.VideoHighlightsFragment$$Icepick.", BUNDLERS);

    public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so the fields keep their current values and
    // the parent restore is skipped as well.
    if (state == null) return;
    target.type = HELPER.getString(state, "type");
    target.url = HELPER.getString(state, "url");
    target.title = HELPER.getString(state, "title");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "type", target.type);
    HELPER.putString(state, "url", target.url);
    HELPER.putString(state, "title", target.title);
  }
}
