package cn.lorvotra.app.interphone;

import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.ui.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to supply instances of {@link cn.lorvotra.app.interphone.CountryChooseActivity}.
 *
 * It was also necessary to be create since the field {@link cn.lorvotra.app.interphone.CountryChooseActivity#bootstrapService} 
 * had {@link javax.inject.Inject} annotation.
 *
 * To create the Binding constructor super is called with the fully qualified class of the provider,
 * the fully qualified class of the members that it is injecting, whether it is a singleton or not,
 * and finally, the injected members class itself.
 *
 * Each {@link javax.inject.Inject} annotation will have corresponding field instances and will be
 * linked in the attach method. The supertype field is the superclass of the current class. It is
 * linked by calling Linker.requestBinding() if and only if the superclass is not Object.
 *
 */
public final class CountryChooseActivity$$InjectAdapter extends Binding<CountryChooseActivity>
    implements Provider<CountryChooseActivity>, MembersInjector<CountryChooseActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<BootstrapActivity> supertype;

  public CountryChooseActivity$$InjectAdapter() {
    // The plain class name is the provider key and the "members/" key is the injection key; false
    // means not a singleton.
    super("cn.lorvotra.app.interphone.CountryChooseActivity", "members/cn.lorvotra.app.interphone.CountryChooseActivity", false,
        CountryChooseActivity.class);
  }

  /**
   * Link field's bindings. Requests bindings which are required by the
   * fields in the class.
   */
  @Override
  public void attach(Linker linker) {
    // BootstrapService must be bound in the object graph, or linking this adapter fails.
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
        "cn.lorvotra.app.core.BootstrapService", CountryChooseActivity.class);
    // Requesting the superclass members binding lets BootstrapActivity's own injected fields be
    // filled too.
    supertype =
        (Binding<BootstrapActivity>) linker.requestBinding("members/cn.lorvotra.app.ui.BootstrapActivity",
            CountryChooseActivity.class, false, true);
  }

  /**
   * Visits all field dependencies and adds them to the set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are needed only for member injection; the no-argument constructor needs no bindings.
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Get a new instance of the {@link cn.lorvotra.app.interphone.CountryChooseActivity} with constructor injection if available.
   */
  @Override
  public CountryChooseActivity get() {
    CountryChooseActivity result = new CountryChooseActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Set the fields in {@code object}. This uses the injectMembersBindings 
   * which was initialized in the {@link CountryChooseActivity$$InjectAdapter#attach}
   * method.
   */
  @Override
  public void injectMembers(CountryChooseActivity object) {
    // This class's field is set first, then the superclass fields are injected into the same
    // object.
    object.bootstrapService = bootstrapService.get();
    supertype.injectMembers(object);
  }
}
