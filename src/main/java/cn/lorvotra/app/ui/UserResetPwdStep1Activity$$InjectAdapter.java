/*
 * Dagger binding that builds UserResetPwdStep1Activity and fills its injected fields. attach must
 * come before get and injectMembers, which read the bindings it stores. injectMembers sets this
 * class's own bootstrapService field, then passes the object to the UserRegisterActivity members
 * binding, which fills the superclass's injected fields.
 */
package cn.lorvotra.app.ui;

import cn.lorvotra.app.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A container of the Java class members of UserResetPwdStep1Activity and which
 * can inject them.
 */
public final class UserResetPwdStep1Activity$$InjectAdapter extends
        Binding<UserResetPwdStep1Activity> implements Provider<UserResetPwdStep1Activity>,
        MembersInjector<UserResetPwdStep1Activity> {
    private Binding<BootstrapService> bootstrapService;
    private Binding<UserRegisterActivity> supertype;

    /** Constructs a new instance of this class. */
    public UserResetPwdStep1Activity$$InjectAdapter() {
        // NOT_SINGLETON makes each get call create a new activity; the members/ key is used when
        // only fields are injected.
        super("cn.lorvotra.app.ui.UserResetPwdStep1Activity",
                "members/cn.lorvotra.app.ui.UserResetPwdStep1Activity",
                NOT_SINGLETON, UserResetPwdStep1Activity.class);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(final Linker linker) {
        bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
                "cn.lorvotra.app.core.BootstrapService",
                UserResetPwdStep1Activity.class);
        // A members-only binding for the superclass: it fills inherited fields without
        // constructing a UserRegisterActivity.
        supertype = (Binding<UserRegisterActivity>) linker.requestBinding(
                "members/cn.lorvotra.app.ui.UserRegisterActivity",
                UserResetPwdStep1Activity.class, false, true);
    }

    /** {@inheritDoc} */
    @Override
    public void getDependencies(
            final Set<Binding<?>> getBindings,
            final Set<Binding<?>> injectMembersBindings) {
        // getBindings is left empty because construction uses the no-argument constructor.
        injectMembersBindings.add(bootstrapService);
        injectMembersBindings.add(supertype);
    }

    /** {@inheritDoc} */
    @Override
    public UserResetPwdStep1Activity get() {
        // A new instance is filled in full before it is returned.
        final UserResetPwdStep1Activity result = new UserResetPwdStep1Activity();
        injectMembers(result);
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void injectMembers(final UserResetPwdStep1Activity object) {
        object.bootstrapService = bootstrapService.get();
        supertype.injectMembers(object);
    }

}
