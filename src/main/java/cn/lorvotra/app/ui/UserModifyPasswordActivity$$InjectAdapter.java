package cn.lorvotra.app.ui;

import cn.lorvotra.app.authenticator.ActionBarAccountAuthenticatorActivity;
import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to supply values to ObjectGraph.inject(). Should not be
 * used by apps.
 */
public final class UserModifyPasswordActivity$$InjectAdapter extends
		Binding<UserModifyPasswordActivity> implements
		Provider<UserModifyPasswordActivity>,
		MembersInjector<UserModifyPasswordActivity> {
	/**
	 * Dagger adapter. It fills bootstrapService and then runs the injection of
	 * ActionBarAccountAuthenticatorActivity on the same instance.
	 */
	private Binding<BootstrapService> bootstrapService;
	private Binding<ActionBarAccountAuthenticatorActivity> supertype;

	public UserModifyPasswordActivity$$InjectAdapter() {
		// The first key is used for provisioning, the "members/" key for field injection. The
		// false flag marks the binding as not a singleton.
		super("cn.lorvotra.app.ui.UserModifyPasswordActivity",
				"members/cn.lorvotra.app.ui.UserModifyPasswordActivity", false,
				UserModifyPasswordActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time according
	 * to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		bootstrapService = (Binding<BootstrapService>) linker
				.requestBinding("cn.lorvotra.app.core.BootstrapService",
						UserModifyPasswordActivity.class);
		// Requested through the "members/" key, so only the parent's injected fields are filled
		// and no parent instance is built.
		supertype = (Binding<ActionBarAccountAuthenticatorActivity>) linker
				.requestBinding(
						"members/cn.lorvotra.app.authenticator.ActionBarAccountAuthenticatorActivity",
						UserModifyPasswordActivity.class, false, true);
	}

	/**
	 * Used internally to obtain dependencies for static injections and
	 * constructor injections.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Both go to the members set because the class has no injected constructor.
		injectMembersBindings.add(bootstrapService);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns the fully-injected instance by obtaining the values of @Inject
	 * fields and calling their associated @Inject methods, if any.
	 */
	@Override
	public UserModifyPasswordActivity get() {
		UserModifyPasswordActivity result = new UserModifyPasswordActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any @Inject fields and calls any @Inject methods on the provided
	 * instance.
	 */
	@Override
	public void injectMembers(UserModifyPasswordActivity object) {
		// This class's own field is set before the parent's members are injected.
		object.bootstrapService = bootstrapService.get();
		supertype.injectMembers(object);
	}
}
