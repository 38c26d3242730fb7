/*
 * Dagger binding that builds MainMyOrderFragment and fills its two injected fields. attach must
 * run first, because it resolves the Bus and BootstrapService bindings that get and injectMembers
 * read. getDependencies reports them as member dependencies only, since the fragment is built with
 * no constructor arguments.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainMyOrderFragment$$InjectAdapter extends Binding<MainMyOrderFragment> implements Provider<MainMyOrderFragment>, MembersInjector<MainMyOrderFragment> {
    private Binding<Bus> eventBus;
    private Binding<BootstrapService> bootstrapService;

    public MainMyOrderFragment$$InjectAdapter() {
        // Arguments are the provide key, the members-injection key, false for not a singleton, and
        // the class that requires the binding, so each get builds a new fragment.
        super("cn.lorvotra.app.ui.MainMyOrderFragment", "members/cn.lorvotra.app.ui.MainMyOrderFragment", false, MainMyOrderFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainMyOrderFragment.class);
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", MainMyOrderFragment.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(bootstrapService);
    }

    @Override public MainMyOrderFragment get() {
        MainMyOrderFragment result = new MainMyOrderFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainMyOrderFragment object) {
        // Assigns the package-visible fields directly from the bindings resolved in attach.
        object.eventBus = eventBus.get();
        object.bootstrapService = bootstrapService.get();
    }
}
