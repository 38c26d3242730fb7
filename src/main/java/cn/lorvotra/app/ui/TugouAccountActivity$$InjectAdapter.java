/*
 * Supplies and fills TugouAccountActivity instances for the Dagger object graph. attach must run
 * first, because it looks up the BootstrapService binding and the members binding of
 * BootstrapActivity, and get and injectMembers later read both. get builds the activity with its
 * no-argument constructor and then injects it. injectMembers sets bootstrapService and then hands
 * the same object to the parent's binding for the inherited fields.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TugouAccountActivity$$InjectAdapter extends Binding<TugouAccountActivity> implements Provider<TugouAccountActivity>, MembersInjector<TugouAccountActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<BootstrapActivity> supertype;

  public TugouAccountActivity$$InjectAdapter() {
    // The false marks this binding as not a singleton, so each get call makes a new activity.
    super("cn.lorvotra.app.ui.TugouAccountActivity", "members/cn.lorvotra.app.ui.TugouAccountActivity", false, TugouAccountActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", TugouAccountActivity.class);
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", TugouAccountActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TugouAccountActivity get() {
    TugouAccountActivity result = new TugouAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TugouAccountActivity object) {
    object.bootstrapService = bootstrapService.get();
    supertype.injectMembers(object);
  }
}
