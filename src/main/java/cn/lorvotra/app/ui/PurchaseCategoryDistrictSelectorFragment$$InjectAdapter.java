/*
 * Dagger 1 binding that creates PurchaseCategoryDistrictSelectorFragment instances and fills the
 * bootstrapService field of existing ones. The linker first calls attach to resolve the
 * BootstrapService binding. getDependencies then reports it as a members-injection dependency.
 * Only after that can get or injectMembers run, since both read the resolved binding.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection binding for {@link PurchaseCategoryDistrictSelectorFragment}.
 */
public final class PurchaseCategoryDistrictSelectorFragment$$InjectAdapter
    extends Binding<PurchaseCategoryDistrictSelectorFragment> implements Provider<PurchaseCategoryDistrictSelectorFragment>,
                                                                         MembersInjector<PurchaseCategoryDistrictSelectorFragment> {
  private Binding<BootstrapService> bootstrapService;

  public PurchaseCategoryDistrictSelectorFragment$$InjectAdapter() {
    // The first key is the provides key and the second the members key; false marks the binding as
    // not a singleton, so each get builds a new fragment.
    super("cn.lorvotra.app.ui.PurchaseCategoryDistrictSelectorFragment",
        "members/cn.lorvotra.app.ui.PurchaseCategoryDistrictSelectorFragment",
        false,
        PurchaseCategoryDistrictSelectorFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService",
        PurchaseCategoryDistrictSelectorFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
  }

  @Override
  public PurchaseCategoryDistrictSelectorFragment get() {
    PurchaseCategoryDistrictSelectorFragment result = new PurchaseCategoryDistrictSelectorFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PurchaseCategoryDistrictSelectorFragment object) {
    // Each call asks the binding for a value, so whether fragments share one service depends on
    // how BootstrapService itself is bound.
    object.bootstrapService = bootstrapService.get();
  }

}
