/*
 * Supplies ModifyGenderActivity instances to the Dagger object graph and fills the injectable
 * fields of existing ones. The linker calls attach first to resolve the BootstrapService binding
 * and the members binding of BootstrapActivity. get and injectMembers read both bindings, so they
 * depend on attach having run.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModifyGenderActivity$$InjectAdapter extends Binding<ModifyGenderActivity>
    implements Provider<ModifyGenderActivity>, MembersInjector<ModifyGenderActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<BootstrapActivity> supertype;

  public ModifyGenderActivity$$InjectAdapter() {
    // Registers both the provide key and the members key; false marks this binding as not a
    // singleton, so each get builds a new activity.
    super("cn.lorvotra.app.ui.ModifyGenderActivity", "members/cn.lorvotra.app.ui.ModifyGenderActivity", false, ModifyGenderActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", ModifyGenderActivity.class);
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", ModifyGenderActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    // Only members-injection dependencies are reported, because construction uses the no-argument
    // constructor and needs nothing.
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModifyGenderActivity get() {
    ModifyGenderActivity result = new ModifyGenderActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModifyGenderActivity object) {
    object.bootstrapService = bootstrapService.get();
    // Delegating after setting the local field also fills the fields declared on
    // BootstrapActivity.
    supertype.injectMembers(object);
  }

}
