/*
 * Lets Dagger build and fill CallRechargeFragment. attach looks up the BootstrapService binding
 * through the Linker, getDependencies reports it as a members-injection dependency, and
 * injectMembers copies its value into the fragment's field. get uses the no-arg constructor and
 * then injects. attach has to run first, or the binding is still null.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} subclass for
 * {@code cn.lorvotra.app.ui.CallRechargeFragment}. Injects {@code @Inject}
 * fields and invokes {@code @Inject} methods.
 */
public final class CallRechargeFragment$$InjectAdapter extends Binding<CallRechargeFragment>
    implements Provider<CallRechargeFragment>, MembersInjector<CallRechargeFragment> {
  private Binding<BootstrapService> bootstrapService;

  public CallRechargeFragment$$InjectAdapter() {
    // false marks the fragment as not a singleton, so each get creates a new instance.
    super("cn.lorvotra.app.ui.CallRechargeFragment", "members/cn.lorvotra.app.ui.CallRechargeFragment",
        false, CallRechargeFragment.class);
  }

  @Override public void attach(Linker linker) {
    bootstrapService =
        (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService",
            CallRechargeFragment.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Construction needs nothing, so getBindings stays empty.
    injectMembersBindings.add(bootstrapService);
  }

  @Override public CallRechargeFragment get() {
    CallRechargeFragment result = new CallRechargeFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CallRechargeFragment object) {
    object.bootstrapService = bootstrapService.get();
  }
}
