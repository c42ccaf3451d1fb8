/*
 * Saves the fragment's channel field to a Bundle and restores it, using keys prefixed with this
 * class's name through the helper. restore returns early on a null bundle, so channel keeps the
 * value onCreate read from the arguments.
 */
package uk.co.tallevel.common.view.player.youtube;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class YouTubeVideosFragment$$Icepick<T extends YouTubeVideosFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("uk.co.tallevel.common.view.player.youtube.YouTubeVideosFragment$$Icepick.", BUNDLERS);

  @Override public void restore(final T target, final Bundle state) {
    if (state == null) {
      return;
    }
    // The field is restored before the superclass restore runs, which is the reverse of the order
    // save uses.
    target.channel = helper.getString(state, "channel");
    super.restore(target, state);
  }

  @Override public void save(final T target, final Bundle state) {
    super.save(target, state);
    helper.putString(state, "channel", target.channel);
  }
}
