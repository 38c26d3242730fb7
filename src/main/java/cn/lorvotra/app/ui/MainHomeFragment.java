/*
 * Home screen fragment that shows the connected router's state and opens the feature screens.
 * DeviceInfo supplies the serial, SSID, data counts, surplus and time; updataStatus reads them
 * when the view is set up and when a router broadcast arrives, and countDown turns the stored time
 * into six digit views. The lifecycle sets the order: onAttach takes the host listener, onCreate
 * injects and builds the receiver, onCreateView binds layout fields, onViewCreated wires the
 * views, and onResume registers for bus events and broadcasts, which onDestroy undoes. The
 * login-gated buttons depend on hasLocalAccount and user, which checkUserInfo refreshes.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.lorvotra.app.BootstrapApplication;
import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.TrafficMall_Activity;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.config.PhoneInfo;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.device.DayTimer;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.events.DeviceConnectedEvent;
import cn.lorvotra.app.events.OrderListNeedRefreshEvent;
import cn.lorvotra.app.events.UserLoginEvent;
import cn.lorvotra.app.events.UserLogoutEvent;
import cn.lorvotra.app.interphone.InternetPhoneActivity;
import cn.lorvotra.app.ui.qrfunction.MipcaActivityCapture;
import cn.lorvotra.app.ui.view.GridViewAdapter;
import cn.lorvotra.app.ui.view.RoundProgressBar;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.GetKeyAndTS;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class MainHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag used in logging
     */
    public static final String TAG = "HomeActivity";

    @Inject
    BootstrapService bootstrapService;
    @Inject protected Bus eventBus;

    private GridView gridView = null;
    private GridViewAdapter adapter = null;
    private int progress = 0;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Grid labels, paired by index with imgId; both arrays hold four entries and go to
     * GridViewAdapter together in setData.
     */
    private String[] data = new String[] { "我的设备", "购买流量",
            "清理内存","扫一扫"};
    private int[] imgId = { R.drawable.my_device,R.drawable.percent_flow,
            R.drawable.clean_data, R.drawable.saoyisao };
    private Timer mTimer;
    private Dialog mWaitDialog;
    private ImageButton mMydevice, interPhone;
    private ImageButton mPercentflow;
    private ImageButton mProgramUsed;
    private ImageButton mSaoyisao;
    private TextView mSurplusFlow;
    private TextView mTime1, mTime2, mTime3, mTime4, mTime5, mTime6;
    private int hour;
    private int minute;
    private int second;
    /**
     * Remaining online time in seconds; it is loaded as DeviceInfo.getTime() times 60 in onResume
     * and on INITTIME, and lowered by one on each countDown call.
     */
    private int time;
    private TextView mWifissid;
    private Context mContext;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private TimerTask mTimerTask;
    private LinearLayout mLinearGettingTime, mLinearTime;

    private DayTimer mDayTimer;

    private DeviceInfo mDeviceInfo;
    private final static int EXITFLAG = 2;
    /**
     * Cleared only when mHandler receives an EXITFLAG message.
     */
    boolean isExit;
    private final static int COUNTDOWN = 3; // 倒计时
    private final static int GET_TIME = 15;//正在获取上网时长
    private final static int INITTIME = 4;//10秒没有更新handler的time

    /**初始获取的信息*/
    private boolean hasLocalAccount;

    /**
     * Decoded from the cached_customer preference; together with hasLocalAccount it gates the
     * traffic mall and internet phone buttons.
     */
    private User user;

    /**
     * Filled by ButterKnife.inject in onCreateView; initView and updataStatus use these fields, so
     * both must run after that call.
     */
    @InjectView(R.id.relati_round) protected RelativeLayout relative_round;
    @InjectView(R.id.linear_round) protected LinearLayout linear_round;
    @InjectView(R.id.li_interphone) protected LinearLayout li_intetphone;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        try {
            // The host must implement the listener because onActivityCreated calls it; a wrong
            // host fails here with a message that names the activity.
            mListener = (OnFragmentInstantiatedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentinstantiatedListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it has left.
        mListener = null;
    }

    private OnFragmentInstantiatedListener mListener;
    public interface OnFragmentInstantiatedListener {
        void onFragmentInstantiated();
    }


    /** Factory method to construct an instance of this fragment with its arguments packaged together.
     */
    public static MainHomeFragment newInstance(int dummy) {
        // The int argument is never read and the bundle stays empty, so this gives the same result
        // as the bare constructor.
        MainHomeFragment fragment = new MainHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills bootstrapService and eventBus; the GetKeyAndTS call in onCreateView and the bus
        // calls in onResume and updataStatus need them set.
        Injector.inject(this);
        mContext = getActivity();
        mDeviceInfo = DeviceInfo.getInstance();
        mDayTimer = new DayTimer();
        // mHandler is handed over before initTimer runs; it handles the COUNTDOWN, INITTIME and
        // EXITFLAG codes.
        mDayTimer.setHandler(mHandler);
        mDayTimer.initTimer();
        // Three router actions are matched; the receiver is registered only in onResume.
        mIntentFilter = new IntentFilter("lorvotra.action.router.response.data");
        mIntentFilter.addAction("lorvotra.action.router.client.connected");
        mIntentFilter.addAction("lorvotra.action.router.client.disconnected");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // All three actions lead to the same full refresh from DeviceInfo, and a null
                // action is ignored.
                if (action != null) {
                    if("lorvotra.action.router.response.data".equals(action)) {
                        updataStatus();
                    }else if ("lorvotra.action.router.client.connected".equals(action)) {
                        updataStatus();
                    }else if ("lorvotra.action.router.client.disconnected".equals(action)) {
                        updataStatus();
                    }
                }

            }
        };
    }

    private void checkUserInfo() {
        hasLocalAccount = AccountUtils.hasAccount(getActivity());

        Log.d(TAG, "hasLocalAccount" + String.valueOf(hasLocalAccount));

        if (hasLocalAccount) {
            final SharedPreferences sp = PreferenceUtils.getSynchronousPreferences(getActivity());
            final String cachedCustomer = sp.getString("cached_customer", null);
            // user is assigned only when a non-empty cached customer exists; otherwise it keeps
            // its previous value.
            if (cachedCustomer != null && !cachedCustomer.isEmpty()) {
                user = (User) Utils.decodeObject(cachedCustomer);
            }
        }
    }

    private void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.grid_view);
        mRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        mMydevice = (ImageButton) view.findViewById(R.id.img_btn_mydevice);
        interPhone = (ImageButton) view.findViewById(R.id.interphone);
        mPercentflow = (ImageButton) view.findViewById(R.id.img_btn_bandwidth_shop);
        mProgramUsed = (ImageButton) view.findViewById(R.id.program_used);
        mSaoyisao = (ImageButton) view.findViewById(R.id.saoyisao);
        mSurplusFlow = (TextView) view.findViewById(R.id.tv_surplus_flow);
        mTime1 = (TextView) view.findViewById(R.id.time1);
        mTime2 = (TextView) view.findViewById(R.id.time2);
        mTime3 = (TextView) view.findViewById(R.id.time3);
        mTime4 = (TextView) view.findViewById(R.id.time4);
        mTime5 = (TextView) view.findViewById(R.id.time5);
        mTime6 = (TextView) view.findViewById(R.id.time6);
        mWifissid = (TextView) view.findViewById(R.id.tv_wifissid);
        mLinearGettingTime = (LinearLayout) view.findViewById(R.id.linear_gettingtime);
        mLinearTime = (LinearLayout) view.findViewById(R.id.linear_time);

        mMydevice.setOnClickListener(this);
        mPercentflow.setOnClickListener(this);
        mProgramUsed.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);
        // relative_round and li_intetphone are ButterKnife fields, so this relies on
        // onCreateView's inject having run; the other views were just looked up above.
        relative_round.setOnClickListener(this);

        li_intetphone.setOnClickListener(this);
        interPhone.setOnClickListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_home, null);

        ButterKnife.inject(this, view);

        GetKeyAndTS getKeyAndTS = new GetKeyAndTS(bootstrapService, getActivity());
        getKeyAndTS.getKeyAndts_message();		//一开始展开Activity就获取key 和 时间戳.
        BootstrapApplication systemApp = (BootstrapApplication) getActivity().getApplication();
        // The host activity is added to the application's stack each time the view is created.
        systemApp.addStack(getActivity());


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        // initView must come before updataStatus, which writes to the views it looks up.
        initView(view);
        setData();
        updataStatus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mListener was set in onAttach, which runs before this callback.
        mListener.onFragmentInstantiated();
    }

    /**
     * 更新界面信息
     */
    private void updataStatus() {
        String surPlus = mDeviceInfo.getSurplus();
        String dataCount = mDeviceInfo.getDataCount();
        String todayCount = mDeviceInfo.getTodayCount();
        String wifiSsid = mDeviceInfo.getSsid();
        // A DeviceConnectedEvent is posted on every refresh, even when the serial is empty or
        // null.
        eventBus.post(new DeviceConnectedEvent(mDeviceInfo.getSn()));
        // An empty or null serial means no device: the Wi-Fi prompt area shows and the usage ring
        // is hidden.
        if ("".equals(mDeviceInfo.getSn()) || mDeviceInfo.getSn() == null) {
            relative_round.setVisibility(View.VISIBLE);
            linear_round.setVisibility(View.GONE);
            mWifissid.setText(R.string.message_device_wifi_not_connected);
        } else {
            relative_round.setVisibility(View.GONE);
            linear_round.setVisibility(View.VISIBLE);
            if(wifiSsid==null||"".equals(wifiSsid)) {
                mWifissid.setText(getResources().getString(R.string.message_device_wifi_getting_status));
            } else {
                mWifissid.setText(mDeviceInfo.getSsid());
            }
        }
        // Both counts must be non-empty; Double.valueOf throws NumberFormatException for text that
        // is not a number.
        if (!"".equals(dataCount) && dataCount != null && !"".equals(todayCount) && todayCount != null) {
            Double dDataCount = Double.valueOf(dataCount);
            Double dTodayCount = Double.valueOf(todayCount);
            // Example: dataCount 30 and todayCount 40 give 75, which takes the first branch, and
            // exactly 50 takes the middle one. A todayCount of 0 yields Infinity or NaN, which the
            // cast turns into Integer.MAX_VALUE or 0. Values outside 0 to 100 keep the previous
            // color but still go to setProgress.
            int percent = (int) (dDataCount * 100 / dTodayCount);
            if (percent >= 75 && percent <= 100) {
                mRoundProgressBar.setCricleColor(getResources().getColor(R.color.low_flow));
            } else if (percent >= 50 && percent <= 75) {
                mRoundProgressBar.setCricleColor(getResources().getColor(R.color.middle_flow));
            } else if (percent >= 0 && percent <= 50) {
                mRoundProgressBar.setCricleColor(getResources().getColor(R.color.full_flow));
            }
            mRoundProgressBar.setProgress(percent);
        }


        // Any non-empty surplus shows the unlimited-flow text; the surplus value itself is never
        // displayed.
        if (surPlus == null || "".equals(surPlus)) {
            mSurplusFlow.setTextSize(18);
            mSurplusFlow.setText(getResources().getString(R.string.message_device_wifi_getting_status));
        } else {
            mSurplusFlow.setText(R.string.infinite_flow);//无限流量
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Splits time into hours, minutes and seconds, then each into a tens digit and a units
        // digit. Example: 3725 gives 1 h, 2 min, 5 s, shown as 0 1 0 2 0 5.
        if (time > 0) {
            mLinearTime.setVisibility(View.VISIBLE);
            mLinearGettingTime.setVisibility(View.GONE);
            hour = time / 3600;
            minute = (time - hour * 3600) / 60;
            second = time - hour * 3600 - minute * 60;
            mTime1.setText("" + hour / 10);
            mTime2.setText("" + hour % 10);
            mTime3.setText("" + minute / 10);
            mTime4.setText("" + minute % 10);
            mTime5.setText("" + second / 10);
            mTime6.setText("" + second % 10);
            if (time > 0) {
                time--;
            }
        } else {
            // With no time left, the getting-time layout is shown and INITTIME is queued for 10
            // seconds later to reload time from DeviceInfo.
            mLinearTime.setVisibility(View.GONE);
            mLinearGettingTime.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(INITTIME, 10000);
        }
    }

    private void setData() {

        adapter = new GridViewAdapter(getActivity(), data, imgId);
        gridView.setAdapter(adapter);
    }

    /**
     * Maps EXITFLAG to clearing isExit, COUNTDOWN to advancing the display by one second, and
     * INITTIME to reloading time; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EXITFLAG) {
                isExit = false;
            } else if (msg.what == COUNTDOWN) {//倒计时
                countDown();
            } else if (msg.what == INITTIME) {
                // Multiplying by 60 makes getTime a count of minutes, since countDown works in
                // seconds.
                time = mDeviceInfo.getTime() * 60;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The account may have changed while the fragment was paused, so it is read again here.
        checkUserInfo();
        time = mDeviceInfo.getTime()*60;
        try{
            // Both calls share one try, so if register throws, registerReceiver is skipped;
            // exceptions are printed, not rethrown. Registration runs on every resume, while
            // unregistering happens only in onDestroy.
            eventBus.register(this);
            getActivity().registerReceiver(mReceiver,mIntentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // In the same single try, an exception from the bus unregister skips the timer cancel
            // and the receiver unregister.
            eventBus.unregister(this);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask = null;
            }
            // getActivity still returns the host here because onDestroy runs before onDetach.
            if (mReceiver != null) getActivity().unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //sao yi sao
            case R.id.saoyisao:
                ActivityCutoverHelper.activitySwitchOverlay(
                        getActivity(), MipcaActivityCapture.class, false, 0,ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.relati_round://设置wifi
                // Opens the system Wi-Fi settings from the area shown when no device is present.
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.img_btn_mydevice://我的设备
                boolean isWifiActive = PhoneInfo.isWifiActive(mContext);//是否连接wifi
                // noTugo is true when there is no serial number. The device page opens only with
                // Wi-Fi active and a serial present.
                boolean noTugo = "".equals(mDeviceInfo.getSn()) || mDeviceInfo.getSn() == null;

                if (isWifiActive && !noTugo){
                    ///get device's information
                    Bundle bundle = new Bundle();
                    // Passes the remaining countdown seconds to the device screen.
                    bundle.putInt("TIME",time);
                    ActivityCutoverHelper.activitySwitchOverlay(getActivity(), MyDeviceActivity2.class, bundle, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.warn_please_bind_tugo),Toast.LENGTH_SHORT).show();
                }
                break;

                //购买流量页面
            case R.id.img_btn_bandwidth_shop:
                // Both a stored account and a decoded user are required; if either is missing, the
                // login warning is shown.
                if (hasLocalAccount && user != null) {
                    ActivityCutoverHelper.activitySwitchOverlay(
                            getActivity(), TrafficMall_Activity.class, false, 0,ActivityCutoverHelper.TRANS_NO_RIGHT);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.warn_please_login),Toast.LENGTH_SHORT).show();
                }
                break;
            //应用流量检测使用
            case R.id.program_used:
                // Flow usage needs neither a login nor a device.
                ActivityCutoverHelper.activitySwitchOverlay(
                        getActivity(), ProgramFlowActivity.class, false, 0 ,ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;

            //互联网电话
            case R.id.interphone:
                // Same gate as the traffic mall: an account and a decoded user.
                if(hasLocalAccount && user != null) {
                    ActivityCutoverHelper.activitySwitchOverlay(
                            getActivity(), InternetPhoneActivity.class, false, 0 ,ActivityCutoverHelper.TRANS_NO_RIGHT);
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.warn_please_login),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each account-related event reads the account state again, so the gated buttons reflect it on
     * the next click.
     */
    @Subscribe
    public void onUserLogout(UserLogoutEvent event){
        checkUserInfo();
        Log.d(TAG, "onUserLogout");
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event){
        checkUserInfo();
        Log.d(TAG, "onUserLogin");
    }

    @Subscribe
    public void onOrderListNeedRefresh(OrderListNeedRefreshEvent event){
        // An order refresh also reloads the cached user from preferences.
        checkUserInfo();
        Log.d(TAG, "onOrderListNeedRefresh");
    }
}
