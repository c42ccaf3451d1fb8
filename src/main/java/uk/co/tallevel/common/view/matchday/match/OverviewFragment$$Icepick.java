package uk.co.tallevel.common.view.matchday.match;

import android.os.Bundle;

import d.Bundler;
import d.StateInjector;

import java.util.HashMap;
import java.util.Map;

public class OverviewFragment$$Icepick<T extends OverviewFragment> extends StateInjector.Restorer<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final StateInjector.Registry helper = new StateInjector.Registry("uk.co.tallevel.common.view.matchday.match.OverviewFragment$$Icepick.", BUNDLERS);

  /**
   * A null state means nothing was saved, so url stays as newInstance set it.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.url = helper.read(state, "url");
    super.restore(target, state);
  }

  /**
   * Writes url under the key "url" that restore reads; both must use the same key.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.write(state, "url", target.url);
  }
}
