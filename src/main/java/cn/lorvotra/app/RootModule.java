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
import cn.lorvotra.app.SpeedTest.SpeedTestActivity;
import cn.lorvotra.app.TrafficMall.TrafficMall_Activity;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_africa_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_americas_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_asia_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_customize_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_europe_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_oceania_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_search_Fragment;
import cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity;
import cn.lorvotra.app.interphone.InternetPhoneActivity;
import cn.lorvotra.app.ui.APNSettingActivity;
import cn.lorvotra.app.ui.AddAPNActivity;
import cn.lorvotra.app.ui.BootstrapTimerActivity;
import cn.lorvotra.app.ui.LoadingActivity;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.ui.MainHomeFragment;
import cn.lorvotra.app.ui.ModefyWifiActivity;
import cn.lorvotra.app.ui.MyDeviceActivity2;
import cn.lorvotra.app.ui.MyOrderActionActivateActivity;
import cn.lorvotra.app.ui.ProgramFlowActivity;
import cn.lorvotra.app.ui.ShareMemberActivity;
import cn.lorvotra.app.ui.qrfunction.MipcaActivityCapture;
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
                GetKeyAndTS_service.class,
                MainActivity.class,
                MainHomeFragment.class,
                BootstrapTimerActivity.class,
                InternetPhoneActivity.class,
                MipcaActivityCapture.class,
                MyDeviceActivity2.class,
                APNSettingActivity.class,
                AddAPNActivity.class,
                ModefyWifiActivity.class,
                ShareMemberActivity.class,
                ProgramFlowActivity.class,
                SpeedTestActivity.class,
                MyOrderActionActivateActivity.class,
                TrafficMall_Activity.class,
                Trafficmall_Flow_Message_Activity.class,
                TrafficMall_search_Fragment.class,
                TrafficMall_asia_Fragment.class,
                TrafficMall_europe_Fragment.class,
                TrafficMall_americas_Fragment.class,
                TrafficMall_africa_Fragment.class,
                TrafficMall_oceania_Fragment.class,
                TrafficMall_customize_Fragment.class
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
