package uk.co.tallevel.common.view.player.youtube;

import android.os.Bundle;

import d.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the channel across recreation and restores it, under keys prefixed with this class name.
 */
public class YouTubeVideosFragment$$Icepick<T extends YouTubeVideosFragment> extends c_2.b_2<T> {
  private static final Map<String, d.a_2<?>> BUNDLERS = new HashMap<>();
  private static final c_2.a_2 helper = new c_2.a_2("uk.co.tallevel.common.view.player.youtube.YouTubeVideosFragment$$Icepick.", BUNDLERS);

  @Override public void restore(final T target, final Bundle state) {
    // With no saved state, nothing is restored and super.restore is skipped as well.
    if (state == null) {
      return;
    }
    target.channel = helper.b(state, "channel");
    super.restore(target, state);
  }

  @Override public void save(final T target, final Bundle state) {
    super.save(target, state);
    helper.a(state, "channel", target.channel);
  }
}
