/*
 * Dagger binding that creates and fills a UserUpdateProfileActivity. attach asks the linker for
 * the BootstrapServiceProvider binding and the members binding of BootstrapFragmentActivity, and
 * getDependencies reports both as member-injection dependencies. get constructs the activity and
 * passes it to injectMembers, so attach must have run first, because both fields start null.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserUpdateProfileActivity$$InjectAdapter extends Binding<UserUpdateProfileActivity> implements Provider<UserUpdateProfileActivity>, MembersInjector<UserUpdateProfileActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<BootstrapFragmentActivity> supertype;

  public UserUpdateProfileActivity$$InjectAdapter() {
    super("cn.lorvotra.app.ui.UserUpdateProfileActivity", "members/cn.lorvotra.app.ui.UserUpdateProfileActivity", false, UserUpdateProfileActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("cn.lorvotra.app.BootstrapServiceProvider", UserUpdateProfileActivity.class);
    // The supertype is requested by its members key, so only its field injection is used, never
    // its construction.
    supertype = (Binding<BootstrapFragmentActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapFragmentActivity", UserUpdateProfileActivity.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
    injectMembersBindings.add(supertype);
  }

  @Override public UserUpdateProfileActivity get() {
    UserUpdateProfileActivity result = new UserUpdateProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UserUpdateProfileActivity object) {
    object.serviceProvider = serviceProvider.get();
    // Supertype injection runs after this class's own field and fills the fields that
    // BootstrapFragmentActivity declares.
    supertype.injectMembers(object);
  }
}
