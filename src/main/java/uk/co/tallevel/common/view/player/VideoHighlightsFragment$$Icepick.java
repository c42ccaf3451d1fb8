package uk.co.tallevel.common.view.player;

import android.os.Bundle;

import d.Bundler;
import d.Icepick;

import java.util.HashMap;
import java.util.Map;

public class VideoHighlightsFragment$$Icepick<T extends VideoHighlightsFragment> extends Icepick.Injector<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
  private static final Icepick.Helper HELPER = new Icepick.Helper("uk.co.tallevel.common.view.player.VideoHighlightsFragment$$Icepick.", BUNDLERS);

    /**
     * A null bundle means first creation, so the fields keep the values taken from the arguments.
     */
    public void restore(T target, Bundle state) {
    if (state == null) return;
    target.type = HELPER.get(state, "type");
    target.url = HELPER.get(state, "url");
    target.title = HELPER.get(state, "title");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    // Keys must match those read in restore, or the values come back null.
    HELPER.put(state, "type", target.type);
    HELPER.put(state, "url", target.url);
    HELPER.put(state, "title", target.title);
  }
}
