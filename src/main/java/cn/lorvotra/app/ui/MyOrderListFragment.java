/*
 * Lists the user's bandwidth orders and can show the devices passed in as arguments as extra rows
 * at the top. onCreate injects the services and reads the order type, the SN filter and the bound
 * device list. The loader fetches orders through BootstrapService on a background thread, keeps
 * only this device's in-use orders when the type is 2, and prepends device rows. onLoadFinished
 * then applies the SN filter, pushes the items into the wrapped adapter and picks the empty text
 * from the error and loginStatus. For type 1, a click sends an unpaid order to payment and opens
 * an actions dialog for a paid one.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_order_Activity;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.DateUtils;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A list fragment showing the user's orders together with the bound devices.
 */
public class MyOrderListFragment extends ItemSimpleListFragment<BandwidthOrder> {
    /**
     * The tag to identify this class (for filtering output to logcat).
     */
    public static final String TAG = "MyOrderListFragment";

    /**
     * Fragment argument keys.
     */
    public static final String ARG_BOUND_DEVICE = "arg_bound_device";
    /**
     * Key for an int that selects the list mode. onCreateLoader and onListItemClick compare it
     * with 1 and 2, and a missing value reads as 0, which applies no filter and no click action.
     */
    public static final String ARG_ORDER_BY = "arg_order_by";
    /**
     * Key for an SN string. When the value is non-empty, onLoadFinished keeps only orders whose SN
     * matches it exactly.
     */
    public static final String ARG_ORDER_BY_SN = "arg_order_by_sn";
    private int mOrderType;
    private String mOrderSN;
    /**
     * Held in a field so that the button listeners created in showOrderActionsDialog can dismiss
     * the dialog they belong to.
     */
    private AlertDialog mOrderActionsDialog;
    private SafeAsyncTask<Boolean> withdrawTask;
    private SafeAsyncTask<Boolean> activateTask;

    /**
     * Initializes a new MyOrderListFragment.
     */
    public MyOrderListFragment() {
    }

    /**
     * Devices passed by the caller. The loader thread reads them to prepend rows, and they are
     * also handed to the adapter. Stays null when the argument is absent.
     */
    private ArrayList<DeviceDeal> bindedDeviceList;

    @Inject
    BootstrapService bootstrapService;
    @Inject
    protected LogoutService logoutService;
    MyOrderListAdapter myOrderListAdapter;
    BaseMyOrderListAdapter baseMyOrderListAdapter;

    private RelativeLayout imgPointToBuy;
    private ImageView imgBolang;
    /**
     * Number of bound devices counted by the last background load. It is reset to 0 at the start
     * of each load.
     */
    private int mDeviceCount;
    DeviceInfo mDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills bootstrapService and logoutService before any loader can call
        // bootstrapService.getUserDeal.
        Injector.inject(this);

        // Get arguments
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast of the serialized list. It stays null if the key was not supplied.
            bindedDeviceList = (ArrayList<DeviceDeal>) args.getSerializable(ARG_BOUND_DEVICE);
            mOrderType = args.getInt(ARG_ORDER_BY);
            mOrderSN = args.getString(ARG_ORDER_BY_SN);
        }
        // Device singleton whose SN is compared against orders and bound devices during loading.
        mDeviceInfo = DeviceInfo.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_data);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
            // The header and footer are inflated without a parent and added to the list before the
            // call is passed to the superclass.
            View header = getActivity().getLayoutInflater().inflate(R.layout.bandwidth_order_list_item_labels, null);
            View footer = getActivity().getLayoutInflater().inflate(R.layout.order_list_footer, null);
            listView.addHeaderView(header);
            listView.addFooterView(footer);
            listView.setFooterDividersEnabled(false);
        super.configureList(activity, listView);
    }

    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is torn down, so the ListView stops referencing it.
        setListAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(Loader<List<BandwidthOrder>> loader, List<BandwidthOrder> items) {
        Exception exception = getException(loader);

        // loginStatus records the last outcome: 3 means not logged in, 4 another error, 2 a null
        // result and 1 a first success. The success branch below reads it to choose the empty
        // text.
        if (exception != null) {
            showError(getErrorMessage(exception));
            if (exception instanceof ThrowableLoader.LoaderAccountEmptySoNotLoginedException) {
                setEmptyText(R.string.no_data_not_logined_yet);
                loginStatus = 3;
            } else {
                setEmptyText(R.string.no_data_exception_occurred);
                loginStatus = 4;
            }

            this.items = items;
            ((SingleTypeAdapter<BandwidthOrder>) getListAdapter().getWrappedAdapter()).setItems(
                    this.items.toArray());
            // Destroys loader id 0 after a failure or a null result, which discards the result it
            // holds.
            getLoaderManager().destroyLoader(0);

            showList();
        } else if (items == null) {
            setEmptyText(R.string.no_data_not_logined_yet);
            // An empty immutable list replaces null, so toArray and later reads of this.items
            // still work.
            this.items = Collections.emptyList();
            ((SingleTypeAdapter<BandwidthOrder>) getListAdapter().getWrappedAdapter()).setItems(
                    this.items.toArray());
            getLoaderManager().destroyLoader(0);
            showList();
            loginStatus = 2;
        } else {

            // Only an initial 0 becomes 1, so a stored 2 or 3 survives. For example, with
            // loginStatus 2, a later successful load that returns no rows keeps 2 and shows
            // no_data_not_logined_yet below.
            if (loginStatus == 0) loginStatus = 1;

            // Keep only the orders of the requested SN, if one was given
            String argOrderSN = mOrderSN;
            // The filter runs only when mOrderSN is neither null nor empty; it keeps orders whose
            // SN matches exactly.
            if (!TextUtils.isEmpty(argOrderSN)) {
                // Filtering into a new list leaves the loader's list untouched. For example, with
                // SN A1 and orders on A1, B2 and A1, two rows remain.
                List<BandwidthOrder> itemsTemp = new ArrayList<BandwidthOrder>();
                for (BandwidthOrder bwo : items) {
                    if (bwo.getSN().equals(argOrderSN)) {
                        itemsTemp.add(bwo);
                    }
                }
                items = itemsTemp;
            }

            this.items = items;
            ((SingleTypeAdapter<BandwidthOrder>) getListAdapter().getWrappedAdapter()).setItems(
                    items.toArray());
            if (loginStatus == 3 || loginStatus == 2) {

                setEmptyText(R.string.no_data_not_logined_yet);

            } else {
                setEmptyText(R.string.no_data);
            }
            showList();
        }
    }

    @Override
    public Loader<List<BandwidthOrder>> onCreateLoader(int id, Bundle args) {

        return new ThrowableLoader<List<BandwidthOrder>>(getActivity(), this.items, true) {

            @Override
            public List<BandwidthOrder> loadData() throws Exception {
                // Returns an empty list without calling the service when the fragment is no longer
                // attached.
                if (getActivity() != null) {
                    List<BandwidthOrder> usingBookBandwidthOrders = bootstrapService.getUserDeal();
                    // A second fetch supplies the list that the type-2 filter clears and refills,
                    // while the loop reads the first result.
                    List<BandwidthOrder> itemsFiltered = bootstrapService.getUserDeal();
                    if (2 == mOrderType) {//筛选正在使用的订单

                        itemsFiltered.clear();//清空
                        String sn = mDeviceInfo.getSn();
                        for (int i = 0; i < usingBookBandwidthOrders.size(); i++) {
                            final BandwidthOrder order = usingBookBandwidthOrders.get(i);
                            // An order is kept only if its status equals "使用中" and its SN equals
                            // the current device SN. For example, two such orders on SNs X and Y
                            // with device SN X leave one.
                            if (order.getOrderStatus().equals("使用中") && order.getSN().equals(sn))
                                itemsFiltered.add(order);
                        }
                        usingBookBandwidthOrders = itemsFiltered;
                    }
                    return usingBookBandwidthOrders;
                }
                return Collections.emptyList();
            }

            @Override
            public List<BandwidthOrder> loadInBackground() {
                // A null result from the superclass load becomes an empty list, so device rows can
                // still be added.
                List<BandwidthOrder> data = super.loadInBackground();
                try {
                    if (data == null)
                        data = new ArrayList<BandwidthOrder>();
                    mDeviceCount = 0;
                    String mySN =  mDeviceInfo.getSn();
                    if (bindedDeviceList != null) {
                        for (final DeviceDeal bindedDevice : bindedDeviceList) {
                            // Every bound device is counted, including those the type-2 branch
                            // skips. With three devices and one matching SN, mDeviceCount is 3 but
                            // only one row is added.
                            mDeviceCount = mDeviceCount
                                    + 1;

                            // Bound devices are shown as entries at the top of the list
                            if (2 == mOrderType) {
                                if (bindedDevice.getSN().equals(mySN)) {
                                    BandwidthOrder order = new BandwidthOrder("途狗全球WiFi\n" + bindedDevice.getSN(), bindedDevice.getCreatorDateString(), bindedDevice.getSN(), bindedDevice.getDeallType());
                                    // Each device row takes a fixed title prefix plus the SN, the
                                    // creation date, the SN and the deal type. Inserting at index
                                    // 0 reverses the device order: devices A then B end up as B,
                                    // A, followed by the fetched orders.
                                    data.add(0, order);
                                }
                            } else {
                                BandwidthOrder order = new BandwidthOrder("途狗全球WiFi\n" + bindedDevice.getSN(), bindedDevice.getCreatorDateString(), bindedDevice.getSN(), bindedDevice.getDeallType());
                                data.add(0, order);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception while adding device rows is printed, and the partly built list
                    // is still returned.
                    e.printStackTrace();
                }
                return data;
            }
        };
    }


    @Override
    protected SingleTypeAdapter<BandwidthOrder> createAdapter(List<BandwidthOrder> items) {
        // Passes the list mode and the bound devices to the adapter and keeps the adapter in
        // myOrderListAdapter.
        myOrderListAdapter = new MyOrderListAdapter(getActivity(), R.layout.bandwidth_order_list_item,
                getActivity().getLayoutInflater(), items, mOrderType, bindedDeviceList);

        return myOrderListAdapter;

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Header and footer rows added with addHeaderView and addFooterView carry no data item, so
        // getItemAtPosition returns null for them and the click is ignored.
        final BandwidthOrder item = (BandwidthOrder) l.getItemAtPosition(position);
        if (item != null) {
            final String orderStatus = item.getOrderStatus();
            String planUserDate = item.getPanlUserDate();
            // Clicks in mode 2, and in any mode other than 1, do nothing.
            if (2 == mOrderType) {//使用中订单
            } else if (1 == mOrderType) {//预约订单
                // Unpaid reservation: payment opens unless the status is "使用中" or "已过期". It also
                // opens only when DateUtils.compareTime returns true for the planned use date.
                if (item.getPOrderStatus().equals("未付款")) {//未付款
                    if ("使用中".equals(orderStatus) || "已过期".equals(orderStatus)) {
                    } else {
                        if (DateUtils.compareTime("yyyy-MM-dd HH:mm:ss", planUserDate)) {
                            gotoPay(item);
                        }
                    }
                } else if (item.getPOrderStatus().equals("已付款")) {
                    // Paid reservation: the actions dialog opens only for the status "可使用" and
                    // only when the same date check passes.
                    if ("可使用".equals(item.getOrderStatus())) {
                        if (DateUtils.compareTime("yyyy-MM-dd HH:mm:ss", planUserDate)) {
                            showOrderActionsDialog(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.no_data_exception_occurred;
    }

    private void gotoPay(BandwidthOrder item) {
        Intent intent = new Intent(getActivity(),
                Trafficmall_order_Activity.class);
        OrderData orderData = new OrderData();
        orderData.orderData_countryName = item.getFlowPlanName();
        // Both branches store the planned date as it is, so an empty string stays empty and null
        // stays null.
        if (!"".equals(item.getPanlUserDate()))
            orderData.orderData_time = item.getPanlUserDate();
        else orderData.orderData_time = "";

        orderData.orderData_sn = item.getSN();
        orderData.orderData_mDays = item.getDaysRemaining();//剩余
        orderData.orderData_orderAmount = item.getOrderAmount();
        orderData.orderData_orderID = item.getOrderID();
        Bundle bundle = new Bundle();
        // The payment screen receives the order as a Serializable under the key "orderData".
        bundle.putSerializable("orderData", orderData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showOrderActionsDialog(final BandwidthOrder item) {
        // show() comes before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first shown. The findViewById calls below need that
        // layout.
        mOrderActionsDialog = new AlertDialog.Builder(getActivity()).create();
        mOrderActionsDialog.setCanceledOnTouchOutside(true);
        mOrderActionsDialog.show();
        mOrderActionsDialog.setContentView(R.layout.dialog_order_actions);

        TextView mTvBuyingDate = (TextView) mOrderActionsDialog.findViewById(R.id.tv_buying_date);
        TextView mTvContent = (TextView) mOrderActionsDialog.findViewById(R.id.tv_content);
        TextView mTvUsingDate = (TextView) mOrderActionsDialog.findViewById(R.id.tv_using_date);
        TextView tvDesc = (TextView) mOrderActionsDialog.findViewById(R.id.tv_desc);
        LinearLayout llComboContent = (LinearLayout) mOrderActionsDialog.findViewById(R.id.ll_combo_order_content);
        LinearLayout linearBtn = (LinearLayout) mOrderActionsDialog.findViewById(R.id.linear_btn);
        LinearLayout linearMsg = (LinearLayout) mOrderActionsDialog.findViewById(R.id.linear_msg);
        TextView ordermsg = (TextView) mOrderActionsDialog.findViewById(R.id.tv_msg);

        llComboContent.setVisibility(View.GONE);

        String dateText;
        // The creation date falls back to today when it is missing. Otherwise it is reparsed from
        // "yyyy-MM-dd HH:mm:ss" into "MM.dd".
        if (item.getCreatorDateString() == null)
            dateText = DateUtils.formatFromDate("MM.dd", new Date());
        else
            dateText = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM.dd", item.getCreatorDateString());
        mTvBuyingDate.setText(dateText);//订购日期
        mTvContent.setText(item.getFlowPlanName());
        // The planned use date is parsed with a pattern that includes milliseconds, unlike the
        // creation date. A null date leaves the placeholder empty.
        if (item.getPanlUserDate() == null)
            dateText = "";
        else
            dateText = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss.SSS", "MM.dd", item.getPanlUserDate());
        mTvUsingDate.setText(getString(R.string.book_usage_date_desc, dateText));//生效日期

        final Button btnActivate = (Button) mOrderActionsDialog.findViewById(R.id.btn_activate);
        Button btnChangeBookTime = (Button) mOrderActionsDialog.findViewById(R.id.btn_change_book_time);
        Button btnComboRequest = (Button) mOrderActionsDialog.findViewById(R.id.btn_combo_request);
        Button btnWithdraw = (Button) mOrderActionsDialog.findViewById(R.id.btn_withdraw);

        // Which actions are offered depends on the order's operatable status
        if (item.getOperatableStatus() == 1) {
            btnChangeBookTime.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.VISIBLE);
        } else if (item.getOperatableStatus() == 2) {
            btnChangeBookTime.setVisibility(View.GONE);
            btnActivate.setVisibility(View.GONE);
        } else if (item.getOperatableStatus() == 3) {
            btnWithdraw.setVisibility(View.GONE);
            btnActivate.setVisibility(View.GONE);
        } else if (item.getOperatableStatus() == 4) {
            linearBtn.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            ordermsg.setText("已更改过预约时间,不可退订");
        } else if (item.getOperatableStatus() == 5) {
            linearBtn.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            ordermsg.setText("不可更改预约时间,不可退订");
        }

        // Each of the three buttons passes the order under "bandwidth_order_item" to its action
        // activity through ActivityCutoverHelper and then dismisses the dialog.
        btnActivate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bandwidth_order_item", item);
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(),
                        MyOrderActionActivateActivity.class,
                        bundle, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                mOrderActionsDialog.dismiss();
            }
        });

        btnChangeBookTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bandwidth_order_item", item);
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(),
                        MyOrderActionChangeBookTimeActivity.class,
                        bundle, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                mOrderActionsDialog.dismiss();
            }
        });

        btnWithdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bandwidth_order_item", item);
                ActivityCutoverHelper.activitySwitchOverlay(getActivity(),
                        MyOrderActionWithdrawActivity.class,
                        bundle, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                mOrderActionsDialog.dismiss();
            }
        });
    }
}
