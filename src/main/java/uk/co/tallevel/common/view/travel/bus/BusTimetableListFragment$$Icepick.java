package uk.co.tallevel.common.view.travel.bus;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import d.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores url and latLng, which newInstance sets outside the arguments bundle.
 */
public class BusTimetableListFragment$$Icepick<T extends BusTimetableListFragment> extends c_2.b_2<T> {
  private static final Map<String, d.a_2<?>> BUNDLERS = new HashMap<>();
  private static final c_2.a_2 H = new c_2.a_2("uk.co.tallevel.common.view.travel.bus.BusTimetableListFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // No state means nothing to restore; the fields keep their current values.
    if (state == null) {
      return;
    }
    target.url = H.b(state, "url");
    target.latLng = (LatLng) H.c(state, "latLng");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // The keys "url" and "latLng" must match those read in restore.
    H.a(state, "url", target.url);
    H.a(state, "latLng", target.latLng);
  }
}
