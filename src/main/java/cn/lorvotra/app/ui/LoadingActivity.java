/*
 * Runs the launch screen. onCreate injects bootstrapService, starts the key and timestamp request
 * and the country-list fetch, posts a one-second timer and binds GetKeyAndTS_service; onStart
 * starts RouterConfigService if it is not running. When the timer fires, the handler detaches
 * itself from the DeviceInfo singleton and opens GuideActivity on first launch or MainActivity
 * otherwise. The country fetch runs in a SafeAsyncTask and saves the encoded list under the
 * allCountry preference. onDestroy cancels a pending timer, releases the DeviceInfo handler if it
 * still holds it, and unbinds the service.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import cn.lorvotra.app.BootstrapApplication;
import cn.lorvotra.app.Injector;
import cn.lorvotra.app.MyOrder.JavaBean.Allcount_data;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.GetCountryData;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.GetKeyAndTS_service;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.device.RouterConfigService;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.GetKeyAndTS;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;
import cn.lorvotra.app.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 启动页，主要是进行一些数据的初始化
 */
public class LoadingActivity extends Activity {
    public static final String TAG = "LoadingActivity";
    public static final int MSG_OK = 1;

    /**
     * The handler is created on the thread that constructs the activity, so handleMessage and the
     * posted timeOut run on the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_OK) {
                // Detaching first stops DeviceInfo from sending more messages here; timedOut then
                // tells onDestroy not to clear the handle a second time.
                mDeviceInfo.setHandle(null);
                timedOut = true;
                Log.d(TAG, "dd");

                // The flag defaults to true when unset and is stored as false after the guide
                // opens, so later launches read false and go to MainActivity.
                boolean isFirstInstall = (boolean) SharePreferencesTools.get(LoadingActivity.this, "ISFIRSTINSTALL", true);
                if (isFirstInstall) {
                    ActivityCutoverHelper.activitySwitchOverlay(LoadingActivity.this, GuideActivity.class, false, 0,
                            ActivityCutoverHelper.TRANS_NO_RIGHT);
                    SharePreferencesTools.put(LoadingActivity.this, "ISFIRSTINSTALL", false);
                } else {
                    ActivityCutoverHelper.activitySwitchOverlay(LoadingActivity.this, MainActivity.class, false, 0,
                            ActivityCutoverHelper.TRANS_NO_RIGHT);
                }
            }
        }
    };


    private RouterConfigService mService = null;
    /** Set on MSG_OK; from then on DeviceInfo may hold another screen's handler. */
    private boolean timedOut = false;

    private DeviceInfo mDeviceInfo;
    private GetCountryData mGetCountryData;


    public class KeyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }


    Runnable timeOut = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = MSG_OK;
            // handleMessage acts only on MSG_OK; the runnable just turns the delayed post into
            // that message.
            mHandler.sendMessage(msg);
        }
    };
    @Inject
    BootstrapService bootstrapService;
    private static final int GET_TIME = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Injection must come before GetKeyAndTS and getCountdata, because both use
        // bootstrapService.
        Injector.inject(this);
        GetKeyAndTS getKeyAndTS = new GetKeyAndTS(bootstrapService, LoadingActivity.this);
        getKeyAndTS.getKeyAndts_message();

        getCountdata();

        getActionBar().hide();

        // This is fetched before initSystem posts the timer, because handleMessage and
        // onAttachedToWindow both dereference mDeviceInfo.
        mDeviceInfo = DeviceInfo.getInstance();
        initSystem();
        BootstrapApplication systemApp = (BootstrapApplication) getApplication();
        systemApp.addStack(this);
        service_start();
    }

    private KeyServiceConnection keyServiceConnection;

    private void service_start() {
        Intent it = new Intent(LoadingActivity.this, GetKeyAndTS_service.class);
        keyServiceConnection = new KeyServiceConnection();
        // BIND_AUTO_CREATE creates GetKeyAndTS_service when needed. The connection's callbacks
        // ignore the binder, and onDestroy unbinds with this same object.
        this.bindService(it, keyServiceConnection, BIND_AUTO_CREATE);
    }

    private void initSystem() {
        // Example: one second after onCreate, timeOut sends MSG_OK, unless onDestroy has removed
        // it first.
        mHandler.postDelayed(timeOut, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "RouterConfigService is running");

        // This scans the running-service list by class name and starts RouterConfigService only
        // when no running service has that name.
        if (isServiceRunning(LoadingActivity.this, RouterConfigService.class.getName())) {

            Log.d(TAG, "RouterConfigService is running");
        } else {
            Log.d(TAG, "RouterConfigService is  not running");
            Intent intent = new Intent(LoadingActivity.this, RouterConfigService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "RouterConfigFramgemnt  onResume");
        if (mService != null) {

            if (mService.isConnected()) {
                Log.d(TAG, "mService is Connected");

            }
        }
        // Umeng analytics session tracking; this call pairs with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(LoadingActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 启动页关闭后不再跳转，并解绑服务
        mHandler.removeCallbacks(timeOut);
        if (!timedOut) {
            mDeviceInfo.setHandle(null);
        }
        // This pairs with the bindService call in service_start, which onCreate reaches.
        unbindService(keyServiceConnection);
    }

    public void sendInitData() {
        if (mService == null) {
            Log.e(TAG, "onBind service == null");
        } else {
            Log.d(TAG, "sendInitData");

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loading, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttachedToWindow() {
        // DeviceInfo gets this handler once the window is attached. handleMessage clears it again
        // on MSG_OK, or onDestroy when the screen closes before that.
        mDeviceInfo.setHandle(mHandler);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 判断服务是否开启
     */
    public boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false at once. Otherwise the first service whose class name equals
        // className ends the loop with true.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private SafeAsyncTask<Boolean> all_country_sat;
    /**
     * count is static, so it lasts across LoadingActivity instances in the same process. It starts
     * at 1, and the first task's onFinally starts one more fetch and raises it to 2. Every later
     * fetch in that process then runs once with no repeat.
     */
    private static int count = 1;

    private void getCountdata() {

        // This guard stops a second task from starting while one is held; onFinally clears the
        // field so the repeat can pass this check.
        if (null == all_country_sat) {
            all_country_sat = new SafeAsyncTask<Boolean>() {
                //获取所有的国家
                @Override
                public Boolean call() throws Exception {
                    mGetCountryData = bootstrapService.getAllCountry();
                    // The Boolean goes to onSuccess, which checks isSuccess again on the stored
                    // mGetCountryData.
                    return mGetCountryData.isSuccess;


                }

                @Override
                protected void onSuccess(final Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    if (mGetCountryData.isSuccess) {
                        /**
                         * 将请求回来的CountryDada类转化为AllCountry类，然后放入集合中用于传达给国家列表
                         */
                        List<CountryData> data = mGetCountryData.getData();
                        List<AllCountry> AllCountrydata = new ArrayList<AllCountry>();
                        // Each CountryData's name, ID, long name and flow price are copied into a
                        // new AllCountry.
                        for (CountryData ele : data) {
                            AllCountry allCountry = new AllCountry();
                            allCountry.country = ele.getCountryName();
                            allCountry.countryID = ele.getCountryID();
                            allCountry.longName = ele.getLongName();
                            allCountry.flowPrice = ele.getFlowPrice();
                            AllCountrydata.add(allCountry);
                        }
                        Allcount_data allcount_data = new Allcount_data();
                        allcount_data.con = AllCountrydata;
                        // The AllCountry list is wrapped in Allcount_data and encoded by
                        // Utils.encodeObject into one string, so it can be stored as a single
                        // preference value.
                        String countryListString = Utils.encodeObject(allcount_data);
                        PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(LoadingActivity.this).edit().putString("allCountry", countryListString));
                    }

                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    super.onException(e);

                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();

                    all_country_sat = null;
                    // The repeat does not depend on the outcome, since no success check is made
                    // here.
                    if (count < 2) {
                        getCountdata();
                        count++;
                    }

                }
            };
            all_country_sat.execute();
        }

    }

}
