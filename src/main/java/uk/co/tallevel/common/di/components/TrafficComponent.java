/*
 * Declares the component that injects a TrafficRecyclerAdapter, rather than a fragment, from the
 * application component.
 */
package uk.co.tallevel.common.di.components;

import dagger.Component;
import uk.co.tallevel.common.view.travel.traffic.TrafficRecyclerAdapter;

@Component(dependencies = ApplicationComponent.class)
public interface TrafficComponent {

    void inject(TrafficRecyclerAdapter adapter);
}
