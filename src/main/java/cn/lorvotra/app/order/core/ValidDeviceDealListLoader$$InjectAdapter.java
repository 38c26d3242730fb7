/*
 * Injects the members of ValidDeviceDealListLoader. attach requests a binding for the service and
 * one for the members of ThrowableLoader. getDependencies reports both as member-injection
 * dependencies. injectMembers assigns the service and then hands the same object to the superclass
 * binding. Both bindings are null until attach has run.
 */
package cn.lorvotra.app.order.core;

import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.ui.ThrowableLoader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ValidDeviceDealListLoader$$InjectAdapter extends Binding<ValidDeviceDealListLoader>
    implements MembersInjector<ValidDeviceDealListLoader> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<ThrowableLoader> supertype;

  public ValidDeviceDealListLoader$$InjectAdapter() {
    // The key has a members prefix and there is no provide key, so this binding only injects
    // fields.
    super(null, "members/cn.lorvotra.app.order.core.ValidDeviceDealListLoader", false, ValidDeviceDealListLoader.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", ValidDeviceDealListLoader.class);
    // Superclass injections are optional here, and the binding is flagged as coming from a
    // library.
    supertype = (Binding<ThrowableLoader>) linker.requestBinding("members/cn.lorvotra.app.ui.ThrowableLoader", ValidDeviceDealListLoader.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ValidDeviceDealListLoader object) {
    object.bootstrapService = bootstrapService.get();
    supertype.injectMembers(object);
  }
}
