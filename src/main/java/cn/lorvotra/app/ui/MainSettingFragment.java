/*
 * Shows the settings screen: login state and bound device in a header, menu rows that open other
 * screens, app-update checks and logout. onCreate injects services, onCreateView inflates and
 * binds views, and onViewCreated wires clicks and starts the version check. Each onResume re-reads
 * the local account and starts the user-info and device fetches, and the fragment stays registered
 * on the event bus until onPause. Background work runs as SafeAsyncTask fields that act as
 * single-flight guards: a handler starts a task only when its field is null, and onFinally resets
 * it. Results land in shared fields and shared preferences; the user-info task chains into the
 * client-number task, and logout chains a remote call into local cleanup and a UserLogoutEvent.
 */
package cn.lorvotra.app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.lorvotra.app.BootstrapApplication;
import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.util.Umeng_Shared;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.AppVersionWrapper;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.ClientInfo;
import cn.lorvotra.app.core.ClientInfoWrapper;
import cn.lorvotra.app.core.UpdateAppVersionService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.events.UserLogoutEvent;
import cn.lorvotra.app.order.core.DeviceDealListWrapper;
import cn.lorvotra.app.ui.view.HelpTuGouActivity;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;
import cn.lorvotra.app.util.Utils;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;
import com.umeng.socialize.controller.UMSocialService;

import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * Acts as its own click listener for every menu row and the logout button; onClick dispatches on
 * the view id.
 */
public class MainSettingFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MainSettingFragment";
    @Inject
    BootstrapService bootstrapService;
    @Inject
    protected LogoutService logoutService;
    /**
     * checkUserInfo assigns this but never clears it, so the logged-in branch also requires
     * hasLocalAccount to be true.
     */
    private User user;
    /**
     * Recomputed on every checkUserInfo call; onClick uses it to choose between the profile screen
     * and the login screen.
     */
    private boolean hasLocalAccount;
    /**
     * Set once the server confirms logout, so handleLogout ignores further taps; checkUserInfo
     * clears it whenever it finds a logged-in user again.
     */
    private boolean hasRemoteLogout = false;
    @Inject
    protected Bus eventBus;
    /**
     * Latest server version reply, written on the worker thread by the version task and read by
     * the dialogs and the update row; null before any reply and after a failure.
     */
    AppVersionWrapper mNewestVersion;
    AlertDialog mVersionUpdatedDialog;
    AlertDialog mVersionUpdatedDialog2;
    private SafeAsyncTask<Boolean> checkAppVersionTask;
    private SafeAsyncTask<Boolean> logoutTask;
    private SafeAsyncTask<Boolean> handlerAccount;
    /**
     * CustomId comes from the cached user or the server record, and CustomPhone only from the
     * server record; both feed the client-info requests.
     */
    private String CustomPhone;
    private String CustomId;
    private SafeAsyncTask<Boolean> getUserInfoTask;
    private SafeAsyncTask<Boolean> createClientInfo;
    private SafeAsyncTask<Boolean> getClintNum;
    private SafeAsyncTask<Boolean> getUserDevice;


    @InjectView(R.id.ll_setting_header)
    LinearLayout mLlSettingHeader;
    @InjectView(R.id.rv_menu_setting_password)
    RelativeLayout mRlUpdatePassword;
    @InjectView(R.id.rv_menu_setting_mytugou)
    RelativeLayout mReMytugou;
    @InjectView(R.id.rv_menu_setting_update_app)
    RelativeLayout mRlUpdateApp;
    @InjectView(R.id.rv_menu_setting_contact)
    RelativeLayout mRlContactCompany;
    @InjectView(R.id.rv_menu_setting_share)
    RelativeLayout mRlShareApp;
    @InjectView(R.id.rv_menu_setting_help)
    RelativeLayout mRlHelp;
    @InjectView(R.id.rv_menu_setting_clear_cache)
    RelativeLayout mRlClearCache;
    @InjectView(R.id.btn_logout)
    Button mBtnLogout;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_device_sn)
    TextView mTvConnectedDeviceSN;
    @InjectView(R.id.tv_no_login_hint)
    TextView mTvNoLoginHints;
    @InjectView(R.id.tv_mytugou)
    TextView tv_mytugou;
    @InjectView(R.id.iv_version_updated_tipball)
    ImageView mIvVersionUpdatedTipball;

    /**
     * 友盟分享
     **/
    private Umeng_Shared umeng_shared;
    /**
     * Title, page link, share text and download link are handed to Umeng_Shared in onCreateView;
     * the share text embeds the page link by concatenation.
     */
    private String titleDate = "飞鸟全球WiFi-app";
    private String UrlDate = "http://www.vendor.example/wifishp/imgpage";
    private String shareContentData = "飞鸟全球WiFi-让你无时无刻享受高速WiFi。" + UrlDate;
    private String UrlApk = "http://www.vendor.example/app/app.apk";

    public static MainSettingFragment newInstance(int index) {
        MainSettingFragment fragment = new MainSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onResume, which rely on the injected bootstrapService,
        // logoutService and eventBus.
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.activity_system_setting, null);

        // The share helper is rebuilt with each new view and configured here, before any share tap
        // reaches onClick.
        umeng_shared = new Umeng_Shared(getActivity(), shareContentData, titleDate, UrlDate, UrlApk);
        umeng_shared.shareMethod();
        // Binding must happen before returning, since onViewCreated immediately uses the bound
        // fields in initView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The version check runs once per view creation rather than on every resume, and a check
        // already in flight is not restarted.
        handleCheckAppVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the fragment is on the bus only while resumed.
        eventBus.register(this);
        Log.d(TAG, "onResume11111");
        // Local state is read first, so the header shows the stored login before the network
        // fetches below return.
        checkUserInfo();
        // Both fetches start on every resume, logged in or not, but do nothing while the previous
        // run of the same task is still going.
        handleGetUserInfo();
        handlerGetUserDevice();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 离开时取消未完成的请求，它们的回调不能再用已分离的 activity
        for (SafeAsyncTask<Boolean> task : Arrays.asList(checkAppVersionTask, logoutTask,
                getUserInfoTask, createClientInfo, getClintNum, getUserDevice)) {
            // Null means the task never started or has already finished, since each onFinally
            // clears its field.
            if (task != null) {
                task.cancel(true);
            }
        }
    }

    /**
     * Listeners go on the ButterKnife-bound fields, so this must follow ButterKnife.inject.
     */
    private void initView(View view) {
        mLlSettingHeader.setOnClickListener(this);
        mRlUpdatePassword.setOnClickListener(this);
        mReMytugou.setOnClickListener(this);
        mRlUpdateApp.setOnClickListener(this);
        mRlContactCompany.setOnClickListener(this);
        mRlShareApp.setOnClickListener(this);
        mRlHelp.setOnClickListener(this);
        mRlClearCache.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
    }

    /**
     * 检查本地登陆信息
     */
    private void checkUserInfo() {
        // A system account alone does not count as logged in; a non-empty "cached_customer" must
        // also exist. If the cache is missing, the first account of type "cn.lorvotra.app" is
        // removed so the account and the cache agree again.
        hasLocalAccount = AccountUtils.hasAccount(getActivity());
        if (hasLocalAccount) {
            String userString = PreferenceUtils.getSynchronousPreferences(getActivity())
                    .getString("cached_customer", null);
            if (userString != null && !userString.isEmpty()) {
                // The cached string is decoded back into a User; anything else stored under this
                // key fails at the cast.
                user = (User) Utils.decodeObject(userString);
            } else {
                hasLocalAccount = false;
                AccountManager accountManagerWithContext = AccountManager.get(getActivity());
                final Account[] availableAccounts = accountManagerWithContext.getAccountsByType("cn.lorvotra.app");
                if (availableAccounts.length > 0) {
                    // removeAccount returns a future without blocking; getResult blocks, so a
                    // plain thread waits on it off the main thread and only prints failures.
                    final AccountManagerFuture<Boolean> booleanAccountManagerFuture = accountManagerWithContext.removeAccount(availableAccounts[0], null, null);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                booleanAccountManagerFuture.getResult();
                            } catch (OperationCanceledException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
        // The user label is followed by the name, or by the phone when the name is empty; for an
        // empty name and phone P the text is the label, a space, then P.
        if (hasLocalAccount && user != null) {// 已登录
            mRlUpdatePassword.setOnClickListener(this);
            mRlUpdatePassword.setVisibility(View.VISIBLE);
            CustomId = user.getCustomerID();
            String userName = user.getCustomerName();
            if (TextUtils.isEmpty(userName)) {
                mTvUserName.setText(getString(R.string.user_label) + " " + user.getPhone());
            } else {
                mTvUserName.setText(getString(R.string.user_label) + " " + userName);
            }
            // Reads the bound serial from the DeviceInfo.getInstance object; an empty serial shows
            // a prompt string instead.
            mDeviceInfo = DeviceInfo.getInstance();
            String bondsn = mDeviceInfo.getSn();
            if (TextUtils.isEmpty(bondsn)) {
                tv_mytugou.setText(getString(R.string.message_mytugou_distinguish));
            } else {
                tv_mytugou.setText(" " + bondsn);
            }
            mTvNoLoginHints.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.VISIBLE);
            // Finding a logged-in user again re-enables logout after an earlier successful remote
            // logout.
            hasRemoteLogout = false;
            mBtnLogout.setOnClickListener(this);
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {// 未登录
            // Not logged in: the password row, user name, device serial and logout button are
            // hidden and the hint is shown; CustomId keeps its earlier value.
            mRlUpdatePassword.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.GONE);
            mTvConnectedDeviceSN.setVisibility(View.GONE);
            mTvNoLoginHints.setVisibility(View.VISIBLE);
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Single-flight: a second call while a check runs does nothing, because the field is only
     * cleared in onFinally.
     */
    private void handleCheckAppVersion() {
        if (checkAppVersionTask == null) {
            checkAppVersionTask = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Runs on a worker thread; a null reply is reported as false rather than
                    // thrown.
                    mNewestVersion = bootstrapService.appVersion();
                    if (mNewestVersion == null) {
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // On failure the old version is dropped, so the update row later passes only
                    // the warning text to the version screen.
                    mNewestVersion = null;
                    updateVersionStatus(false);
                }

                @Override
                public void onSuccess(Boolean flag) {
                    String currentVersion = Utils.getVersion(getActivity());
                    if (flag) {//获取到版本信息
                        // Version strings are compared number by number. For example, current
                        // "1.9.0" against server "1.10.0" gives a negative result, so it counts as
                        // older.
                        if ((compareVersion(currentVersion, mNewestVersion.getData().getVersion()) != 0)//不一致
                                && (compareVersion(currentVersion, mNewestVersion.getData().getVersion()) < 0)) {//当前版本信息小于更新的版本信息
                            // Level 0 shows the tip dot and the one-time optional dialog, and
                            // level 1 opens the forced dialog, whose cancel exits the app; any
                            // other level changes nothing on screen.
                            if (mNewestVersion.getData().getLevel() == 0) {//不是强制更新升级
                                updateVersionStatus(true);
                            } else if (mNewestVersion.getData().getLevel() == 1) {//强制更新升级
                                showVersionUpdatedDialog2();//弹出dialog
                            }
                        } else {//无版本更新
                            updateVersionStatus(false);
                        }
                    } else {//服务器数据有问题
                        updateVersionStatus(false);
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {

                    // Cleared so the next onViewCreated can start a new check.
                    checkAppVersionTask = null;
                }
            };
            checkAppVersionTask.execute();
        }
    }

    /**
     * 按段比较版本号的数字，如 "1.9.0" 小于 "1.10.0"；缺少的段按 0 计
     */
    private static int compareVersion(String current, String newest) {
        // split takes a regex, so the dot is escaped; an unescaped dot would match every
        // character.
        String[] a = current.split("\\.");
        String[] b = newest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Each segment must be a plain integer, or parseInt throws NumberFormatException. For
            // "2.0" against "2.0.1", the third step compares 0 with 1 and returns -1.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 更新版本 状态
     *
     * @param hasNewerVersion
     */
    private void updateVersionStatus(boolean hasNewerVersion) {
        if (hasNewerVersion) {
            mIvVersionUpdatedTipball.setVisibility(View.VISIBLE);
            // The optional dialog shows only while the application info's prompted flag is false,
            // and the flag is set right after showing it.
            if (!BootstrapApplication.getmBootstrapApplicationInfo().hasVersionUpdatedPrompted()) {
                showVersionUpdatedDialog();
                BootstrapApplication.getmBootstrapApplicationInfo().setHasVersionUpdatedPrompted(true);
            }
        } else {
            mIvVersionUpdatedTipball.setVisibility(View.GONE);
        }
    }

    private void showVersionUpdatedDialog() {
        mVersionUpdatedDialog = new AlertDialog.Builder(getActivity()).create();
        mVersionUpdatedDialog.setCanceledOnTouchOutside(true);
        // show comes first so that the custom layout set afterwards replaces the alert's content;
        // the findViewById calls below search that layout.
        mVersionUpdatedDialog.show();
        mVersionUpdatedDialog.setContentView(R.layout.dialog_seting_version_updated);
        String upateLog = mNewestVersion.getData().getLog();
        if (TextUtils.isEmpty(upateLog) == false) {
            TextView tvUpdateLog = (TextView) mVersionUpdatedDialog.findViewById(R.id.tv_update_log);
            tvUpdateLog.setText(upateLog);
        }
        Button cancelBtn = (Button) mVersionUpdatedDialog.findViewById(R.id.cancelBtn);
        Button sureBtn = (Button) mVersionUpdatedDialog.findViewById(R.id.sureBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVersionUpdatedDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download link reaches the update service as an extra; the stored profile
                // fields and client credentials are blanked before the dialog closes.
                Intent updateIntent = new Intent(getActivity(), UpdateAppVersionService.class);
                updateIntent.putExtra("extra_down_url", mNewestVersion.getData().getDownLink());
                getActivity().startService(updateIntent);
                clearUserInfo();
                Toaster.showLong(getActivity(), "更新版本已在后台下载，稍候按提示安装");
                mVersionUpdatedDialog.dismiss();
            }
        });
    }

    /**
     * 对话框2
     */
    private void showVersionUpdatedDialog2() {
        mVersionUpdatedDialog2 = new AlertDialog.Builder(getActivity()).create();
        mVersionUpdatedDialog2.setCanceledOnTouchOutside(true);
        mVersionUpdatedDialog2.show();
        // This second call overrides the first, so the forced-update dialog cannot be dismissed by
        // touching outside; back can still cancel it.
        mVersionUpdatedDialog2.setCanceledOnTouchOutside(false);
        mVersionUpdatedDialog2.setContentView(R.layout.dialog_seting_version_updated);
        String upateLog = mNewestVersion.getData().getLog();
        if (TextUtils.isEmpty(upateLog) == false) {
            TextView tvUpdateLog = (TextView) mVersionUpdatedDialog2.findViewById(R.id.tv_update_log);
            tvUpdateLog.setText(upateLog);
        }
        Button cancelBtn = (Button) mVersionUpdatedDialog2.findViewById(R.id.cancelBtn);
        Button sureBtn = (Button) mVersionUpdatedDialog2.findViewById(R.id.sureBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining a forced update exits the application through exitSystem.
                BootstrapApplication systemApp = (BootstrapApplication) getActivity().getApplication();
                systemApp.exitSystem();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateIntent = new Intent(getActivity(), UpdateAppVersionService.class);
                updateIntent.putExtra("extra_down_url", mNewestVersion.getData().getDownLink());
                getActivity().startService(updateIntent);
                Toaster.showLong(getActivity(), "更新版本已在后台下载，稍候按提示安装");
                clearUserInfo();
                //退出系统
                BootstrapApplication systemApp = (BootstrapApplication) getActivity().getApplication();
                systemApp.exitSystem();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_system_setting, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Server user record, written on the worker thread in handleGetUserInfo and read in that
     * task's onSuccess.
     */
    User userInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_header:
                // hasLocalAccount reflects the last checkUserInfo call, from the last resume or
                // logout.
                if (hasLocalAccount) {
                    ActivityCutoverHelper.activitySwitchOverlay(getActivity(), UserMessageActivity.class,
                            false, 0, ActivityCutoverHelper.TRANS_LEFT_RIGHT);
                } else {
                    ActivityCutoverHelper.activitySwitchOverlay(getActivity(), BootstrapAuthenticatorActivity.class,
                            false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                }
                break;
            case R.id.rv_menu_setting_password:
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), TugouAccountActivity.class,
                        false, 0, ActivityCutoverHelper.TRANS_LEFT_RIGHT);
                break;
            case R.id.rv_menu_setting_update_app:
                Bundle bundle = new Bundle();
                // With no version reply, only the warning string is passed; with one, the version,
                // log and download link go to the version screen.
                if (mNewestVersion == null) {
                    bundle.putString("arg_newest_version",
                            getResources().getString(R.string.version_warrn));
                } else {
                    bundle.putString("arg_newest_version", mNewestVersion.getData().getVersion());
                    bundle.putString("arg_newest_version_log", mNewestVersion.getData().getLog());
                    bundle.putString("arg_newest_down_link", mNewestVersion.getData().getDownLink());
                }
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), SettingVersionActivity.class, bundle,
                        false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rv_menu_setting_contact:
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), SettingContactActivity.class,
                        false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rv_menu_setting_share:
                // Relies on umeng_shared having been built in onCreateView.
                UMSocialService mController = umeng_shared.getmController();
                mController.openShare(getActivity(), false);
                break;
            case R.id.rv_menu_setting_help:
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), HelpTuGouActivity.class,
                        false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rv_menu_setting_clear_cache:
                Toaster.showLong(getActivity(), "因时间关系，敬请期待");
                break;
            case R.id.btn_logout:
                handleLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Blanks the cached profile and client credentials, with money reset to "0" rather than empty;
     * userphone and customerID are left as they are.
     */
    private void clearUserInfo() {
        SharePreferencesTools.put(getActivity(), "nickname", "");
        SharePreferencesTools.put(getActivity(), "email", "");
        SharePreferencesTools.put(getActivity(), "gender", "");
        SharePreferencesTools.put(getActivity(), "money", "0");
        SharePreferencesTools.put(getActivity(), "clientNum", "");
        SharePreferencesTools.put(getActivity(), "clientPwd", "");
    }

    /**
     * The Runnable handed to logoutService first re-reads the account state. It then wipes the
     * cached customer, the navigation page, the order sort and selected serial, and the bound
     * serial. Finally it posts UserLogoutEvent with 0 to the bus.
     */
    private void logoutLocalAccount() {
        logoutService.logout(new Runnable() {

            @Override
            public void run() {

                checkUserInfo();

                PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(getActivity()).edit()
                        .putString("cached_customer", ""));
                PreferenceUtils.putIntSynchronously(getActivity(), "MAIN_NAV_CURRENT_PAGE_ID", 0);
                PreferenceUtils.putIntSynchronously(getActivity(), "key_my_orders_order_by", 1);
                PreferenceUtils.putStringSynchronously(getActivity(), "key_my_orders_selected_device_sn", "");
                // The bound serial is stored as the encoding of null rather than removed.
                String bondStr = Utils.encodeObject(null);
                PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(getActivity()).edit()
                        .putString("BINDSN", bondStr));
                // Posted last, after every preference is reset, so subscribers see the cleared
                // state.
                eventBus.post(new UserLogoutEvent(0));
            }
        });
    }

    /**
     * Starts on every resume whether or not a local account exists; a failure blanks the cached
     * profile fields.
     */
    private void handleGetUserInfo() {
        if (getUserInfoTask == null) {
            getUserInfoTask = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    UserWrapper userWrapper = bootstrapService.getUserInfo();
                    // userWrapper is used without a null check, so a null reply throws here.
                    boolean flag = userWrapper.isSuccess();
                    userInfo = userWrapper.getData();
                    return flag;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // A failed fetch blanks nickname, email, gender and phone and resets money to
                    // "0", so old values don't remain.
                    SharePreferencesTools.put(getActivity(), "nickname", "");
                    SharePreferencesTools.put(getActivity(), "email", "");
                    SharePreferencesTools.put(getActivity(), "gender", "");
                    SharePreferencesTools.put(getActivity(), "money", "0");
                    SharePreferencesTools.put(getActivity(), "userphone", "");
                    Log.e(TAG, "handleGetUserInfo" + e.toString());
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    // Only a true success flag stores the profile; false leaves the earlier values
                    // unchanged.
                    if (aBoolean) {
                        SharePreferencesTools.put(getActivity(), "nickname", userInfo.getCustomerName());
                        SharePreferencesTools.put(getActivity(), "email", userInfo.getEmail());
                        SharePreferencesTools.put(getActivity(), "gender", userInfo.getGender());
                        SharePreferencesTools.put(getActivity(), "money", userInfo.getMoney());
                        SharePreferencesTools.put(getActivity(), "userphone", userInfo.getPhone());
                        SharePreferencesTools.put(getActivity(), "customerID", userInfo.getCustomerID());
                        CustomPhone = userInfo.getPhone();
                        CustomId = userInfo.getCustomerID();
                        // The client-number task reads CustomPhone on its background thread, so it
                        // starts only once CustomPhone is assigned.
                        handlerGetClintNum();
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    getUserInfoTask = null;
                }
            };
            getUserInfoTask.execute();
        }
    }

    /**
     * Ignores taps while a logout request runs, or after the server already confirmed one until
     * checkUserInfo sees a logged-in user again.
     */
    private void handleLogout() {
        if (logoutTask == null && hasRemoteLogout == false) {
            logoutTask = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    return bootstrapService.logout();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    if (e instanceof RetrofitError) {
                        Toaster.showLong(getActivity(), R.string.message_error_logout);
                    } else {
                        // Shows the wrapped cause's message when there is one, otherwise the
                        // exception's own message.
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause != null) {
                            Toaster.showLong(getActivity(), cause.getMessage());
                        } else {
                            Toaster.showLong(getActivity(), R.string.message_error_logout);
                        }
                    }
                }

                @Override
                public void onSuccess(Boolean flag) {
                    if (flag) {// Flag为true，则注销成功
                        // Set before the local cleanup, so repeated taps cannot send a second
                        // remote logout.
                        hasRemoteLogout = true;
                        Toaster.showLong(getActivity(), R.string.message_logout_ok);
                        clearUserInfo();
                        logoutLocalAccount();
                    } else {// 注销失败
                        Toaster.showLong(getActivity(), R.string.message_logout_fail);
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    logoutTask = null;
                }
            };
            logoutTask.execute();
        }
    }

    /**
     * 创建一个新的客户端账号信息
     */
    ClientInfo mClientInfo;

    /**
     * Asks the server to create client info from CustomPhone and CustomId, then in onFinally, on
     * success or failure alike, starts the client-number fetch.
     */
    private void handlerCreateClientInfo() {
        if (createClientInfo == null) {
            createClientInfo = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    ClientInfoWrapper clientInfoWrapper = bootstrapService.createClientInfo(CustomPhone, CustomId);
                    return clientInfoWrapper.isSuccess();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    createClientInfo = null;
                    // The field is cleared before chaining, so a later call can start a new
                    // creation.
                    handlerGetClintNum();
                }
            };
            createClientInfo.execute();
        }
    }

    private void handlerGetClintNum() {
        if (getClintNum == null) {
            getClintNum = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Log.i("qq", bootstrapService + "bootstrapService");
                    // CustomPhone must already be set by the user-info task; the reply is reported
                    // as success whatever it holds.
                    mClientInfo = bootstrapService.getClientInfo(CustomPhone);
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Log.e(TAG, "handlerGetClintNum" + e.toString());
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    // mClientInfo is used without a null check; the client number and password are
                    // stored in shared preferences.
                    SharePreferencesTools.put(getActivity(), "clientNum", mClientInfo.getClientNumber());
                    SharePreferencesTools.put(getActivity(), "clientPwd", mClientInfo.getClientPwd());
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    getClintNum = null;
                }
            };
            getClintNum.execute();
        }
    }

    DeviceDealListWrapper deviceDealListWrapper;

    /**
     * Fetches the user's device deals on each resume and, on success, stores them encoded under
     * USERDEVICE; a failed or false reply leaves the stored value unchanged.
     */
    private void handlerGetUserDevice() {
        if (getUserDevice == null) {
            getUserDevice = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    deviceDealListWrapper = bootstrapService.getDeviceDeal();
                    return deviceDealListWrapper.isSuccess();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    if (aBoolean) {
                        String userdevice = Utils.encodeObject(deviceDealListWrapper.getData());
                        PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(getActivity()).edit()
                                .putString("USERDEVICE", userdevice));
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    getUserDevice = null;
                }
            };
            getUserDevice.execute();
        }
    }

    /**
     * Instance from DeviceInfo.getInstance, read in checkUserInfo for the bound serial.
     */
    DeviceInfo mDeviceInfo;
}
