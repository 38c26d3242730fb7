package cn.lorvotra.app.TrafficMall.TrafficMall_Fragment;

import cn.lorvotra.app.TrafficMall.util.NoBugFragment;
import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to help it instantiate and inject dependencies.
 */
public final class TrafficMall_africa_Fragment$$InjectAdapter extends Binding<TrafficMall_africa_Fragment> implements Provider<TrafficMall_africa_Fragment>, MembersInjector<TrafficMall_africa_Fragment>
{
	private Binding<BootstrapService> bootstrapService;
	/**
	 * Binding for the members of NoBugFragment, so any fields injected there are filled in too.
	 */
	private Binding<NoBugFragment> supertype;

	/**
	 * Creates a binding for dagger, specifying the provider key, the members key, whether it is a singleton, and the type
	 * that requires it.
	 */
	public TrafficMall_africa_Fragment$$InjectAdapter()
	{
		super(  "cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_africa_Fragment",
				"members/cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_africa_Fragment",
				false,
				TrafficMall_africa_Fragment.class);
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
		bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", TrafficMall_africa_Fragment.class);
		// The trailing flags allow NoBugFragment to have no injected fields of its own without
		// failing the link.
		supertype = (Binding<NoBugFragment>) linker.requestBinding("members/cn.lorvotra.app.TrafficMall.util.NoBugFragment", TrafficMall_africa_Fragment.class, false,
				true);
	}

	/**
	 * Adds the bindings needed to inject the members of this class.
	 */
	@Override
	public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(bootstrapService);
		// The own field and the supertype are both member dependencies. getBindings stays empty
		// because construction uses the plain no-arg constructor.
		injectMembersBindings.add(supertype);
	}

	/**
	 * Creates a new instance and injects its members.
	 */
	@Override
	public TrafficMall_africa_Fragment get()
	{
		final TrafficMall_africa_Fragment result = new TrafficMall_africa_Fragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the dependencies into the given object.
	 */
	@Override
	public void injectMembers(final TrafficMall_africa_Fragment object)
	{
		object.bootstrapService = bootstrapService.get();
		// The subclass field is set first. After that, the supertype's members are injected on the
		// same object.
		supertype.injectMembers(object);
	}
}
