/*
 * Provides MainActivity to Dagger and fills its injected fields. attach asks the linker for the
 * service-provider binding and for the members-only binding of BootstrapFragmentActivity, and
 * getDependencies reports both as member-injection dependencies. get builds a new activity and
 * passes it to injectMembers.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<BootstrapFragmentActivity> supertype;

    public MainActivity$$InjectAdapter() {
        // The first key names the provided instance and the second the members-only key; false
        // marks it as no singleton, so each get builds a fresh activity.
        super("cn.lorvotra.app.ui.MainActivity", "members/cn.lorvotra.app.ui.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("cn.lorvotra.app.BootstrapServiceProvider", MainActivity.class);
        // This is requested by the members key, so only the superclass's field injection is
        // linked, not its construction.
        supertype = (Binding<BootstrapFragmentActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapFragmentActivity", MainActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(serviceProvider);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainActivity get() {
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        // The own field is set first and the superclass fields after it, so both levels are filled
        // on the same object.
        object.serviceProvider = serviceProvider.get();
        supertype.injectMembers(object);
    }
}
