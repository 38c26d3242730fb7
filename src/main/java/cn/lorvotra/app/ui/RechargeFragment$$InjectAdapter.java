/*
 * Dagger 1 binding that builds RechargeFragment and injects its bootstrapService field. attach
 * must run first, because it resolves the BootstrapService binding that getDependencies reports
 * and that get and injectMembers read.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection binding for {@link RechargeFragment}.
 *
 */
public final class RechargeFragment$$InjectAdapter extends Binding<RechargeFragment> implements Provider<RechargeFragment>,
                                                                                                        MembersInjector<RechargeFragment> {
  private Binding<BootstrapService> bootstrapService;

  public RechargeFragment$$InjectAdapter() {
    // Both keys carry the class name; false marks the binding as not a singleton, so each get
    // builds a new fragment.
    super("cn.lorvotra.app.ui.RechargeFragment", "members/cn.lorvotra.app.ui.RechargeFragment", false, RechargeFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", RechargeFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, since the fragment is built with its
    // no-argument constructor.
    injectMembersBindings.add(bootstrapService);
  }

  @Override
  public RechargeFragment get() {
    RechargeFragment result = new RechargeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RechargeFragment object) {
    object.bootstrapService = bootstrapService.get();
  }

}
