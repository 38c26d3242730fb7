/*
 * Dagger binding that builds UserRegisterActivity and fills its injected fields. attach looks up
 * the bindings for BootstrapService and for BootstrapActivity's members through the Linker. get
 * and injectMembers then use them. They must not run before attach, because both binding fields
 * are assigned only there. injectMembers sets this class's own field first, then hands the same
 * object to the superclass binding.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class UserRegisterActivity$$InjectAdapter extends Binding<UserRegisterActivity> implements Provider<UserRegisterActivity>, MembersInjector<UserRegisterActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<BootstrapActivity> supertype;

  public UserRegisterActivity$$InjectAdapter() {
    // The first key is used to provide the activity and the "members/" key to inject it; false
    // marks the binding as not a singleton.
    super("cn.lorvotra.app.ui.UserRegisterActivity", "members/cn.lorvotra.app.ui.UserRegisterActivity", false, cn.lorvotra.app.ui.UserRegisterActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", cn.lorvotra.app.ui.UserRegisterActivity.class);
    // The "members/" key asks for the binding that injects BootstrapActivity's fields into an
    // existing object, not one that constructs a BootstrapActivity.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", cn.lorvotra.app.ui.UserRegisterActivity.class, false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go only into injectMembersBindings because the activity is built with a no-argument
    // constructor, so getBindings stays untouched.
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserRegisterActivity get() {
    // Built with its no-argument constructor, then filled in by injectMembers before it is
    // returned.
    UserRegisterActivity result = new UserRegisterActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserRegisterActivity object) {
    object.bootstrapService = bootstrapService.get();
    supertype.injectMembers(object);
  }
}
