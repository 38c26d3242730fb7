/*
 * Lets Dagger build UserResetPwdStep2Activity and fill its injected fields. attach looks up
 * bindings by key for the service, the bus and the superclass's members, getDependencies reports
 * them for linking, and injectMembers copies their values into an instance. attach must run before
 * get or injectMembers, since both read the bindings it sets.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.authenticator.ActionBarAccountAuthenticatorActivity;
import cn.lorvotra.app.core.BootstrapService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for Dagger to construct the Activity and inject its members.
 */
@SuppressWarnings("unchecked")
public final class UserResetPwdStep2Activity$$InjectAdapter extends Binding<UserResetPwdStep2Activity> implements Provider<UserResetPwdStep2Activity>, MembersInjector<UserResetPwdStep2Activity> {

    private Binding<BootstrapService> bootstrapService;
    private Binding<Bus> eventBus;
    private Binding<ActionBarAccountAuthenticatorActivity> supertype;

    public UserResetPwdStep2Activity$$InjectAdapter() {
        // The provide key is the class name and the members key adds the members/ prefix; the
        // false flag marks the binding as not a singleton, so each get call builds a new activity.
        super("cn.lorvotra.app.ui.UserResetPwdStep2Activity", "members/cn.lorvotra.app.ui.UserResetPwdStep2Activity", false, UserResetPwdStep2Activity.class);
    }

    @Override
    public void attach(Linker linker) {
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding("cn.lorvotra.app.core.BootstrapService", UserResetPwdStep2Activity.class);
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserResetPwdStep2Activity.class);
        // The members/ key asks only for the superclass's member injection, so fields declared in
        // ActionBarAccountAuthenticatorActivity are filled as well.
        supertype = (Binding<ActionBarAccountAuthenticatorActivity>) linker.requestBinding("members/cn.lorvotra.app.authenticator.ActionBarAccountAuthenticatorActivity", UserResetPwdStep2Activity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are listed only as member-injection dependencies, because the activity is
        // built with its no-arg constructor and needs nothing to construct.
        injectMembersBindings.add(bootstrapService);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public UserResetPwdStep2Activity get() {
        UserResetPwdStep2Activity result = new UserResetPwdStep2Activity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UserResetPwdStep2Activity object) {
        object.bootstrapService = bootstrapService.get();
        object.eventBus = eventBus.get();
        // Superclass fields are filled after this class's own two fields.
        supertype.injectMembers(object);
    }

}
