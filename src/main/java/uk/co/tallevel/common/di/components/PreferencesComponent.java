/*
 * Declares the component that injects PreferencesFragment from the application component.
 */
package uk.co.tallevel.common.di.components;

import dagger.Component;
import uk.co.tallevel.common.view.settings.preferences.PreferencesFragment;

@Component(dependencies = ApplicationComponent.class)
public interface PreferencesComponent {

    void inject(PreferencesFragment fragment);
}
