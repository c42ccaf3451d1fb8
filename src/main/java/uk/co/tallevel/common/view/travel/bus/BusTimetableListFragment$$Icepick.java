/*
 * Saves and restores the url and latLng fields of BusTimetableListFragment in a Bundle through the
 * Icepick helper, so a recreated page gets back its stop's feed and map position. restore does
 * nothing for a null bundle and reads its own fields before calling the parent. save calls the
 * parent first and then writes both fields.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BusTimetableListFragment$$Icepick<T extends BusTimetableListFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("uk.co.tallevel.common.view.travel.bus.BusTimetableListFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.url = H.getString(state, "url");
    target.latLng = (LatLng) H.getParcelable(state, "latLng");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "url", target.url);
    H.putParcelable(state, "latLng", target.latLng);
  }
}
