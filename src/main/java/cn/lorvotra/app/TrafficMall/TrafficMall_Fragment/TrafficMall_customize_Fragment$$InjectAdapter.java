/*
 * Supplies and field-injects TrafficMall_customize_Fragment through Dagger's binding API. attach
 * looks up the Bus, BootstrapService and NoBugFragment-members bindings, and getDependencies
 * reports them. get builds a fragment with its no-argument constructor and fills it through
 * injectMembers. attach must run before get or injectMembers, because the three binding fields
 * stay null until then.
 */
package cn.lorvotra.app.TrafficMall.TrafficMall_Fragment;

import cn.lorvotra.app.TrafficMall.util.NoBugFragment;
import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrafficMall_customize_Fragment$$InjectAdapter extends Binding<TrafficMall_customize_Fragment>
implements Provider<TrafficMall_customize_Fragment>, MembersInjector<TrafficMall_customize_Fragment> {
	private Binding<Bus> bus;
	private Binding<BootstrapService> bootstrapService;
	private Binding<NoBugFragment> supertype;

	public TrafficMall_customize_Fragment$$InjectAdapter() {
		// The first key is used for providing the fragment and the "members/" key for injecting an
		// existing one; false marks the binding as not a singleton.
		super("cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_customize_Fragment",
				"members/cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_customize_Fragment",
				false, TrafficMall_customize_Fragment.class);
	}

	@Override
	public void attach(Linker linker) {
		bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
				TrafficMall_customize_Fragment.class);
		bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
				"cn.lorvotra.app.core.BootstrapService",
				TrafficMall_customize_Fragment.class);
		// Uses the parent's "members/" key, so this binding is used only to inject NoBugFragment's
		// fields.
		supertype = (Binding<NoBugFragment>) linker
				.requestBinding("members/cn.lorvotra.app.TrafficMall.util.NoBugFragment",
						TrafficMall_customize_Fragment.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// All three are members-injection dependencies; getBindings stays empty because get needs
		// nothing beyond the constructor.
		injectMembersBindings.add(bus);
		injectMembersBindings.add(bootstrapService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public TrafficMall_customize_Fragment get() {
		TrafficMall_customize_Fragment result = new TrafficMall_customize_Fragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(TrafficMall_customize_Fragment object) {
		object.bus = bus.get();
		object.bootstrapService = bootstrapService.get();
		// The parent's fields are filled after this class's two fields.
		supertype.injectMembers(object);
	}
}
