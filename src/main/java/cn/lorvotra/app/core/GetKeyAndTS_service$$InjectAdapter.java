/*
 * Supplies and populates GetKeyAndTS_service instances for Dagger. attach asks the linker for the
 * BootstrapService binding, getDependencies reports that binding as a members-injection
 * dependency, and injectMembers copies its value into the service's field. attach must run before
 * get or injectMembers, because both read the binding it stores.
 */
package cn.lorvotra.app.core;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects {@link BootstrapService} into {@link GetKeyAndTS_service}.
 */
public final class GetKeyAndTS_service$$InjectAdapter extends Binding<GetKeyAndTS_service> implements Provider<GetKeyAndTS_service>, MembersInjector<GetKeyAndTS_service> {
    private Binding<BootstrapService> bootstrapService;
    public GetKeyAndTS_service$$InjectAdapter() {
        // Registers under both the provider key and the members key; false marks the binding as
        // not a singleton, so each get builds a new service.
        super("cn.lorvotra.app.core.GetKeyAndTS_service", "members/cn.lorvotra.app.core.GetKeyAndTS_service", false, GetKeyAndTS_service.class);
    }
    @Override public void attach(Linker linker) {
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", GetKeyAndTS_service.class);
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bootstrapService);
    }
    @Override public GetKeyAndTS_service get() {
        GetKeyAndTS_service result = new GetKeyAndTS_service();
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(GetKeyAndTS_service object) {
        object.bootstrapService = bootstrapService.get();
    }
}
