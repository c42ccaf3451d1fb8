/*
 * Declares the component that injects BusTimetableListFragment from the application component.
 */
package uk.co.tallevel.common.di.components;

import dagger.Component;
import uk.co.tallevel.common.view.travel.bus.BusTimetableListFragment;

@Component(dependencies = ApplicationComponent.class)
public interface BusTimetableComponent {

    void inject(BusTimetableListFragment fragment);
}
