/*
 * Lets the dependency injector build a MyOrderActionWithdrawActivity or fill the injected fields
 * of an existing one. attach must run first: it resolves the BootstrapService, Bus and
 * BootstrapActivity member bindings through the Linker, and only then can get or injectMembers
 * read from them.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyOrderActionWithdrawActivity$$InjectAdapter extends Binding<MyOrderActionWithdrawActivity> implements Provider<MyOrderActionWithdrawActivity>, MembersInjector<MyOrderActionWithdrawActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<Bus> eventBus;
  private Binding<BootstrapActivity> supertype;

  public MyOrderActionWithdrawActivity$$InjectAdapter() {
    // The first key serves requests for a whole instance and the "members/" key serves injection
    // into an existing one; false marks the binding as not a singleton.
    super("cn.lorvotra.app.ui.MyOrderActionWithdrawActivity", "members/cn.lorvotra.app.ui.MyOrderActionWithdrawActivity", false, MyOrderActionWithdrawActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", MyOrderActionWithdrawActivity.class);
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyOrderActionWithdrawActivity.class);
    // Requested by its members key so that injectMembers can hand the object up and have the
    // fields declared in BootstrapActivity filled too.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", MyOrderActionWithdrawActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyOrderActionWithdrawActivity get() {
    MyOrderActionWithdrawActivity result = new MyOrderActionWithdrawActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyOrderActionWithdrawActivity object) {
    // The subclass fields are set first, then the supertype binding fills the inherited ones on
    // the same object.
    object.bootstrapService = bootstrapService.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
