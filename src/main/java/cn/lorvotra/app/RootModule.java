package cn.lorvotra.app;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import javax.inject.Singleton;

import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.GetKeyAndTS_service;
import cn.lorvotra.app.core.PostFromAnyThreadBus;
import cn.lorvotra.app.core.RestAdapterRequestInterceptor;
import cn.lorvotra.app.core.UserAgentProvider;
import cn.lorvotra.app.ui.LoadingActivity;
import dagger.Module;
import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Everything the app injects. The server address is the string resource server_url.
 */
@Module(
        injects = {
                LoadingActivity.class,
                GetKeyAndTS_service.class
        }
)
public class RootModule {
    private final Context context;

    public RootModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    AccountManager provideAccountManager(Context context) {
        return AccountManager.get(context);
    }

    @Singleton
    @Provides
    Bus provideOttoBus() {
        return new PostFromAnyThreadBus();
    }

    @Singleton
    @Provides
    LogoutService provideLogoutService(Context context, AccountManager accountManager) {
        return new LogoutService(context, accountManager);
    }

    @Provides
    BootstrapService provideBootstrapService(RestAdapter restAdapter) {
        return new BootstrapService(restAdapter);
    }

    @Provides
    BootstrapServiceProvider provideBootstrapServiceProvider(BootstrapService bootstrapService) {
        return new BootstrapServiceProvider(bootstrapService);
    }

    @Singleton
    @Provides
    UserAgentProvider provideUserAgentProvider(Context context) {
        return new UserAgentProvider(context);
    }

    @Singleton
    @Provides
    RestAdapter provideRestAdapter(Context context, UserAgentProvider userAgentProvider) {
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.server_url))
                .setRequestInterceptor(new RestAdapterRequestInterceptor(userAgentProvider))
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }
}
