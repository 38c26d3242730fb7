/*
 * Lets Dagger build and fill BillInuiryActivity without reflection. attach resolves the Bus and
 * BootstrapService bindings through the Linker, and getDependencies reports both as
 * members-injection dependencies. get creates the activity with its no-arg constructor and then
 * fills it, while injectMembers copies the current values into an existing instance. attach has to
 * run before get or injectMembers, or the binding fields are still null.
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
 * A {@code dagger.MembersInjector} subclass for
 * {@code cn.lorvotra.app.ui.BillInuiryActivity}. Injects {@code @Inject} fields
 * and invokes {@code @Inject} methods.
 */
public final class BillInuiryActivity$$InjectAdapter extends Binding<BillInuiryActivity>
    implements Provider<BillInuiryActivity>, MembersInjector<BillInuiryActivity> {
  private Binding<Bus> eventBus;
  private Binding<BootstrapService> bootstrapService;

  public BillInuiryActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, false for not a singleton (so each get
    // builds a new activity), and the class used in error messages.
    super("cn.lorvotra.app.ui.BillInuiryActivity", "members/cn.lorvotra.app.ui.BillInuiryActivity",
        false, BillInuiryActivity.class);
  }

  @Override public void attach(Linker linker) {
    eventBus =
        (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BillInuiryActivity.class);
    bootstrapService =
        (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService",
            BillInuiryActivity.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to getBindings, because construction takes no arguments. Only the two
    // injected fields depend on other bindings.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(bootstrapService);
  }

  @Override public BillInuiryActivity get() {
    BillInuiryActivity result = new BillInuiryActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BillInuiryActivity object) {
    // The fields are written directly, which works because they are visible within the package.
    object.eventBus = eventBus.get();
    object.bootstrapService = bootstrapService.get();
  }
}
