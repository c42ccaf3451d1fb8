/*
 * Saves the fragment's url into a state Bundle and restores it, through a helper keyed by this
 * class's qualified name. restore returns at once on a null bundle and leaves url unchanged. save
 * calls the parent before writing url, while restore calls the parent after reading it.
 */
package uk.co.tallevel.common.view.travel.train;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TrainTimetableFragment$$Icepick<T extends TrainTimetableFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER =
      new Injector.Helper("uk.co.tallevel.common.view.travel.train.TrainTimetableFragment$$Icepick.", BUNDLERS);

  @SuppressWarnings("unchecked")
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.url = (String)HELPER.getString(state, "url");
    super.restore(target, state);
  }

  @SuppressWarnings("unchecked")
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "url", target.url);
  }
}
