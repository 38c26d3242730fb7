package cn.lorvotra.app.TrafficMall;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to help it instantiate and inject dependencies.
 */
public final class TrafficMall_Activity$$InjectAdapter extends Binding<TrafficMall_Activity> implements Provider<TrafficMall_Activity>, MembersInjector<TrafficMall_Activity>
{
	private Binding<BootstrapService> bootstrapService;

	/**
	 * Creates a binding for dagger, specifying the provider key, the members key, whether it is a singleton, and the type
	 * that requires it.
	 */
	public TrafficMall_Activity$$InjectAdapter()
	{
		// The provider key is the class name and the members key adds the "members/" prefix. false
		// marks the binding as not a singleton.
		super(  "cn.lorvotra.app.TrafficMall.TrafficMall_Activity",
				"members/cn.lorvotra.app.TrafficMall.TrafficMall_Activity",
				false,
				TrafficMall_Activity.class);
	}

	/**
	 * Requests the bindings this class depends on from the linker.
	 *
	 * @param linker
	 *            The linker from the injector that handles dependency injection.
	 *
	 */
	@Override
	public void attach(final Linker linker)
	{
		bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", TrafficMall_Activity.class);
	}

	/**
	 * Adds the bindings needed to inject the members of this class.
	 */
	@Override
	public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
	{
		// Only member bindings are reported. getBindings stays empty because construction uses the
		// plain no-arg constructor.
		injectMembersBindings.add(bootstrapService);
	}

	/**
	 * Creates a new instance and injects its members.
	 */
	@Override
	public TrafficMall_Activity get()
	{
		final TrafficMall_Activity result = new TrafficMall_Activity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the dependencies into the given object.
	 */
	@Override
	public void injectMembers(final TrafficMall_Activity object)
	{
		// Android creates activities itself, so the service reaches an existing activity through
		// this method, not get().
		object.bootstrapService = bootstrapService.get();
	}
}
