/*
 * Lets Dagger build a MainHomeFragment and fill its eventBus and bootstrapService fields. attach
 * looks both bindings up by key and must run before injectMembers, which reads them.
 * getDependencies reports both as member dependencies, and get creates the fragment with its
 * no-argument constructor before injecting.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to construct {@link MainHomeFragment MainHomeFragments} with injected fields.
 *
 * Do not modify!
 */
public final class MainHomeFragment$$InjectAdapter extends Binding<MainHomeFragment> implements Provider<MainHomeFragment>, MembersInjector<MainHomeFragment> {

  private Binding<BootstrapService> bootstrapService;
  private Binding<Bus> eventBus;

  public MainHomeFragment$$InjectAdapter() {
    // These are the keys for providing the fragment and for injecting its members; false means get
    // builds a new fragment on every call.
    super("cn.lorvotra.app.ui.MainHomeFragment", "members/cn.lorvotra.app.ui.MainHomeFragment", false,
        MainHomeFragment.class);
  }

  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainHomeFragment.class);
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", MainHomeFragment.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(bootstrapService);
  }

  @Override public MainHomeFragment get() {
    MainHomeFragment result = new MainHomeFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MainHomeFragment object) {
    object.eventBus = eventBus.get();
    object.bootstrapService = bootstrapService.get();
  }
}
