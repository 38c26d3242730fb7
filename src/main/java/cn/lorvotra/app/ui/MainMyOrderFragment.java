/*
 * Shows the user's orders sorted either by purchase time or by bound device, and chooses between a
 * login prompt, a buy prompt, a bind-device prompt and the order list. Lifecycle callbacks restore
 * the saved sort mode and SN, start a loader whose results are merged into bindedDeviceList and
 * the picker adapter, and start a background check for whether the user has any plan order.
 * updateMyOrderStatus reads these shared fields to set panel visibility. refreshOrderList replaces
 * the child MyOrderListFragment with one built from mOrderBy, mOrderBySN and the bound list. Bus
 * events for login, logout, device connection and refresh requests rerun these steps.
 */
package cn.lorvotra.app.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.TrafficMall_Activity;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.events.DeviceConnectedEvent;
import cn.lorvotra.app.events.OrderListNeedRefreshEvent;
import cn.lorvotra.app.events.UserLoginEvent;
import cn.lorvotra.app.events.UserLogoutEvent;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.order.core.DeviceDealListLoader;
import cn.lorvotra.app.ui.qrfunction.MipcaActivityCapture;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.DateUtils;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MainMyOrderFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<DeviceDeal>> {
    public static final String TAG = "MainMyOrderFragment";
    @Inject BootstrapService bootstrapService;
    @Inject protected Bus eventBus;
    @InjectView(R.id.rl_pb_loading) RelativeLayout mRlProgressBar;
    @InjectView(R.id.rl_empty_bound_device) RelativeLayout mRlEmptyBoundDevice;
    @InjectView(R.id.iv_no_login) RelativeLayout mRlNoLogin;  //no_login
    @InjectView(R.id.iv_no_buy) RelativeLayout mRlNoBuy;
    @InjectView(R.id.rl_order_list_wrapper) RelativeLayout mRlOrderListWrapper;
    @InjectView(R.id.order_list_container) FrameLayout mOrderListContainer;
    @InjectView(R.id.btn_order_by_buy_time) Button mOrderByBuyTime;
    @InjectView(R.id.btn_order_by_suite) Button mOrderBySuite;
    @InjectView(R.id.rl_devices) RelativeLayout mDevicePickerLayout;
    @InjectView(R.id.tv_device_sn) TextView mTvSelectedDeviceSN;
    private AlertDialog mDevicePickerDialog;
    private ArrayList<DeviceDeal> mDeviceDealList;
    /**
     * Bound devices known to this screen. The list starts empty in onCreate, grows through
     * syncBindedDevices and onDeviceConnected, and is emptied only on logout. It is also passed to
     * MyOrderListFragment as a Serializable argument.
     */
    private ArrayList<DeviceDeal> bindedDeviceList;
    /**
     * Device whose SN is shown on the picker label; onPause saves its SN and onActivityCreated
     * restores it.
     */
    private DeviceDeal mSelectedDevice;
    private DevicesPickerListAdapter mDevicePickerListAdapter;
    public static final String KEY_MY_ORDERS_ORDER_BY = "key_my_orders_order_by";
    public static final String KEY_MY_ORDERS_SELECTED_DEVICE_SN = "key_my_orders_selected_device_sn";
    /**
     * Sort modes; the value is saved under KEY_MY_ORDERS_ORDER_BY and passed to the list fragment
     * as arg_order_by.
     */
    public static final int ORDER_BY_BUY_TIME = 1;
    public static final int ORDER_BY_SUITE = 2;
    List<DeviceDeal> devices;
    MyOrderListFragment myOrderListFragment;
    private boolean isInitialed = false;
    /**
     * Set inside the plan-order task's call() and read by updateMyOrderStatus; it stays false
     * until a call returns a non-empty order list.
     */
    private boolean isHasOrderList;
    /**
     * Non-null while a task is pending; the handle methods use these fields as a guard, so
     * repeated calls start only one task of each kind at a time.
     */
    private SafeAsyncTask<Boolean> getOrderList;
    private SafeAsyncTask<Boolean> getValidDeviceDeal;

    private boolean hasLocalAccount;
    private User user;

    /**
     * Default used when nothing has been saved yet; onActivityCreated overwrites it from
     * preferences.
     */
    private int mOrderBy = ORDER_BY_BUY_TIME;
    /**
     * SN filter for the list fragment; it stays empty until a saved or picked SN replaces it.
     */
    private String mOrderBySN = "";

    /**
     * Factory that attaches an empty arguments Bundle, because the fragment reads its state from
     * preferences and injection.
     */
    public static MainMyOrderFragment newInstance(int dummy){
        MainMyOrderFragment myOrder = new MainMyOrderFragment();
        Bundle bundle = new Bundle();

        myOrder.setArguments(bundle);
        return myOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onCreateView, which uses eventBus and, through the
        // plan-order task, bootstrapService.
        Injector.inject(this);
        bindedDeviceList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // container; the fragment manager attaches the returned view.
        View _myorder = inflater.inflate(R.layout.activity_my_order, null);
        ButterKnife.inject(this, _myorder);
        // Registered while the view exists, since the handlers update it, and unregistered in
        // onDestroyView; registering twice throws.
        eventBus.register(this);
        // Starts the plan-order check, whose success calls updateMyOrderStatus to choose which
        // panel is shown.
        handleGetCustomPlanOrder();
        return _myorder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 从SharedPreferences中读入上次保存的排序方式和选中的设备SN
        // 如果在绑定列表中找到保存的SN，mSelectedDevice置为该设备
        mOrderBy = PreferenceUtils.getIntSynchronously(getActivity(), KEY_MY_ORDERS_ORDER_BY, ORDER_BY_BUY_TIME);
        String saveSn = PreferenceUtils.getStringSynchronously(getActivity(), KEY_MY_ORDERS_SELECTED_DEVICE_SN, "");
        mOrderBySN = saveSn;
        // An empty saved SN becomes null, so the match below cannot succeed for it; mOrderBySN
        // above still keeps the empty value.
        if(TextUtils.isEmpty(saveSn)){
            saveSn = null;
        }
        //get bind
        boolean isFoundSaveSn = false;
        // BINDSN holds the list last written by syncBindedDevices; when decoding yields null, the
        // final else branch leaves no device selected.
        String str_snList = PreferenceUtils.getStringSynchronously(getActivity(), "BINDSN", "");
        ArrayList<DeviceDeal> devices = (ArrayList<DeviceDeal>) Utils.decodeObject(str_snList);
        if(devices != null) {
            for (DeviceDeal device : devices) {
                if (saveSn != null && saveSn.equals(device.getSN())) {
                    isFoundSaveSn = true;
                }
            }
            // A saved SN found among the persisted devices is restored as a new DeviceDeal holding
            // only that SN and the current timestamp. For example, saved SN X and BINDSN devices
            // [W, X] give a selection with SN X.
            if (isFoundSaveSn) {
                mSelectedDevice = new DeviceDeal("", saveSn, DateUtils.formatFromDate("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
            } else {
                // Otherwise the first entry of bindedDeviceList becomes the selection, or nothing
                // is selected if that list is empty.
                if(bindedDeviceList != null && bindedDeviceList.size() > 0) {
                    DeviceDeal device = bindedDeviceList.get(0);
                    if (device != null) {
                        mSelectedDevice = device;
                    } else {
                        mSelectedDevice = null;
                    }
                }else{
                    mSelectedDevice = null;
                }
            }
        }else{
            mSelectedDevice = null;
        }

        // 获取绑定设备列表
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the picker row gets its listener here; the sort buttons and prompt panels get
        // theirs in updateMyOrderStatus.
        mDevicePickerLayout.setOnClickListener(this);

        // 初始时不显示设备选择列表，只有买了套餐以后才显示
        mDevicePickerLayout.setVisibility(View.GONE);
        // Placeholder label until updateMyOrderStatus writes a device SN or a prompt.
        mTvSelectedDeviceSN.setText(R.string.device_loading);
        // Created before onActivityCreated starts the loader, because syncBindedDevices fills this
        // adapter when the results arrive.
        mDevicePickerListAdapter = new DevicesPickerListAdapter(getActivity());

        // Normally does nothing, since the task started in onCreateView is still pending; it
        // starts a new task only if that one has already finished.
        handleGetCustomPlanOrder();

    }

    /**
     * Chooses the visible panel from the shared state. Sorting by buy time requires an account and
     * a cached user, then shows either the buy prompt or the list depending on isHasOrderList.
     * Sorting by suite shows either the bind prompt or the list depending on whether any device is
     * bound. Each run also hides the loading panel, starts the valid-device fetch, and rebuilds
     * the list fragment whenever the list is shown.
     */
    private void updateMyOrderStatus()
    {
        Log.d("chenzhaoqing", "updateMyOrderStatus");
        mRlProgressBar.setVisibility(View.GONE);

        // The sort buttons are wired here rather than in onViewCreated, so they do nothing until
        // the first status update.
        mOrderByBuyTime.setOnClickListener(this);
        mOrderBySuite.setOnClickListener(this);

        // Stores its result in devices; its guard makes this call do nothing while a fetch is
        // pending.
        handleGetValidDeviceDeal();

        if (ORDER_BY_BUY_TIME == mOrderBy) {
            mOrderByBuyTime.setSelected(true);
            mOrderBySuite.setSelected(false);


            // Requires both an account and a user decoded by checkUserInfo; otherwise the login
            // prompt is shown.
            if(hasLocalAccount == true && user != null)
            {
                if(isHasOrderList == false)
                {
                    //if not buy to show buy
                    mRlNoBuy.setVisibility(View.VISIBLE);
                    mRlEmptyBoundDevice.setVisibility(View.GONE);
                    mRlOrderListWrapper.setVisibility(View.GONE);
                    mDevicePickerLayout.setVisibility(View.GONE);
                    mRlNoLogin.setVisibility(View.GONE);
                    // The prompt's listener is set only when it becomes visible; from it, onClick
                    // opens TrafficMall_Activity.
                    mRlNoBuy.setOnClickListener(this);
                }else{
                    //have buy and login to show list
                    mDevicePickerLayout.setVisibility(View.VISIBLE);
                    mRlOrderListWrapper.setVisibility(View.VISIBLE);
                    mRlNoLogin.setVisibility(View.GONE);
                    mRlNoBuy.setVisibility(View.GONE);
                    refreshOrderList();

                    // Label choice: a fixed no-device text when nothing is bound, a pick-an-SN
                    // prompt when devices exist but none is selected, otherwise the selected SN.
                    if(bindedDeviceList == null || bindedDeviceList.size() == 0) {
                        mTvSelectedDeviceSN.setText("未绑定途狗");
                    }
                    else
                    {
                        if(mSelectedDevice == null)
                        {
                            mTvSelectedDeviceSN.setText("请选择sn号筛选");
                        }else
                        {
                            mTvSelectedDeviceSN.setText(mSelectedDevice.getSN());
                        }
                    }
                }
            }else
            {    //if not login to show login
                mRlNoLogin.setVisibility(View.VISIBLE);
                mRlEmptyBoundDevice.setVisibility(View.GONE);
                mRlOrderListWrapper.setVisibility(View.GONE);
                mDevicePickerLayout.setVisibility(View.GONE);
                mRlNoBuy.setVisibility(View.GONE);
                mRlNoLogin.setOnClickListener(this);
            }

        } else if (ORDER_BY_SUITE == mOrderBy) {
            mOrderBySuite.setSelected(true);
            mOrderByBuyTime.setSelected(false);

            // Sorting by device needs at least one bound device; without one the bind prompt is
            // shown, and clicking it opens MipcaActivityCapture.
            if(bindedDeviceList == null || bindedDeviceList.size() == 0) {
                mRlOrderListWrapper.setVisibility(View.GONE);
                mDevicePickerLayout.setVisibility(View.GONE);
                mRlNoBuy.setVisibility(View.GONE);
                mRlEmptyBoundDevice.setVisibility(View.VISIBLE);
                mRlNoLogin.setVisibility(View.GONE);
                mRlEmptyBoundDevice.setOnClickListener(this);
            } else {
                mDevicePickerLayout.setVisibility(View.VISIBLE);
                mRlOrderListWrapper.setVisibility(View.VISIBLE);
                mRlNoLogin.setVisibility(View.GONE);
                mRlNoBuy.setVisibility(View.GONE);
                refreshOrderList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The sort buttons act only when the mode changes, so tapping the active one does not
        // rebuild the list. Each of the three prompts opens a different activity, and the device
        // row opens the picker.
        switch (v.getId()) {
            case R.id.btn_order_by_buy_time:
                if (ORDER_BY_BUY_TIME != mOrderBy) {
                    setOrderBy(ORDER_BY_BUY_TIME);
                }
                break;
            case R.id.btn_order_by_suite:
                if (ORDER_BY_SUITE != mOrderBy) {
                    setOrderBy(ORDER_BY_SUITE);
                }
                break;
            case R.id.rl_empty_bound_device:
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), MipcaActivityCapture.class, Boolean.valueOf(false), 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.iv_no_login:
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), BootstrapAuthenticatorActivity.class, Boolean.valueOf(false), 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.iv_no_buy:
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(), TrafficMall_Activity.class, Boolean.valueOf(false), 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rl_devices:
                showDevicePickerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the sort mode while keeping the current SN, replaces the list, updates the panels
     * and reruns the plan-order check; values other than the two constants are ignored.
     */
    private void setOrderBy(int orderBy) {
        if (ORDER_BY_BUY_TIME == orderBy) {
            mOrderByBuyTime.setSelected(true);
            mOrderBySuite.setSelected(false);

            mOrderBy = orderBy;

            refreshOrderList();
            updateMyOrderStatus();
            handleGetCustomPlanOrder();

        } else if (ORDER_BY_SUITE == orderBy) {
            Log.d(TAG, "ORDER_BY_SUITE");
            mOrderBySuite.setSelected(true);
            mOrderByBuyTime.setSelected(false);

            mOrderBy = orderBy;

            refreshOrderList();
            updateMyOrderStatus();
            handleGetCustomPlanOrder();
        }
    }
    /**
     * Variant used by the device picker: it also stores the SN filter but does not restart the
     * plan-order check.
     */
    private void setOrderBy(int orderBy,String orderBySN) {
        if (ORDER_BY_BUY_TIME == orderBy) {
            mOrderByBuyTime.setSelected(true);
            mOrderBySuite.setSelected(false);

            mOrderBy = orderBy;
            mOrderBySN = orderBySN;

            refreshOrderList();
            updateMyOrderStatus();

        } else if (ORDER_BY_SUITE == orderBy) {
            Log.d(TAG, "ORDER_BY_SUITE");
            mOrderBySuite.setSelected(true);
            mOrderByBuyTime.setSelected(false);

            mOrderBy = orderBy;
            mOrderBySN = orderBySN;

            refreshOrderList();
            updateMyOrderStatus();

        }
    }

    /**
     * Reads login state for updateMyOrderStatus: hasLocalAccount from the account store and, when
     * that is true, user decoded from the cached_customer preference. user keeps its previous
     * value when there is no account; updateMyOrderStatus tests hasLocalAccount first, so a
     * leftover user has no effect then.
     */
    private void checkUserInfo()
    {
        hasLocalAccount = AccountUtils.hasAccount(getActivity());
        Log.d(TAG, "hasLocalAccount" + (String.valueOf(hasLocalAccount)));

        if(hasLocalAccount)
        {
            String cachedCustomer = PreferenceUtils.getSynchronousPreferences(getActivity()).getString("cached_customer", null);
            if (cachedCustomer != null && !cachedCustomer.isEmpty()) {
                user = (User) Utils.decodeObject(cachedCustomer);
            }
        }

    }
    /**
     * Builds a fresh MyOrderListFragment from the current sort mode, SN filter and bound list, and
     * swaps it into order_list_container. commitAllowingStateLoss lets this run after the activity
     * has saved its state, where commit would throw, at the cost of the change not being restored.
     */
    private void refreshOrderList(){
        Log.d("chenzhaoqing", "refreshOrderList");
        myOrderListFragment = new MyOrderListFragment();

        Bundle arg = new Bundle();
        arg.putInt("arg_order_by", mOrderBy);
        arg.putString("arg_order_by_sn", mOrderBySN);
        arg.putSerializable("arg_bound_device", bindedDeviceList);

        myOrderListFragment.setArguments(arg);

        FragmentManager fm=getFragmentManager();
        FragmentTransaction ft =fm.beginTransaction();
        ft.replace(R.id.order_list_container, myOrderListFragment).commitAllowingStateLoss();
    }

    /**
     * Builds a new dialog each time it opens, listing mDevicePickerListAdapter, whose position 0
     * is the scan-to-add placeholder.
     */
    private void showDevicePickerDialog() {
        mDevicePickerDialog = new AlertDialog.Builder(getActivity()).create();
        mDevicePickerDialog.setCanceledOnTouchOutside(true);
        mDevicePickerDialog.show();
        // setContentView comes after show() because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        mDevicePickerDialog.setContentView(R.layout.device_picker_dialog);
        final ListView listView = (ListView) mDevicePickerDialog.findViewById(android.R.id.list);
        listView.setAdapter(mDevicePickerListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否为扫码条目
                if(position == 0){
                    ActivityCutoverHelper.activitySwitchOverlay(getActivity(), MipcaActivityCapture.class, Boolean.valueOf(false), 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                }else{
                    // Other positions are the devices added after the placeholder; the picked
                    // device's SN becomes the filter and the list is rebuilt.
                    mSelectedDevice = (DeviceDeal) parent.getItemAtPosition(position);
                    if (mSelectedDevice != null) {
                        mTvSelectedDeviceSN.setText(mSelectedDevice.getSN());
                        setOrderBy(mOrderBy,mSelectedDevice.getSN());
                    }
                }
                // The dialog is dismissed in both cases, including after the scanner is launched.
                mDevicePickerDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes login state each time the screen returns, for example after the login activity
        // opened from the no-login prompt.
        checkUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the sort mode and the selected SN for onActivityCreated; an empty string stands
        // for no selection and is read back as null there.
        PreferenceUtils.putIntSynchronously(getActivity(), KEY_MY_ORDERS_ORDER_BY, mOrderBy);
        if (null == mSelectedDevice) {
            PreferenceUtils.putStringSynchronously(getActivity(), KEY_MY_ORDERS_SELECTED_DEVICE_SN, "");
        } else {
            PreferenceUtils.putStringSynchronously(getActivity(), KEY_MY_ORDERS_SELECTED_DEVICE_SN, mSelectedDevice.getSN());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
        // A cancelled task runs only its onFinally, on a later turn, so the field is cleared here
        // and onCreateView starts the check again.
        if (getOrderList != null) {
            getOrderList.cancel(true);
            getOrderList = null;
        }
    }


    // ------------------------------------- LOADER ---------------------


    @Override
    public Loader<List<DeviceDeal>> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is used; the login, logout and refresh events restart this same loader.
        return new DeviceDealListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<DeviceDeal>> loader, List<DeviceDeal> data) {
        // Merges first so that updateMyOrderStatus sees the new bound list; the plan-order check
        // then refreshes isHasOrderList and updates the panels again on success.
        syncBindedDevices(data);
        Log.d("chenzhaoqing", "onLoadFinished");
        updateMyOrderStatus();
        handleGetCustomPlanOrder();
    }

    /**
     * Merges loaded devices into bindedDeviceList by SN, persists the result under BINDSN, and
     * rebuilds the picker. Entries are only added here and by a newly connected device; only logout
     * clears the list.
     */
    private void syncBindedDevices(List<DeviceDeal> data) {
        // Null or empty results skip the merge, but the current list is still persisted and the
        // picker rebuilt.
        if (data != null && data.size() > 0) {
            if (bindedDeviceList != null) {
                //遍历加载的绑定sn
                for (DeviceDeal checkDevice : data) {
                    boolean found = false;
                    //查找是否已经在绑定列表 不需要再添加
                    for(DeviceDeal device : bindedDeviceList){
                        if(checkDevice.getSN().equals(device.getSN())){
                            found = true;
                            break;
                        }
                    }
                    //绑定列表中没有，且订单未过期、可用时，add到绑定列表。
                    if(!found) {
                        // Example: with bound [A] and loaded A, B active and C in one of the two
                        // excluded statuses, the list becomes [A, B]. Matching is by SN only, so
                        // an existing entry is never replaced by a newer copy.
                        if(!("已过期".equals(checkDevice.getOrderStatus())) && !("不可用".equals(checkDevice.getOrderStatus()))) {
                            bindedDeviceList.add(checkDevice);
                        }
                    }
                }
            } else {
                // When the list is null, every loaded entry is taken without the status check.
                bindedDeviceList = new ArrayList<>();
                for (DeviceDeal checkDevice : data) {
                    bindedDeviceList.add(checkDevice);
                }
            }

        }
        //bindedlist save
        String encodeBindDevices = Utils.encodeObject(bindedDeviceList);
        // Written even when data was empty, so BINDSN matches bindedDeviceList after every load.
        PreferenceUtils.save(
                PreferenceUtils.getSynchronousPreferences(getActivity())
                        .edit()
                        .putString("BINDSN", encodeBindDevices));
        if (bindedDeviceList != null) {
            // Cleared first so that rebuilding does not duplicate earlier entries; the placeholder
            // then stays at position 0 for the picker's click handler.
            mDevicePickerListAdapter.clear();
            //添加一个默认数据 用来显示 "扫码添加"。
            mDevicePickerListAdapter.addDevice(new DeviceDeal());
            for (DeviceDeal device : bindedDeviceList) {
                mDevicePickerListAdapter.addDevice(device);
            }
            mDevicePickerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; bindedDeviceList and the picker keep their contents when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<List<DeviceDeal>> dictLoader) {
    }


    // ---------------------------  EVENT ----------------------------
    @Subscribe
    public void onDeviceConnected(DeviceConnectedEvent event) {
        // Adds the connected device's SN to bindedDeviceList if it is new, then rebuilds the
        // picker. The addition is not written to BINDSN here; the next syncBindedDevices persists
        // the whole list.
        boolean addedNewDevice = false;
        String connectedDeviceSN = DeviceInfo.getInstance().getSn();
        // get SN from radio device is not empty
        if (!TextUtils.isEmpty(connectedDeviceSN)) {
            // The new entry carries only the SN and the connection time, with an empty first
            // field, like the one built in onActivityCreated.
            DeviceDeal connectedDevice = new DeviceDeal("", connectedDeviceSN, DateUtils.formatFromDate("yyyy-MM-dd HH:mm:ss.SSS", new Date()));

            // 如果设备列表不为null
            if (bindedDeviceList != null) {
                boolean found = false;
                // 查找对比已经连接的设备列表，如果设备已经连接过了，不更新
                for(DeviceDeal checkDevice : bindedDeviceList){
                    // Matched by SN; for example, an SN that is already bound leaves
                    // addedNewDevice false and the picker unchanged.
                    if(checkDevice.getSN().equals(connectedDeviceSN)){
                        found = true;
                        break;
                    }
                }
                // 没有找到设备，标记为新设备
                if(!found){
                    bindedDeviceList.add(connectedDevice);
                    addedNewDevice = true;
                }
            } else {
                bindedDeviceList = new ArrayList<>();
                bindedDeviceList.add(connectedDevice);
                addedNewDevice = true;
            }

        }

        // Rebuilds the picker from bindedDeviceList, which now holds the new device.
        if (addedNewDevice && bindedDeviceList != null) {
            mDevicePickerListAdapter.clear();
            //添加一个默认数据 用来显示 "Add by qrcode"。
            mDevicePickerListAdapter.addDevice(new DeviceDeal());
            for (DeviceDeal device : bindedDeviceList) {
                mDevicePickerListAdapter.addDevice(device);
            }
            mDevicePickerListAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Starts one plan-order task unless one is pending. The task's result sets isHasOrderList,
     * onSuccess runs updateMyOrderStatus whatever the Boolean, and onFinally clears the field so
     * the next call can start again.
     */
    private void handleGetCustomPlanOrder() {
        if (getOrderList == null) {

            getOrderList = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    List<BandwidthOrder> cufoList = bootstrapService.getUserDeal();
                    // A null list returns false and leaves isHasOrderList as it was; an empty list
                    // sets it to false, and any other list sets it to true.
                    if(cufoList == null) {
                        return false;
                    }else if(cufoList.isEmpty())
                    {
                        Log.d(TAG, "isHasOrderList = false");
                        isHasOrderList = false;
                    }else
                    {
                        Log.d(TAG, "isHasOrderList = true");
                        isHasOrderList = true;
                    }
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // Failures are only logged here.
                    Log.d(TAG, "handleGetCustomPlanOrder" + "error" +e.toString());
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    updateMyOrderStatus();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    getOrderList = null;
                }
            };
            getOrderList.execute();
        }
    }
    /**
     * Fetches the valid device deals into devices, one request at a time, with the same guard and
     * onFinally reset as handleGetCustomPlanOrder.
     */
    private void handleGetValidDeviceDeal(){
        if (getValidDeviceDeal == null) {

            getValidDeviceDeal = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    devices = bootstrapService.getValidDeviceDeal();

                    return true;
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
                    getValidDeviceDeal = null;
                }
            };
            getValidDeviceDeal.execute();
        }
    }

    /**
     * Restarts the bind loader and forgets the bound list, the saved selection and the current
     * selection. The remaining refresh runs only once a list fragment exists, that is, after
     * refreshOrderList has run. updateMyOrderStatus runs there before checkUserInfo, so it still
     * sees the old login state; the later plan-order success and the loader result update the
     * panels again.
     */
    @Subscribe
    public void onUserLogout(UserLogoutEvent userLogoutEvent){
        getLoaderManager().restartLoader(0, new Bundle(), this);//refresh bind sn
        bindedDeviceList.clear();
        PreferenceUtils.putStringSynchronously(getActivity(), KEY_MY_ORDERS_SELECTED_DEVICE_SN, "");
        mSelectedDevice = null;
        if(myOrderListFragment!= null)
        {
            updateMyOrderStatus();
            handleGetCustomPlanOrder();//refresh order-list
            checkUserInfo();//update login status
            myOrderListFragment.refresh();//refresh order-list
        }
    }
    @Subscribe
    public void onUserLogin(UserLoginEvent userLoginEvent){
        // Same refresh as on logout, but the bound list and the selection are kept.
        getLoaderManager().restartLoader(0, new Bundle(), this);//refresh bind sn
        if(myOrderListFragment!= null)
        {
            updateMyOrderStatus();
            handleGetCustomPlanOrder();//refresh order-list
            checkUserInfo();//update login status
            myOrderListFragment.refresh();//refresh order-list
        }
    }
    @Subscribe
    public void onOrderListNeedRefresh(OrderListNeedRefreshEvent orderListNeedRefreshEvent){
        // Reloads the bound devices and reruns the plan-order check and the list refresh, as on
        // login.
        getLoaderManager().restartLoader(0, new Bundle(), this);//refresh bind sn
        if(myOrderListFragment!= null)
        {
            updateMyOrderStatus();
            handleGetCustomPlanOrder();//refresh order-list
            Log.d("chenzhaoqing", "onOrderListNeedRefresh");
            checkUserInfo();
            myOrderListFragment.refresh();//refresh order-list
        }
    }

}
