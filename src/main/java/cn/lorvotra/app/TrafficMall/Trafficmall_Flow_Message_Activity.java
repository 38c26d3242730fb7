/*
 * Screen for booking travel Wi-Fi data for one country: the user picks a number of days, a start
 * time and a device SN, sees the total price, and submits the booking. onCreate runs in a fixed
 * order: it reads the customer ID from cached preferences, binds views and builds the time dialog
 * in initView, then reads the CountryData extra and the SN list in initData. It then fills prices
 * and images in setData, wires the pickers and the dialog's confirm button, and computes the first
 * total. The reserve control becomes usable through reserve_judge only once both sn_state_bottom
 * and date_state_bottom are set. Submission runs bootstrapService.getOrdersForApp on a
 * SafeAsyncTask and, on success, opens Trafficmall_order_Activity with an OrderData extra.
 */
package cn.lorvotra.app.TrafficMall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.GetMyDevice;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.TrafficMall.javabean.Order_Sn;
import cn.lorvotra.app.TrafficMall.javabean.Reserve_message;
import cn.lorvotra.app.TrafficMall.javabean.UriData;
import cn.lorvotra.app.TrafficMall.util.GroupAdapter;
import cn.lorvotra.app.TrafficMall.util.Umeng_Shared;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;
import cn.lorvotra.app.util.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 预约流量
 */
public class Trafficmall_Flow_Message_Activity extends FragmentActivity {

    private TextView mFlow_message_total;//流量总价
    private TextView mTrafficmall_flow_message_tv_ico;//预约时间提示
    private TextView mTrafficmall_flow_message_tv_AppointmentTime;//预约时间
    private TextView mSn_num;//sn按钮
    private ImageView mTrafficmall_flow_message_fragment_days_iv_add;

    private ImageView mTrafficmall_flow_message_fragment_days_iv_minus;
    private EditText mTrafficmall_flow_message_fragment_days_et;//流量天数
    private Button mDiog_bt;//预约时间对话框确定按钮
    private TextView mTrafficmall_flow_message_tv_area;//wifi流量地区
    private TextView mTrafficmall_title_tv;//头部标题
    @Inject
    BootstrapService bootstrapService;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private RelativeLayout mRelative_sn;//sn列表
    private CountryData mCountryData;//wifi流量地区数据
    /**
     * minCalendar holds the opening time truncated to the hour and bounds the DatePicker from
     * below; maxCalendar is set three months later and bounds it from above.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private Dialog timeDialog;
    /**
     * Server reply from getOrdersForApp; it is written on the background thread in httpdata's call
     * and read in onSuccess.
     */
    private Reserve_message reserve_message;
    private String countryName;
    private String flowPrice;
    /**
     * Device list fetched by handlerGetUserDevice; only its non-empty SNs are copied into lis_sn.
     */
    private GetMyDevice devices;
    /**
     * Current picker selection, updated by the listeners in TimeListenerTest. month is zero-based
     * as in Calendar.MONTH, which is why showDate adds 1.
     */
    private int year;//年
    private int month;//月
    private int day;//日
    /**
     * Snapshot of the month, day, hour and minute at opening, compared against the selection in
     * diogConfirm.
     */
    private int openingMonth;//月
    private int openingDay;//日

    private int hour;//时
    private int minute;//分
    private int openingHour;//时
    private int openingMinute;//分
    private String mDays;//流量天数
    private TextView mReserve;//预约按钮
    /**
     * Screen density, used by setData to choose the banner height.
     */
    private int densityDPI;
    /**
     * Set once a real SN is chosen; together with date_state_bottom it gates mReserve through
     * reserve_judge. Both flags only ever go from false to true in this class.
     */
    private Boolean sn_state_bottom = false;
    private Boolean date_state_bottom = false;
    /**
     * Display size in pixels from initData; width and a fifth of height size the banner image.
     */
    private int width;
    private int height;

    private Umeng_Shared umeng_shared;
    /**
     * Title, page link, share text and download link handed to Umeng_Shared in setData.
     */
    private String titleDate = "行云全球WiFi-app";
    private String UrlDate = "http://www.travelwifi.example/wifishp/imgpage";
    private String shareContentData = "行云全球WiFi-让你无时无刻享受高速WiFi。" + UrlDate;
    private String UrlApk = "http://www.travelwifi.example/app/app.apk";
    /**
     * Customer ID from the cached User, sent with both the device request and the order request.
     */
    private String mCustomerID;
    /**
     * SN chooser dialog, built anew on each tap of mRelative_sn and null until the first such tap.
     */
    private Dialog mSelect_sn_dialog;
    /**
     * SNs offered in the chooser. It is filled from the cached order_sn list or from the device
     * request, and it is replaced by a single prompt entry when it is empty.
     */
    private List<String> lis_sn = new ArrayList<String>();
    private GroupAdapter groupAdapter;
    /**
     * SN sent with the order; the empty string when the prompt entry is picked.
     */
    private String sn;
    private TextView msn_num_tv_ico;//请绑定SN号码按钮
    private AlertDialog.Builder builder_phone;
    /**
     * Static, so it is shared by every instance of this activity; handlerGetUserDevice retries
     * only while it is below 2.
     */
    private static int count = 1;
    /**
     * mTime_dm is the display text of the chosen time and mTime_dm2 the "year-month-day
     * hour:minute:00" form sent to the server; both are built only in showDate.
     */
    private String mTime_dm;
    private String mTime_dm2;
    private ImageView mTrafficmall_title_iv;
    private ImageView mTrafficmall_flow_message_iv_bigImage;
    /**
     * Handles of the running tasks. A non-null handle makes a second call to httpdata or
     * handlerGetUserDevice do nothing until onFinally clears it.
     */
    private SafeAsyncTask<Boolean> getOrdersForApp_sat;
    private SafeAsyncTask<Boolean> getUserDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficmall_flow_message_activity);
        // Injection fills bootstrapService, which the request tasks started later in initData and
        // click rely on.
        Injector.inject(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        getActionBar().hide();//隐藏标题栏
        getCustomerID_data();//获取USERID
        initView();
        initData();
        // setData reads mCountryData, so it runs only when initData found the CountryData extra.
        if (mCountryData != null) {
            setData();
        }
        // The pickers and timeDialog come from initView, so these two calls must follow it.
        TimeListenerTest(mTimePicker, mDatePicker);
        diogConfirm();// 预约时间对话框确定按钮
        // count uses flowPrice, which setData assigns, together with the days field's initial
        // text.
        count();

    }

    /**
     * Turns the string cached under cached_customer back into a User and keeps its customer ID for
     * the requests.
     */
    private void getCustomerID_data() {
        String cachedCustomer = PreferenceUtils.getSynchronousPreferences(this).getString(
                "cached_customer", null);
        User user = (User) Utils.decodeObject(cachedCustomer);
        mCustomerID = user.getCustomerID();
    }

    /**
     * Wires the time dialog's confirm button. It copies the latest mTime_dm into the appointment
     * label and checks the selection against the opening time, and the dialog closes only when the
     * check passes.
     */
    private void diogConfirm() {
        mDiog_bt = (Button) timeDialog.findViewById(R.id.diog_bt);
        mDiog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrafficmall_flow_message_tv_ico.setVisibility(View.GONE);
                mTrafficmall_flow_message_tv_AppointmentTime.setVisibility(View.VISIBLE);
                mTrafficmall_flow_message_tv_AppointmentTime.setText(mTime_dm);
                // mTime_dm is null until a picker changes, so the label ends up empty and this
                // check rejects a confirm made before any selection.
                if ("".equals(mTrafficmall_flow_message_tv_AppointmentTime.getText().toString().trim())) {
                    Toast.makeText(Trafficmall_Flow_Message_Activity.this, "选择时间不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The opening* fields hold the time the screen was opened. A different
                    // month or day is accepted directly, because the DatePicker minimum already
                    // rules out earlier dates. On the same day, the time must be no earlier than
                    // the opening time.
                    if (openingMonth == month) {
                        if (openingDay == day) {
                            if (openingHour <= hour) {
                                // Example: opened at 14:30, choosing 15:05 passes on the hour,
                                // 14:45 passes on the minute, and 14:20 fails.
                                if (openingHour < hour || openingMinute <= minute) {
                                    date_state_bottom = true;
                                    timeDialog.dismiss();

                                } else {
                                    Toast.makeText(Trafficmall_Flow_Message_Activity.this, "选择时间有误", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Trafficmall_Flow_Message_Activity.this, "选择时间有误", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            date_state_bottom = true;
                            timeDialog.dismiss();
                        }
                    } else {
                        date_state_bottom = true;
                        timeDialog.dismiss();
                    }

                }
                // Runs after every confirm, valid or not; it enables the reserve control only once
                // both flags are true.
                reserve_judge();
            }
        });
    }

    /**
     * Reads screen metrics and the CountryData extra, and wires the SN chooser. It then loads SNs
     * from the order_sn cache or, when nothing is cached, from the server.
     */
    private void initData() {
        densityDPI = this.getResources().getDisplayMetrics().densityDpi;
        // 通过WindowManager获取
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        height = this.getWindowManager().getDefaultDisplay().getHeight();

        mRelative_sn = (RelativeLayout) findViewById(R.id.relative_sn);
        Bundle extras = getIntent().getExtras();
        // Serializable extra from the launching screen; setData and httpdata both read it.
        mCountryData = (CountryData) extras.getSerializable("CountryData");


        mRelative_sn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelect_sn_dialog = new Dialog(Trafficmall_Flow_Message_Activity.this);
                mSelect_sn_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
                mSelect_sn_dialog.setContentView(R.layout.trafficmall_flow_message_select_sn);
                ListView sn_select = (ListView) mSelect_sn_dialog.findViewById(R.id.sn_select);

                // An empty list, or one whose first entry is empty, is replaced by a single prompt
                // row, so the chooser always shows at least one row; picking that row yields an
                // empty sn.
                if (lis_sn.size() == 0 || lis_sn.get(0).equals("")) {
                    lis_sn.clear();
                    lis_sn.add("请绑定SN号码");
                }
                // A new adapter is made for each dialog; onSuccess in handlerGetUserDevice
                // notifies whichever adapter was built last.
                groupAdapter = new GroupAdapter(Trafficmall_Flow_Message_Activity.this, lis_sn);
                sn_select.setAdapter(groupAdapter);
                sn_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mSn_num.setVisibility(View.VISIBLE);
                        mSn_num.setText(lis_sn.get(position));

                        // The prompt row maps to an empty sn, which leaves sn_state_bottom
                        // unchanged.
                        if ("请绑定SN号码".equals(mSn_num.getText().toString().trim())) {
                            sn = "";
                        } else {
                            sn = mSn_num.getText().toString().trim();
                        }

                        msn_num_tv_ico.setVisibility(View.GONE);
                        if (!sn.equals("")) {
                            sn_state_bottom = true;
                        }
                        reserve_judge();
                        mSelect_sn_dialog.dismiss();
                    }
                });
                mSelect_sn_dialog.show();
            }
        });
        String ordersn = PreferenceUtils.getSynchronousPreferences(Trafficmall_Flow_Message_Activity.this).getString(
                "order_sn", null);
        // A cached order_sn list is used as it is, and no device request is made.
        if (ordersn != null) {
            Order_Sn order_sn = (Order_Sn) Utils.decodeObject(ordersn);
            lis_sn.clear();
            lis_sn.addAll(order_sn.getList_sn());
        } else {
            handlerGetUserDevice();
        }
    }

    /**
     * Enables the reserve control only when an SN and a valid time have both been confirmed. It
     * never disables the control; click does that on submit.
     */
    private void reserve_judge() {
        if (sn_state_bottom == true && date_state_bottom == true) {
            mReserve.setEnabled(true);
            mReserve.setClickable(true);
        }
    }

    /**
     * Total = days × daily price, both parsed as ints; for example 3 days with flowPrice "25"
     * shows ￥75元. It runs at start and after every edit of the days field.
     */
    private void count() {
        mDays = mTrafficmall_flow_message_fragment_days_et.getText().toString();
        int daysNum = Integer.parseInt(mDays);
        int flowPriceNum = Integer.parseInt(flowPrice);
        int totalprices = daysNum * flowPriceNum;
        mFlow_message_total.setText("￥" + totalprices + "元");
    }

    /**
     * Fills the title, area label and banner from mCountryData and attaches the days watcher. It
     * also builds the phone dialog and the share helper and wires the title icon.
     */
    private void setData() {
        countryName = mCountryData.countryName;
        flowPrice = mCountryData.flowPrice;
        // Names of 8 or more characters get a fixed title; a shorter name is shown followed by
        // Wi-Fi.
        if (countryName.length() >= 8) {
            mTrafficmall_title_tv.setText("行云Wi-Fi");
        } else {
            mTrafficmall_title_tv.setText(countryName + "Wi-Fi");
        }
        mTrafficmall_flow_message_tv_area.setText(countryName + "Wi-Fi");
        int heightMax = 0;
        // The banner is a fifth of the screen height, plus 20 px above 720 dpi; for example a
        // height of 1920 gives 384, or 404 at the higher density.
        if (densityDPI <= 720) {
            heightMax = height / 5;
        } else if (densityDPI > 720) {
            heightMax = (height / 5) + 20;
        }
        // longName is used as the image URL when it is non-empty, otherwise UriData.bigImage; one
        // drawable serves as both the loading and the error image.
        if (!"".equals(mCountryData.longName) && mCountryData.longName != null) {
            Picasso.with(Trafficmall_Flow_Message_Activity.this).load(mCountryData.longName).resize(width, heightMax).placeholder(R.drawable.abcdefg).error(R.drawable.abcdefg).into(mTrafficmall_flow_message_iv_bigImage);
        } else {
            Picasso.with(Trafficmall_Flow_Message_Activity.this).load(UriData.bigImage).resize(width, heightMax).placeholder(R.drawable.abcdefg).error(R.drawable.abcdefg).into(mTrafficmall_flow_message_iv_bigImage);
        }
        mTrafficmall_flow_message_fragment_days_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total on every change of the days text, including the setText
                // calls made by the plus and minus buttons in click.
                count();
            }
        });

        //友盟分享
        PhonetDialog();
        // The share case in click uses the umeng_shared built here.
        umeng_shared = new Umeng_Shared(this, shareContentData, titleDate, UrlDate, UrlApk);
        umeng_shared.shareMethod();

        mTrafficmall_title_iv = ((ImageView) findViewById(R.id.lorvotra_title_iv));
        mTrafficmall_title_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title icon leads back to TrafficMall_Activity through the same switch that
                // the back key uses.
                ActivityCutoverHelper.activitySwitchOverlay(Trafficmall_Flow_Message_Activity.this, TrafficMall_Activity.class, true, 0, ActivityCutoverHelper.TRANS_LEFT_NO);
            }
        });
    }

    /**
     * Binds the main views and builds the time dialog with its pickers. The date picker spans from
     * the start of the current hour today to three months later, and both pickers start at the
     * current time.
     */
    private void initView() {
        mTrafficmall_flow_message_fragment_days_et = (EditText) findViewById(R.id.trafficmall_flow_message_fragment_days_et);
        mReserve = (TextView) findViewById(R.id.reserve);
        msn_num_tv_ico = (TextView) findViewById(R.id.sn_num_tv_ico);
        mTrafficmall_flow_message_iv_bigImage = (ImageView) findViewById(R.id.trafficmall_flow_message_iv_bigImage);
        mTrafficmall_flow_message_tv_area = (TextView) findViewById(R.id.trafficmall_flow_message_tv_area);
        mTrafficmall_title_tv = (TextView) findViewById(R.id.lorvotra_title_tv);
        mFlow_message_total = (TextView) findViewById(R.id.flow_message_total);
        mTrafficmall_flow_message_tv_ico = (TextView) findViewById(R.id.trafficmall_flow_message_tv_ico);
        mTrafficmall_flow_message_tv_AppointmentTime = (TextView) findViewById(R.id.trafficmall_flow_message_tv_AppointmentTime);
        mSn_num = (TextView) findViewById(R.id.sn_num);
        mTrafficmall_flow_message_fragment_days_iv_add = (ImageView) findViewById(R.id.trafficmall_flow_message_fragment_days_iv_add);
        mTrafficmall_flow_message_fragment_days_iv_minus = (ImageView) findViewById(R.id.trafficmall_flow_message_fragment_days_iv_minus);


        /**预约时间*/
        minCalendar = Calendar.getInstance();
        // maxCalendar starts as a copy of now and is reset below to the upper bound of the date
        // picker.
        maxCalendar = Calendar.getInstance();

        // The selection starts equal to the opening snapshot, which the same-day check in
        // diogConfirm accepts.
        year = minCalendar.get(Calendar.YEAR);
        month = minCalendar.get(Calendar.MONTH);
        day = minCalendar.get(Calendar.DAY_OF_MONTH);

        openingMonth = minCalendar.get(Calendar.MONTH);
        openingDay = minCalendar.get(Calendar.DAY_OF_MONTH);//对照

        hour = minCalendar.get(Calendar.HOUR_OF_DAY);
        minute = minCalendar.get(Calendar.MINUTE);

        openingHour = minCalendar.get(Calendar.HOUR_OF_DAY);
        openingMinute = minCalendar.get(Calendar.MINUTE);//对照数据


        timeDialog = new Dialog(this);
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        timeDialog.setContentView(R.layout.trafficmall_flow_message_activity_timediog);

        /**日历控件*/
        mDatePicker = (DatePicker) timeDialog.findViewById(R.id.datePicker);
        // Clears minutes and seconds, so the earliest date the picker allows is the start of the
        // current hour.
        minCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DAY_OF_MONTH),
                minCalendar.get(Calendar.HOUR_OF_DAY), 0, 0);
        // Month + 3 is normalised by Calendar's lenient fields, so November rolls over to February
        // of the next year.
        maxCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH) + 3, minCalendar.get(Calendar.DAY_OF_MONTH),
                minCalendar.get(Calendar.HOUR_OF_DAY), 0, 0);

        long time = minCalendar.getTimeInMillis();
        long time2 = maxCalendar.getTimeInMillis();
        mDatePicker.setMinDate(time);
        mDatePicker.setMaxDate(time2);

        /**时间控件*/
        mTimePicker = (TimePicker) timeDialog.findViewById(R.id.timePicker);

        // 24-hour mode keeps hour in 0–23, matching the HOUR_OF_DAY values compared in diogConfirm
        // and formatted in showDate.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
    }

    /**
     * Click handler shared by the views below, dispatched on the view ID.
     */
    public void click(View v) {
        int id = v.getId();
        // Parsed before the switch on every click, so the days field must hold an integer
        // whichever view was tapped.
        int days = Integer.parseInt(mTrafficmall_flow_message_fragment_days_et.getText().toString());

        switch (id) {
            case R.id.c:
                timeDialog.show();
                break;
            case R.id.reserve:
                // Disabled before sending so that a second tap cannot start another order; only
                // onException in httpdata enables it again.
                mReserve.setClickable(false);
                mReserve.setEnabled(false);
                if (lis_sn.size() == 0) {
                    Toast.makeText(this, "请绑定SN号码", Toast.LENGTH_SHORT).show();

                }
                if (!mSn_num.getText().equals("")) {
                    httpdata();
                } else {
                    Toast.makeText(this, "请选择SN号码", Toast.LENGTH_SHORT).show();
                }

                break;
            // Days stay between 1 and 30. At a bound, the button toward that bound becomes
            // unclickable and the other is re-enabled; otherwise the value moves by one and the
            // text watcher updates the total.
            case R.id.trafficmall_flow_message_fragment_days_iv_minus:
                if (days == 1) {
                    mTrafficmall_flow_message_fragment_days_iv_add.setClickable(true);
                    mTrafficmall_flow_message_fragment_days_iv_minus.setClickable(false);
                } else {
                    mTrafficmall_flow_message_fragment_days_iv_add.setClickable(true);
                    days = days - 1;
                    mTrafficmall_flow_message_fragment_days_et.setText("" + days);

                }
                break;
            case R.id.trafficmall_flow_message_fragment_days_iv_add:
                if (days == 30) {
                    mTrafficmall_flow_message_fragment_days_iv_add.setClickable(false);
                    mTrafficmall_flow_message_fragment_days_iv_minus.setClickable(true);
                } else {
                    mTrafficmall_flow_message_fragment_days_iv_minus.setClickable(true);
                    days = days + 1;
                    mTrafficmall_flow_message_fragment_days_et.setText("" + days);


                }
                break;

            case R.id.trafficmall_flow_message_tv_AppointmentTime:
                timeDialog.show();
                break;
            case R.id.trafficmall_flow_message_tv_ico:
                timeDialog.show();
                break;

            case R.id.sn_num:
                // Reopens the dialog built by the SN row's listener in initData.
                mSelect_sn_dialog.show();
                break;
            case R.id.phone_number:
                // builder_phone is created in PhonetDialog, called from setData; Builder.show
                // creates and displays a new dialog on each tap.
                builder_phone.show();
                break;
            case R.id.trafficmall_flow_message_tv_share:
                umeng_shared.getmController().openShare(this, false);
                break;

        }
    }

    /**
     * Fetches the customer's devices on a background task and rebuilds lis_sn from their SNs. The
     * null check allows only one request at a time, and onFinally clears the handle.
     */
    private void handlerGetUserDevice() {

        if (getUserDevice == null) {
            getUserDevice = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    Boolean result = false;
                    // Runs off the UI thread; devices is read afterwards in onSuccess on the UI
                    // thread.
                    devices = bootstrapService.getMyDevice_message(mCustomerID);
                    if (devices != null) {
                        result = true;
                    }

                    return result;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // On failure the stored devicesn preference is cleared, and the handle is
                    // nulled so that the recursive call can start a fresh task while the static
                    // count is below 2.
                    SharePreferencesTools.put(Trafficmall_Flow_Message_Activity.this, "devicesn", null);
                    if (count < 2) {
                        getUserDevice = null;
                        handlerGetUserDevice();
                        count++;
                    }
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    // The list is rebuilt from scratch on the UI thread, and the SN chooser's
                    // adapter, which shows it, is told. Devices with an empty SN are left out.
                    lis_sn.clear();
                    if (devices != null) {
                        for (int i = 0; i < devices.getData().size(); i++) {
                            GetMyDevice.DataEntity dataDevice = devices.getData().get(i);
                            if (!"".equals(dataDevice.getSN())) {
                                lis_sn.add(dataDevice.getSN());
                            }
                        }
                    }
                    if (groupAdapter != null) {
                        groupAdapter.notifyDataSetChanged();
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
     * Submits the booking with the chosen country, days, time, customer and SN. On success it
     * opens the order screen with an OrderData bundle built from this screen's values and the
     * server reply.
     */
    private void httpdata() {
        if (getOrdersForApp_sat == null) {
            getOrdersForApp_sat = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    reserve_message = bootstrapService.getOrdersForApp(mCountryData.countryID, mDays, mTime_dm2, mCustomerID, sn);
                    // The task result mirrors isSuccess, but onSuccess checks reserve_message
                    // directly.
                    return reserve_message.isSuccess;
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    if (reserve_message.isSuccess) {
                        Intent it = new Intent(Trafficmall_Flow_Message_Activity.this, Trafficmall_order_Activity.class);
                        OrderData orderData = new OrderData();
                        orderData.orderData_price = flowPrice + "元/天";
                        orderData.orderData_countryName = countryName + "Wi-Fi";
                        orderData.orderData_time = mTime_dm;
                        orderData.orderData_sn = sn;
                        orderData.orderData_mDays = mDays;
                        // A fixed discount label; the numeric discount comes from the reply a few
                        // lines below.
                        orderData.orderData_discount = "8.8折";
                        orderData.orderData_orderAmount = reserve_message.data.orderAmount;
                        orderData.orderData_orderID = reserve_message.data.orderID;
                        orderData.orderData_orderID_CustomerID = mCustomerID;
                        orderData.discount = reserve_message.data.getDiscount();
                        Bundle b = new Bundle();
                        b.putSerializable("orderData", orderData);
                        it.putExtras(b);
                        startActivity(it);
                        // A message other than the empty string or "ok" is shown as a toast after
                        // the order screen starts.
                        if (!"".equals(reserve_message.msg) && !"ok".equals(reserve_message.msg)) {
                            Toast.makeText(Trafficmall_Flow_Message_Activity.this, reserve_message.msg, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(Trafficmall_Flow_Message_Activity.this, reserve_message.msg, Toast.LENGTH_SHORT).show();
                        // On a refused booking the SN label is cleared and the reserve control
                        // stays disabled.
                        mSn_num.setText("");
                    }
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // Only a thrown exception re-enables the reserve control for another try.
                    Toast.makeText(Trafficmall_Flow_Message_Activity.this, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    mReserve.setClickable(true);
                    mReserve.setEnabled(true);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    getOrdersForApp_sat = null;
                }
            };
            getOrdersForApp_sat.execute();
        }
    }

    /**
     * Keeps year, month, day, hour and minute in step with the pickers and refreshes the preview
     * on each change; datePicker.init also sets the picker to the opening date.
     */
    private void TimeListenerTest(TimePicker v, DatePicker datePicker) {

        v.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                // The minute parameter shadows the field, hence the qualified name.
                Trafficmall_Flow_Message_Activity.this.minute = minute;
                showDate(year, month, day, hour, minute);
            }
        });
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Trafficmall_Flow_Message_Activity.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;

                showDate(year, month, day, hour, minute);

            }
        });
    }

    /**
     * Builds the display string and the server string from the given values, and previews the
     * display string in the dialog's show field.
     */
    private void showDate(int year, int month, int day, int hour, int minute) {

        EditText show = (EditText) timeDialog.findViewById(R.id.show);
        mTime_dm = year + "年" + (month + 1) + "月" + day + "日" + hour + "时" + minute + "分";
        // Only the minute is zero-padded, so 9:05 becomes 9:05:00 while month, day and hour stay
        // unpadded.
        if (minute < 10) {
            mTime_dm2 = year + "-" + (month + 1) + "-" + day + " " + hour + ":0" + minute + ":00";
        } else {
            mTime_dm2 = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute + ":00";
        }
        show.setText(mTime_dm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back goes to TrafficMall_Activity instead of the default finish. Other keys (volume and
        // the like) keep their default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            ActivityCutoverHelper.activitySwitchOverlay(Trafficmall_Flow_Message_Activity.this, TrafficMall_Activity.class, true, 0, ActivityCutoverHelper.TRANS_LEFT_NO);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Phone
     */
    protected void PhonetDialog() {

        // Builds the customer-service call dialog without showing it; click shows it, and
        // confirming starts a CALL intent.
        builder_phone = new AlertDialog.Builder(this);
        builder_phone.setTitle("是否拨打客服电话");
        builder_phone.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder_phone.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL"); // 调用电话API
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("tel://400-0000-000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        // The activity finishes whenever it stops, so leaving it by any route ends it.
        super.onStop();
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; this onResume call pairs with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
