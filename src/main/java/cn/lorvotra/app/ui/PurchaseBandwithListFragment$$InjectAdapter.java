/*
 * Dagger binding that builds the list fragment and fills its injected members. attach requests the
 * service, logout service and superclass members bindings from the linker. getDependencies reports
 * all three as members-injection dependencies. get constructs a fragment and passes it to
 * injectMembers, which sets the two fields and then lets the superclass binding inject the
 * inherited members.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PurchaseBandwithListFragment$$InjectAdapter extends Binding<PurchaseBandwithListFragment> implements Provider<PurchaseBandwithListFragment>, MembersInjector<PurchaseBandwithListFragment> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<LogoutService> logoutService;
  private Binding<ItemSimpleListFragment> supertype;

  public PurchaseBandwithListFragment$$InjectAdapter() {
    // Registers the class under both its provide key and its members key; false marks it as not a
    // singleton.
    super("cn.lorvotra.app.ui.PurchaseBandwithListFragment", "members/cn.lorvotra.app.ui.PurchaseBandwithListFragment", false, cn.lorvotra.app.ui.PurchaseBandwithListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", cn.lorvotra.app.ui.PurchaseBandwithListFragment.class);
    logoutService = (Binding<LogoutService>) linker.requestBinding("cn.lorvotra.app.authenticator.LogoutService", cn.lorvotra.app.ui.PurchaseBandwithListFragment.class);
    // Asks for the superclass's members binding so the fields ItemSimpleListFragment declares for
    // injection are filled as well.
    supertype = (Binding<ItemSimpleListFragment>) linker.requestBinding("members/cn.lorvotra.app.ui.ItemSimpleListFragment", cn.lorvotra.app.ui.PurchaseBandwithListFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(logoutService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public cn.lorvotra.app.ui.PurchaseBandwithListFragment get() {
    cn.lorvotra.app.ui.PurchaseBandwithListFragment result = new cn.lorvotra.app.ui.PurchaseBandwithListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(cn.lorvotra.app.ui.PurchaseBandwithListFragment object) {
    object.bootstrapService = bootstrapService.get();
    object.logoutService = logoutService.get();
    // The fields of this class are set first, then the superclass members.
    supertype.injectMembers(object);
  }
}
