/*
 * Dagger binding that creates MyOrderListFragment and fills its injected fields. attach must run
 * first, because it resolves the BootstrapService, LogoutService and superclass members bindings
 * that injectMembers later reads. getDependencies reports those three to the graph as
 * members-injection dependencies. get() builds the fragment with its no-argument constructor and
 * then injects it.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyOrderListFragment$$InjectAdapter extends Binding<MyOrderListFragment> implements Provider<MyOrderListFragment>, MembersInjector<MyOrderListFragment> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<LogoutService> logoutService;
  private Binding<ItemSimpleListFragment> supertype;

  public MyOrderListFragment$$InjectAdapter() {
    // Registers both the provision key (the class name) and the members-injection key (with the
    // "members/" prefix). The false marks the binding as not a singleton, so each get() builds a
    // new fragment.
    super("cn.lorvotra.app.ui.MyOrderListFragment", "members/cn.lorvotra.app.ui.MyOrderListFragment", false, MyOrderListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", MyOrderListFragment.class);
    logoutService = (Binding<LogoutService>) linker.requestBinding("cn.lorvotra.app.authenticator.LogoutService", MyOrderListFragment.class);
    supertype = (Binding<ItemSimpleListFragment>) linker.requestBinding("members/cn.lorvotra.app.ui.ItemSimpleListFragment", MyOrderListFragment.class, false, true);
  }

  /**
   * Used internally to collect dependencies of member bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(logoutService);
    injectMembersBindings.add(supertype);
  }

  @Override public MyOrderListFragment get() {
    MyOrderListFragment result = new MyOrderListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MyOrderListFragment object) {
    object.bootstrapService = bootstrapService.get();
    object.logoutService = logoutService.get();
    // The fields declared here are set first, and then the superclass binding injects the fields
    // declared in ItemSimpleListFragment on the same object.
    supertype.injectMembers(object);
  }

}
