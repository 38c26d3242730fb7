/*
 * Lets Dagger create TrafficMall_europe_Fragment and fill its @Inject field. attach() must run
 * first, because it resolves both bindings that get() and injectMembers() later read. get() builds
 * the fragment with its no-arg constructor and passes it to injectMembers(), which sets
 * bootstrapService and then lets the NoBugFragment members binding inject the superclass fields.
 */
package cn.lorvotra.app.TrafficMall.TrafficMall_Fragment;

import cn.lorvotra.app.TrafficMall.util.NoBugFragment;
import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger that assists in the injection of instances of class
 * {@link TrafficMall_europe_Fragment}. This class is able to
 * instantiate instances of {@code TrafficMall_europe_Fragment} on
 * demand and inject values into their {@link Inject @Inject} fields.
 */
public final class TrafficMall_europe_Fragment$$InjectAdapter extends Binding<TrafficMall_europe_Fragment>
    implements Provider<TrafficMall_europe_Fragment>, MembersInjector<TrafficMall_europe_Fragment> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<NoBugFragment> supertype;

  public TrafficMall_europe_Fragment$$InjectAdapter() {
    // The second key, with the members/ prefix, names field injection for this class; false marks
    // the binding as no singleton, so every get() builds a new fragment.
    super("cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_europe_Fragment", "members/cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_europe_Fragment", false, TrafficMall_europe_Fragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", TrafficMall_europe_Fragment.class);
    // Asks only for the superclass's field injection, not for a way to construct NoBugFragment.
    supertype = (Binding<NoBugFragment>) linker.requestBinding("members/cn.lorvotra.app.TrafficMall.util.NoBugFragment", TrafficMall_europe_Fragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members bindings; getBindings stays empty because construction needs nothing
    // injected.
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TrafficMall_europe_Fragment get() {
    TrafficMall_europe_Fragment result = new TrafficMall_europe_Fragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TrafficMall_europe_Fragment object) {
    // Reads the binding stored by attach(); before attach() the field is still null and this line
    // would throw.
    object.bootstrapService = bootstrapService.get();
    supertype.injectMembers(object);
  }

}
