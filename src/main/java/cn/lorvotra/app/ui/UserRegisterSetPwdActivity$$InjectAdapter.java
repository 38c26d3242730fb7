/*
 * Dagger binding that builds a UserRegisterSetPwdActivity and fills its injected fields. attach
 * must run first: it asks the Linker for the bindings of BootstrapService, Bus and the
 * superclass's members. get and injectMembers then read those stored bindings, so calling them
 * before attach dereferences null. getDependencies reports the same three bindings, and get builds
 * the activity with the no-argument constructor before handing it to injectMembers.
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
 * A container of the Java class members of UserRegisterSetPwdActivity and
 * which can inject them.
 */
public final class UserRegisterSetPwdActivity$$InjectAdapter extends
        Binding<UserRegisterSetPwdActivity> implements Provider<UserRegisterSetPwdActivity>,
        MembersInjector<UserRegisterSetPwdActivity> {
    private Binding<BootstrapService> bootstrapService;
    private Binding<Bus> eventBus;
    private Binding<ActionBarAccountAuthenticatorActivity> supertype;

    /** Constructs a new instance of this class. */
    public UserRegisterSetPwdActivity$$InjectAdapter() {
        // The first key is used when the activity itself is requested, and the members/ key when
        // only its fields are to be filled; NOT_SINGLETON makes each get call build a new
        // instance.
        super("cn.lorvotra.app.ui.UserRegisterSetPwdActivity",
                "members/cn.lorvotra.app.ui.UserRegisterSetPwdActivity",
                NOT_SINGLETON, UserRegisterSetPwdActivity.class);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(final Linker linker) {
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
                "cn.lorvotra.app.core.BootstrapService",
                UserRegisterSetPwdActivity.class);
        eventBus = (Binding<Bus>) linker.requestBinding(
                "com.squareup.otto.Bus", UserRegisterSetPwdActivity.class);
        // The members/ key selects a binding that fills the inherited fields of
        // ActionBarAccountAuthenticatorActivity without constructing one.
        supertype = (Binding<ActionBarAccountAuthenticatorActivity>) linker
                .requestBinding(
                        "members/cn.lorvotra.app.authenticator.ActionBarAccountAuthenticatorActivity",
                        UserRegisterSetPwdActivity.class,
                        false, true);
    }

    /** {@inheritDoc} */
    @Override
    public void getDependencies(
            final Set<Binding<?>> getBindings,
            final Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled, because construction takes no arguments and getBindings
        // has nothing to add.
        injectMembersBindings.add(bootstrapService);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    /** {@inheritDoc} */
    @Override
    public UserRegisterSetPwdActivity get() {
        final UserRegisterSetPwdActivity result = new UserRegisterSetPwdActivity();
        injectMembers(result);
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void injectMembers(final UserRegisterSetPwdActivity object) {
        object.bootstrapService = bootstrapService.get();
        object.eventBus = eventBus.get();
        // Fields declared in superclasses are set here, after this class's own two fields.
        supertype.injectMembers(object);
    }

}
