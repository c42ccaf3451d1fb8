/*
 * Connects the preferences fragment's views to its fields and handlers. The two switches are
 * stored and forward their checked state, and the spinner is stored and forwards the selected
 * position. homeSection is stored as a plain view. Two click targets that have no field call
 * viewPreferences and viewStatus through a debouncing listener. unbind nulls the four fields and
 * leaves the listeners on the views.
 */
package uk.co.tallevel.common.view.settings.preferences;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.tallevel.fli.clubapp.R;

public class PreferencesFragment$$ViewBinder<T extends uk.co.tallevel.common.view.settings.preferences.PreferencesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_preferences_notifications, "field 'notificationSwitch' and method 'onNotificationsSwitched'");
    target.notificationSwitch = finder.<SwitchCompat>castView(view, R.id.fragment_preferences_notifications, "field 'notificationSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onNotificationsSwitched(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_prefernces_home_screen, "field 'homeSpinner' and method 'onHomeScreenSelected'");
    target.homeSpinner = finder.<Spinner>castView(view, R.id.fragment_prefernces_home_screen, "field 'homeSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on, and the fragment maps it to a stored class name.
          // Setting the adapter or the selection from code can also trigger this callback.
          target.onHomeScreenSelected(p2);
        }

        // An empty selection is ignored, so the saved home screen stays as it was.
        @Override
        public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_preferences_ibeacon_notifications, "field 'beaconSwitch' and method 'onBeaconNotificationsSwitched'");
    target.beaconSwitch = finder.<SwitchCompat>castView(view, R.id.fragment_preferences_ibeacon_notifications, "field 'beaconSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onBeaconNotificationsSwitched(p1);
        }
      });
    // Bound with no cast and no listener; the fragment only changes its visibility.
    target.homeSection = finder.findRequiredView(source, R.id.fragment_preferences_home_section, "field 'homeSection'");
    view = finder.findRequiredView(source, R.id.fragment_preferences_hivecore, "method 'viewPreferences'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.viewPreferences();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_preferences_status, "method 'viewStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.viewStatus();
        }
      });
  }

  @Override public void unbind(T target) {
    target.notificationSwitch = null;
    target.homeSpinner = null;
    target.beaconSwitch = null;
    target.homeSection = null;
  }
}
