package uk.co.tallevel.common.view.travel.train;

import android.os.Bundle;

import d.c_2;

import java.util.HashMap;
import java.util.Map;

public class TrainTimetableFragment$$Icepick<T extends TrainTimetableFragment> extends c_2.b_2<T> {
  private static final Map<String, d.a_2<?>> BUNDLERS = new HashMap<>();
  private static final c_2.a_2 HELPER =
      new c_2.a_2("uk.co.tallevel.common.view.travel.train.TrainTimetableFragment$$Icepick.", BUNDLERS);

  @SuppressWarnings("unchecked")
  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so restoring leaves the fields untouched.
    if (state == null) {
      return;
    }
    // The key "url" must match the one used in save.
    target.url = (String)HELPER.b(state, "url");
    super.restore(target, state);
  }

  @SuppressWarnings("unchecked")
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.a(state, "url", target.url);
  }
}
