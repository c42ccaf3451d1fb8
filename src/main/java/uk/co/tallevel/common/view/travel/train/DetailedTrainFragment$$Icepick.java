/*
 * Saves and restores DetailedTrainFragment.trainDetailed as a Serializable in a Bundle, under the
 * key "trainDetailed". restore does nothing for a null Bundle.
 */
package uk.co.tallevel.common.view.travel.train;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import uk.co.tallevel.common.view.travel.train.model.TrainDeparture;

public class DetailedTrainFragment$$Icepick<T extends uk.co.tallevel.common.view.travel.train.DetailedTrainFragment>
  extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("uk.co.tallevel.common.view.travel.train.DetailedTrainFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The cast needs the stored value to be a TrainDeparture or null.
    target.trainDetailed = (TrainDeparture) H.getSerializable(state, "trainDetailed");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    // The superclass state is written first; this field is then added to the same Bundle.
    super.save(target, state);
    H.putSerializable(state, "trainDetailed", target.trainDetailed);
  }
}
