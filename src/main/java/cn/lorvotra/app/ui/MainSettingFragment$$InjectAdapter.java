/*
 * Supplies MainSettingFragment instances and fills their injected fields for Dagger's runtime
 * graph. The linker calls attach first to resolve the Bus, BootstrapService and LogoutService
 * bindings by key. getDependencies then reports them as members-injection dependencies. get or
 * injectMembers copies each binding's current value into the fragment's fields.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the members of MainSettingFragment.
 */
public final class MainSettingFragment$$InjectAdapter extends Binding<MainSettingFragment> implements Provider<MainSettingFragment>, MembersInjector<MainSettingFragment> {
    private Binding<Bus> eventBus;
    private Binding<BootstrapService> bootstrapService;
    private Binding<LogoutService> logoutService;

    /**
     * The false flag marks the binding as not a singleton, and the members key lets the same
     * adapter inject fragments created elsewhere, such as by the platform.
     */
    public MainSettingFragment$$InjectAdapter() {
        super("cn.lorvotra.app.ui.MainSettingFragment", "members/cn.lorvotra.app.ui.MainSettingFragment", false, MainSettingFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Must run before get or injectMembers; until then all three binding fields are null.
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainSettingFragment.class);
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", MainSettingFragment.class);
        logoutService = (Binding<LogoutService>) linker.requestBinding("cn.lorvotra.app.authenticator.LogoutService", MainSettingFragment.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(bootstrapService);
        injectMembersBindings.add(logoutService);
    }

    @Override
    public MainSettingFragment get() {
        MainSettingFragment result = new MainSettingFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainSettingFragment object) {
        object.eventBus = eventBus.get();
        object.bootstrapService = bootstrapService.get();
        object.logoutService = logoutService.get();
    }

}
