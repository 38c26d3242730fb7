/*
 * Injects the members of DeviceDealListLoader. attach gets one binding for the service and one for
 * the superclass members. injectMembers writes the service into the loader's field and then lets
 * the superclass binding fill in its own fields. Both bindings stay null until attach has run, so
 * attach must come before injectMembers.
 */
package cn.lorvotra.app.order.core;

import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.ui.ThrowableLoader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DeviceDealListLoader$$InjectAdapter extends Binding<DeviceDealListLoader>
    implements MembersInjector<DeviceDealListLoader> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<ThrowableLoader> supertype;

  public DeviceDealListLoader$$InjectAdapter() {
    // This binding only injects members: it has no provide key and is not a singleton.
    super(null, "members/cn.lorvotra.app.order.core.DeviceDealListLoader", false, DeviceDealListLoader.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", DeviceDealListLoader.class);
    // The superclass binding is requested with injections optional and marked as coming from a
    // library.
    supertype = (Binding<ThrowableLoader>) linker.requestBinding("members/cn.lorvotra.app.ui.ThrowableLoader", DeviceDealListLoader.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DeviceDealListLoader object) {
    object.bootstrapService = bootstrapService.get();
    // The subclass field is set first, and then the superclass injection runs on the same object.
    supertype.injectMembers(object);
  }
}
