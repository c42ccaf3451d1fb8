/*
 * Saves the fragment's url field into its state Bundle and restores it on recreation, so the match
 * feed address survives. The key is "url", prefixed by the class-specific string given to the
 * helper.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OverviewFragment$$Icepick<T extends OverviewFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper helper = new Injector.Helper("uk.co.tallevel.common.view.matchday.match.OverviewFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so url keeps the value that newInstance set.
    if (state == null) return;
    target.url = helper.getString(state, "url");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putString(state, "url", target.url);
  }
}
