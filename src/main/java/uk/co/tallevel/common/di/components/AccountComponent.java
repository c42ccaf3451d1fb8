/*
 * Declares the Dagger component that injects AccountFragment using the application component's
 * objects.
 */
package uk.co.tallevel.common.di.components;

import dagger.Component;
import uk.co.tallevel.common.view.settings.account.AccountFragment;

@Component(dependencies = ApplicationComponent.class)
public interface AccountComponent {

    void inject(AccountFragment fragment);
}
