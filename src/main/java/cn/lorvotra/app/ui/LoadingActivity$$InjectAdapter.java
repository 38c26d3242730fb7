package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LoadingActivity>} implementation which satisfies dependencies
 * of instances, and also specifies which {@code Binding<Foo>} it's interested in
 * having injected into its own {@code @Inject}-annotated members.
 */
public final class LoadingActivity$$InjectAdapter extends Binding<LoadingActivity> implements Provider<LoadingActivity>, MembersInjector<LoadingActivity> {
  /**
   * Binds LoadingActivity for member injection only. It has no constructor dependencies.
   */
  private Binding<BootstrapService> bootstrapService;

  public LoadingActivity$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a false singleton flag and the
    // class used for error reports.
    super("cn.lorvotra.app.ui.LoadingActivity", "members/cn.lorvotra.app.ui.LoadingActivity", false, LoadingActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // attach must run before injectMembers, or this binding is still null when injectMembers reads
    // it.
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", LoadingActivity.class);
  }

  /**
   * Used internally retrieve a list of dependencies for this binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // bootstrapService is a field dependency, so it goes in the members set and the constructor
    // set stays empty.
    injectMembersBindings.add(bootstrapService);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<LoadingActivity>}.
   */
  @Override public LoadingActivity get() {
    // Android creates activities itself, so this path is only used when the graph builds the
    // instance. The activity instead calls Injector.inject in onCreate.
    LoadingActivity result = new LoadingActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<LoadingActivity>}.
   */
  @Override public void injectMembers(LoadingActivity object) {
    object.bootstrapService = bootstrapService.get();
  }
}
