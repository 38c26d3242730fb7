/*
 * Dagger binding that both creates MyOrderActionChangeBookTimeActivity and fills its injected
 * fields. The linker calls attach first to resolve bindings for the service, the Otto bus and
 * BootstrapActivity's members; until then the three fields are null and get or injectMembers would
 * fail. getDependencies reports all three as members-injection dependencies so the graph can be
 * checked. get constructs an instance and hands it to injectMembers, which sets this class's own
 * fields and then lets the supertype binding fill the inherited ones.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A type-safe {@link dagger.internal.Binding binding} and {@link MembersInjector members injector}
 * for {@link MyOrderActionChangeBookTimeActivity}.
 */
public final class MyOrderActionChangeBookTimeActivity$$InjectAdapter extends Binding<MyOrderActionChangeBookTimeActivity>
        implements Provider<MyOrderActionChangeBookTimeActivity>, MembersInjector<MyOrderActionChangeBookTimeActivity> {
    private Binding<BootstrapService> bootstrapService;
    private Binding<Bus> eventBus;
    private Binding<BootstrapActivity> supertype;

    public MyOrderActionChangeBookTimeActivity$$InjectAdapter() {
        // Registers under the class name for provision and under the members/ key for field
        // injection; the false flag marks it as not a singleton, so each get builds a new
        // activity.
        super("cn.lorvotra.app.ui.MyOrderActionChangeBookTimeActivity", "members/cn.lorvotra.app.ui.MyOrderActionChangeBookTimeActivity", false, MyOrderActionChangeBookTimeActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", MyOrderActionChangeBookTimeActivity.class);
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyOrderActionChangeBookTimeActivity.class);
        // The members/ key asks only for BootstrapActivity's field injection, not for a way to
        // construct it.
        supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", MyOrderActionChangeBookTimeActivity.class, false, true);
    }

    /**
     * Used internally to collect dependencies for bindings/providers.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bootstrapService);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MyOrderActionChangeBookTimeActivity get() {
        MyOrderActionChangeBookTimeActivity result = new MyOrderActionChangeBookTimeActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyOrderActionChangeBookTimeActivity object) {
        object.bootstrapService = bootstrapService.get();
        object.eventBus = eventBus.get();
        // Runs after this class's own fields are set, so the inherited fields are filled by
        // BootstrapActivity's binding.
        supertype.injectMembers(object);
    }

}
