/*
 * Declares what the graph built by Injector can supply and which classes it may inject into. Any
 * screen that calls Injector.inject must have its class listed in injects, or the graph refuses
 * it. Each provider runs when a dependency is asked for. Those marked Singleton run once per graph
 * and are then shared, while the rest give a fresh object each time. A BootstrapService, for
 * example, is new for every injected screen, but each one wraps the single RestAdapter, so they
 * share its HTTP client, interceptor and converter.
 */
package cn.lorvotra.app;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import javax.inject.Singleton;

import cn.lorvotra.app.MyOrder.MyOrder_Fragement_achieve;
import cn.lorvotra.app.MyOrder.MyOrder_Fragement_inuse;
import cn.lorvotra.app.MyOrder.MyOrder_Fragement_non_payment;
import cn.lorvotra.app.MyOrder.MyOrder_Fragement_notavailable;
import cn.lorvotra.app.MyOrder.MyOrder_Fragement_tobeused;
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
import cn.lorvotra.app.TrafficMall.Trafficmall_order_Activity;
import cn.lorvotra.app.TrafficMall.com.example.sortlistview.SearchMainActivity;
import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.GetKeyAndTS_service;
import cn.lorvotra.app.core.PostFromAnyThreadBus;
import cn.lorvotra.app.core.RestAdapterRequestInterceptor;
import cn.lorvotra.app.core.SessionClient;
import cn.lorvotra.app.core.UserAgentProvider;
import cn.lorvotra.app.interphone.CallFragment;
import cn.lorvotra.app.interphone.CountryChooseActivity;
import cn.lorvotra.app.interphone.WaitingDedicatedActivity;
import cn.lorvotra.app.order.core.DeviceDealListLoader;
import cn.lorvotra.app.order.core.ValidDeviceDealListLoader;
import cn.lorvotra.app.ui.APNSettingActivity;
import cn.lorvotra.app.ui.AccountRecharge;
import cn.lorvotra.app.ui.AddAPNActivity;
import cn.lorvotra.app.ui.AliPayActivity;
import cn.lorvotra.app.ui.BillInuiryActivity;
import cn.lorvotra.app.ui.BootstrapTimerActivity;
import cn.lorvotra.app.ui.CallRechargeFragment;
import cn.lorvotra.app.ui.LoadingActivity;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.ui.MainHomeFragment;
import cn.lorvotra.app.ui.MainMyOrderFragment;
import cn.lorvotra.app.ui.MainSettingFragment;
import cn.lorvotra.app.ui.ModefyEmailActivity;
import cn.lorvotra.app.ui.ModefyNickNameActivity;
import cn.lorvotra.app.ui.ModefyWifiActivity;
import cn.lorvotra.app.ui.ModifyGenderActivity;
import cn.lorvotra.app.ui.MyDeviceActivity2;
import cn.lorvotra.app.ui.MyOrderActionActivateActivity;
import cn.lorvotra.app.ui.MyOrderActionChangeBookTimeActivity;
import cn.lorvotra.app.ui.MyOrderActionWithdrawActivity;
import cn.lorvotra.app.ui.MyOrderListFragment;
import cn.lorvotra.app.ui.PlanCustomizeActivity;
import cn.lorvotra.app.ui.ProgramFlowActivity;
import cn.lorvotra.app.ui.PurchaseBandwidthActivity;
import cn.lorvotra.app.ui.PurchaseBandwithListFragment;
import cn.lorvotra.app.ui.PurchaseCategoryDistrictSelectorFragment;
import cn.lorvotra.app.ui.RechargeFragment;
import cn.lorvotra.app.ui.SettingContactActivity;
import cn.lorvotra.app.ui.SettingVersionActivity;
import cn.lorvotra.app.ui.ShareMemberActivity;
import cn.lorvotra.app.ui.TugouAccountActivity;
import cn.lorvotra.app.ui.UserMessageActivity;
import cn.lorvotra.app.ui.UserModifyPasswordActivity;
import cn.lorvotra.app.ui.UserModifyWifiPwdActivity;
import cn.lorvotra.app.ui.UserRegisterActivity;
import cn.lorvotra.app.ui.UserRegisterSetPwdActivity;
import cn.lorvotra.app.ui.UserResetPwdStep1Activity;
import cn.lorvotra.app.ui.UserResetPwdStep2Activity;
import cn.lorvotra.app.ui.UserUpdateProfileActivity;
import cn.lorvotra.app.ui.qrfunction.MipcaActivityCapture;
import cn.lorvotra.app.ui.view.HelpTuGouActivity;
import dagger.Module;
import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Everything the app injects. The server address is the string resource server_url.
 */
@Module(
        injects = {
                APNSettingActivity.class,
                AccountRecharge.class,
                AddAPNActivity.class,
                AliPayActivity.class,
                BootstrapAuthenticatorActivity.class,
                BillInuiryActivity.class,
                BootstrapTimerActivity.class,
                CallFragment.class,
                CallRechargeFragment.class,
                CountryChooseActivity.class,
                DeviceDealListLoader.class,
                GetKeyAndTS_service.class,
                HelpTuGouActivity.class,
                LoadingActivity.class,
                MainActivity.class,
                MainHomeFragment.class,
                MainMyOrderFragment.class,
                MainSettingFragment.class,
                MipcaActivityCapture.class,
                ModefyEmailActivity.class,
                ModefyNickNameActivity.class,
                ModefyWifiActivity.class,
                ModifyGenderActivity.class,
                MyDeviceActivity2.class,
                MyOrderActionActivateActivity.class,
                MyOrderActionChangeBookTimeActivity.class,
                MyOrderActionWithdrawActivity.class,
                MyOrderListFragment.class,
                MyOrder_Fragement_inuse.class,
                MyOrder_Fragement_tobeused.class,
                MyOrder_Fragement_non_payment.class,
                MyOrder_Fragement_notavailable.class,
                MyOrder_Fragement_achieve.class,
                PlanCustomizeActivity.class,
                ProgramFlowActivity.class,
                PurchaseBandwidthActivity.class,
                PurchaseBandwithListFragment.class,
                PurchaseCategoryDistrictSelectorFragment.class,
                RechargeFragment.class,
                SettingContactActivity.class,
                SettingVersionActivity.class,
                ShareMemberActivity.class,
                SpeedTestActivity.class,
                TrafficMall_Activity.class,
                TrafficMall_search_Fragment.class,
                TrafficMall_asia_Fragment.class,
                TrafficMall_europe_Fragment.class,
                TrafficMall_americas_Fragment.class,
                TrafficMall_africa_Fragment.class,
                TrafficMall_oceania_Fragment.class,
                TrafficMall_customize_Fragment.class,
                Trafficmall_Flow_Message_Activity.class,
                Trafficmall_order_Activity.class,
                SearchMainActivity.class,
                TugouAccountActivity.class,
                UserMessageActivity.class,
                UserModifyPasswordActivity.class,
                UserModifyWifiPwdActivity.class,
                UserRegisterActivity.class,
                UserRegisterSetPwdActivity.class,
                UserResetPwdStep1Activity.class,
                UserResetPwdStep2Activity.class,
                UserUpdateProfileActivity.class,
                ValidDeviceDealListLoader.class,
                WaitingDedicatedActivity.class
        }
)
public class RootModule {
    // Application context, kept as long as the graph lives; the singletons built here hold it, so
    // it must not be an activity that could be destroyed.
    private final Context context;

    public RootModule(Context context) {
        // Takes any context but keeps only its application context, so passing an activity does
        // not tie that activity to the statically held graph.
        this.context = context.getApplicationContext();
    }

    // Makes the application context available to injected fields and to the other providers here,
    // which take Context as a parameter.
    @Provides
    Context provideContext() {
        return context;
    }

    // Not a singleton, so each request calls AccountManager.get again with the application
    // context.
    @Provides
    AccountManager provideAccountManager(Context context) {
        return AccountManager.get(context);
    }

    // One bus for the whole graph, so a screen that posts, such as the country picker posting its
    // ticked list, and a screen that subscribes meet on the same instance.
    @Singleton
    @Provides
    Bus provideOttoBus() {
        return new PostFromAnyThreadBus();
    }

    // Singleton, so every injection point shares one logout service built from the application
    // context and the account manager provided above.
    @Singleton
    @Provides
    LogoutService provideLogoutService(Context context, AccountManager accountManager) {
        return new LogoutService(context, accountManager);
    }

    // Unscoped: each injection gets a new BootstrapService, but the RestAdapter handed to it is
    // the one shared instance.
    @Provides
    BootstrapService provideBootstrapService(RestAdapter restAdapter) {
        // The adapter reaches the service only through this constructor, so a change to the
        // endpoint or converter in provideRestAdapter changes every service at once.
        return new BootstrapService(restAdapter);
    }

    // Wraps whichever BootstrapService this graph supplies; getService ignores its activity
    // argument and returns that service.
    @Provides
    BootstrapServiceProvider provideBootstrapServiceProvider(BootstrapService bootstrapService) {
        return new BootstrapServiceProvider(bootstrapService);
    }

    // Singleton, so the RestAdapter's interceptor and any other injection point share one
    // provider.
    @Singleton
    @Provides
    UserAgentProvider provideUserAgentProvider(Context context) {
        return new UserAgentProvider(context);
    }

    // Built once per graph, so every BootstrapService sends through the same client and converter.
    @Singleton
    @Provides
    RestAdapter provideRestAdapter(Context context, UserAgentProvider userAgentProvider) {
        // Each request goes to the server_url endpoint and passes through the interceptor holding
        // the user agent provider. A SessionClient on the application context sends it, and a
        // default Gson maps the JSON body by matching keys to field names, as with isSuccess and
        // data in the reply beans.
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.server_url))
                .setRequestInterceptor(new RestAdapterRequestInterceptor(userAgentProvider))
                .setClient(new SessionClient(context))
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }
}
