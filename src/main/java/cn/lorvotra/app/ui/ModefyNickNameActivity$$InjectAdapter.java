/*
 * Dagger binding that creates and fills a ModefyNickNameActivity. attach looks up the
 * BootstrapService binding and the members binding of BootstrapActivity. injectMembers then sets
 * the service field and passes the same object to the supertype binding. attach must run before
 * get or injectMembers, since both read the fields it sets.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to use for injecting ModefyNickNameActivity.
 */
public final class ModefyNickNameActivity$$InjectAdapter extends Binding<ModefyNickNameActivity>
    implements Provider<ModefyNickNameActivity>, MembersInjector<ModefyNickNameActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<BootstrapActivity> supertype;

  public ModefyNickNameActivity$$InjectAdapter() {
    // The first key is the provide key and the second, with the "members/" prefix, is the members
    // key; false means no singleton is cached.
    super("cn.lorvotra.app.ui.ModefyNickNameActivity", "members/cn.lorvotra.app.ui.ModefyNickNameActivity", false, ModefyNickNameActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", ModefyNickNameActivity.class);
    // A members-only binding of the superclass, so the fields BootstrapActivity declares are
    // injected as well.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", ModefyNickNameActivity.class, false, true);
  }

  /**
   * Both bindings are used only while filling fields, not while constructing, so they go in the
   * members set and getBindings stays empty.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override public ModefyNickNameActivity get() {
    ModefyNickNameActivity result = new ModefyNickNameActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ModefyNickNameActivity object) {
    object.bootstrapService = bootstrapService.get();
    // The subclass field is set first, then the superclass fields are filled on the same object.
    supertype.injectMembers(object);
  }

}
