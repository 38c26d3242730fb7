/*
 * Supplies SettingVersionActivity to a Dagger object graph. attach looks up the BootstrapService
 * binding and the members binding of BootstrapActivity, and getDependencies reports both as
 * member-injection dependencies. injectMembers fills the activity's bootstrapService field, then
 * hands the object to the supertype binding so inherited fields are injected too. attach must run
 * before get or injectMembers, because both binding fields start out null.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingVersionActivity$$InjectAdapter extends Binding<SettingVersionActivity> implements Provider<SettingVersionActivity>, MembersInjector<SettingVersionActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<BootstrapActivity> supertype;

  public SettingVersionActivity$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; false marks the
    // binding as not a singleton.
    super("cn.lorvotra.app.ui.SettingVersionActivity", "members/cn.lorvotra.app.ui.SettingVersionActivity", false, SettingVersionActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", SettingVersionActivity.class);
    // The members/ key asks only for field injection of the superclass, not for construction of
    // it.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity", SettingVersionActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingVersionActivity get() {
    SettingVersionActivity result = new SettingVersionActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingVersionActivity object) {
    object.bootstrapService = bootstrapService.get();
    supertype.injectMembers(object);
  }

}
