/*
 * Dagger binding that creates Trafficmall_Flow_Message_Activity and fills its bootstrapService
 * field. The linker calls attach first to resolve the BootstrapService binding, and
 * getDependencies then reports that binding as a members-injection dependency. get and
 * injectMembers copy its current instance into the activity's package-visible field, so attach
 * must run before either of them.
 */
package cn.lorvotra.app.TrafficMall;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Trafficmall_Flow_Message_Activity$$InjectAdapter extends Binding<Trafficmall_Flow_Message_Activity> implements Provider<Trafficmall_Flow_Message_Activity>, MembersInjector<Trafficmall_Flow_Message_Activity> {
    private Binding<BootstrapService> bootstrapService;

    public Trafficmall_Flow_Message_Activity$$InjectAdapter() {
        // The first key is the provide key and the second the members key; false marks this
        // binding as not a singleton.
        super("cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity", "members/cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity", false, Trafficmall_Flow_Message_Activity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", Trafficmall_Flow_Message_Activity.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.bootstrapService);
    }

    @Override
    public Trafficmall_Flow_Message_Activity get() {
        Trafficmall_Flow_Message_Activity result = new Trafficmall_Flow_Message_Activity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(Trafficmall_Flow_Message_Activity object) {
        object.bootstrapService = this.bootstrapService.get();
    }
}
