/*
 * Loads one order-status tab's orders page by page into a ListView and wires each row's buttons to
 * the actions that tab allows. initData fetches the page held in page, attaches a MyAdapter over
 * items and installs a scroll listener that appends later pages; refresh, the cancel and
 * unsubscribe requests and the booking-time update all set page back to 1 and call initData again.
 * In getView, selectCountryID fills the shared hashMap, allCountyID and maxPrice, which the row's
 * pay or buy-again handler then reads, so getView copies and resets maxPrice before the next row
 * is drawn. Confirmation goes through myorderDialog, and a booking change runs getDate, then
 * getTime, then updateReserveTime.
 */
package cn.lorvotra.app.MyOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.MyOrder.JavaBean.Allcount_data;
import cn.lorvotra.app.MyOrder.JavaBean.Myorder_Message;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity;
import cn.lorvotra.app.TrafficMall.Trafficmall_order_Activity;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.core.BandwidthPlanWrapper;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.WithDraw;
import cn.lorvotra.app.ui.AllCountry;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The picker listener methods this class implements are empty; the pickers opened by getDate and
 * getTime are given their own listeners instead.
 */
public class MyOrder_Fragment_Adapter  implements
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener{
    /**
     * Root view searched by initData and refresh for the ListView and the SwipeRefreshLayout; its
     * context also inflates each row.
     */
    private View v;
    /**
     * Tab code sent with each order request and matched in getView: "2" gives unsubscribe and
     * change booking, "3" pay and cancel, "4" no buttons, "1" and "5" buy again.
     */
    private String type;
    private Activity activity;
    /**
     * Page number sent to getMyorder; the scroll loader raises it by one per request and lowers it
     * again on failure, and every reload sets it to 1.
     */
    private int page;
    private BootstrapService bootstrapService;
    /**
     * Holds the most recent confirmation dialog; the undo button dismisses whatever this field
     * holds at the moment it is clicked.
     */
    private Dialog builder_cancel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Country list whose con entries selectCountryID matches by name to get IDs and daily prices.
     */
    private Allcount_data allcount_data;
    /**
     * Task of the latest order request, reused for the first page and for each next page.
     */
    private SafeAsyncTask<Boolean> safeAsyncTask;
    /**
     * Last order response; the first-page and next-page tasks both overwrite it and read it back
     * in their onSuccess.
     */
    private Myorder_Message mMyorder;
    private ListView mMyorder_fragement_inuse_lv;
    private MyAdapter myAdapter;
    private SafeAsyncTask<Boolean> myorder_confirm_sat;
    /**
     * Maps a country name to its AllCountry. selectCountryID adds entries as rows are drawn and
     * the row click handlers read them; nothing in this class removes an entry.
     */
    private HashMap hashMap=new HashMap();
    /**
     * Rows shown by MyAdapter: the first page's list, with later pages appended to it, emptied on
     * refresh.
     */
    private List<Myorder_Message.DataEntity> items;
    /**
     * Scratch arrays for selectCountryID: split1 holds the "|"-separated parts of userCountry and
     * split the comma parts of one of them.
     */
    private String[] split;
    private String[] split1;
    /**
     * Entity of the row getView is drawing; the text setters at the end of getView read it.
     */
    private Myorder_Message.DataEntity dataEntity;
    private SafeAsyncTask<Boolean> updateReserveTime_sat;
    /**
     * Comma-joined IDs of a multi-country order, rebuilt by selectCountryID for each such row.
     */
    private String allCountyID="";
    /**
     * Highest daily price among a multi-country order's countries. getView reads it and sets it
     * back to 0, which selectCountryID relies on to start each row's maximum afresh.
     */
    private int maxPrice=0;
    /** True while a next-page request runs, so scrolling starts no second one. */
    private boolean loadingPage;
    /**
     * Only stores its arguments; nothing loads until initData is called, and pull-to-refresh does
     * nothing until refresh is called.
     */
    public MyOrder_Fragment_Adapter(View v, Activity activity, String type,
                                    int page, BootstrapService bootstrapService,
                                    Allcount_data allcount_data) {
        this.v = v;
        this.type = type;
        this.page = page;
        this.bootstrapService = bootstrapService;
        this.allcount_data = allcount_data;
        this.activity = activity;
    }
    /**
     * Static, so the single retry granted by initData's failure handler is counted across every
     * instance of this class; a retry runs only while it is below 2.
     */
    private static int counti=1;
    /**
     * Fetches the page held in page and binds it to the list. Each successful call builds a fresh
     * MyAdapter and a fresh scroll listener, replacing those set by earlier calls.
     */
    public void initData() {
        this.safeAsyncTask = new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // 获取我的订单信息
                mMyorder = bootstrapService.getMyorder(page + "", type);
                // onSuccess does not look at the flag it receives; it reads mMyorder's data
                // directly.
                return mMyorder.isIsSuccess();
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);

                mMyorder_fragement_inuse_lv = (ListView) v.findViewById(R.id.myorder_fragement_activity_lv);
                myAdapter = new MyAdapter();
                // With null data, items keeps its previous list and the new adapter is not
                // attached, while the scroll listener below is still replaced.
                if(mMyorder.getData()!=null){
                    items = mMyorder.getData();
                    mMyorder_fragement_inuse_lv.setAdapter(myAdapter);
                }

                // onScroll fires on every scroll frame, not just once per fling, so a next-page
                // request starts when the last row is visible and no other one is running.
                mMyorder_fragement_inuse_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int itemid = mMyorder_fragement_inuse_lv.getLastVisiblePosition();
                        // Guards against the case where no page with data has arrived yet, or the
                        // list is empty (no orders, or cleared for a reload), where the last visible
                        // position -1 would match too.
                        if(items == null || items.isEmpty()) return;
                        // Example: with 10 items, a request starts once row 9 is the last visible
                        // row.
                        if (itemid == items.size() - 1 && !loadingPage) {
                            loadingPage = true;
                            safeAsyncTask = new SafeAsyncTask<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    // Raised before the request, so from page 1 this asks for "2";
                                    // onException below lowers it again.
                                    page += 1;
                                    //获取下一页数据
                                    mMyorder = bootstrapService.getMyorder(page + "", type);
                                    return mMyorder.isIsSuccess();
                                }

                                @Override
                                protected void onSuccess(Boolean aBoolean) throws Exception {
                                    super.onSuccess(aBoolean);
                                    List<Myorder_Message.DataEntity> data = mMyorder.getData();
                                    // A page without data leaves the list as it is, so reaching
                                    // the end adds nothing and starts no further request.
                                    if(data == null || data.isEmpty()){
                                        return;
                                    }
                                    // Appends into the same list object the adapter reads, so
                                    // notifying the adapter is enough to show the new rows.
                                    items.addAll(data);
                                    myAdapter.notifyDataSetChanged();
                                }

                                @Override
                                protected void onException(Exception e) throws RuntimeException {
                                    super.onException(e);
                                    // The page did not arrive, so the next request asks for it again.
                                    page -= 1;
                                }

                                @Override
                                protected void onFinally() throws RuntimeException {
                                    // Cleared here rather than in onSuccess, so a failed request
                                    // does not block the next load.
                                    loadingPage = false;
                                }
                            };
                            safeAsyncTask.execute();
                        }
                    }
                });
            }
            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                //获取初始化数据不成功时候，将重新获取一次数据
                if(counti<2){
                    initData();
                    counti++;
                }
            }
        };
        safeAsyncTask.execute();
    }
    //将订单信息显示在ListView上面
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Relies on items being set; initData attaches the adapter only after assigning it.
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here looks rows up by id.
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Kept in a field for the text setters at the end; the click handlers capture their
            // own final copies instead.
            dataEntity =items.get(position);
            // A row is inflated only when no recycled view is supplied; its views are found once
            // and kept in the ViewHolder tag.
            if (convertView == null) {
                vh =new ViewHolder();
                convertView = View.inflate(v.getContext(), R.layout.myorder_fragment_item, null);
                vh.myorder_time_tv = (TextView) convertView.findViewById(R.id.myorder_time_tv);
                vh.myorder_origin_tv = (TextView) convertView.findViewById(R.id.myorder_origin_tv);
                //获取订单名称
                vh.myorder_countryName = (TextView) convertView.findViewById(R.id.myorder_countryName);
                // 流量使用时间
                vh.myorder_countryName_tobeusedTime = (TextView) convertView.findViewById(R.id.myorder_countryName_tobeusedTime);
                // 流量价格
                vh.myorder_countryName_price = (TextView) convertView.findViewById(R.id.myorder_countryName_price);
                vh.myorder_deposit = (TextView) convertView.findViewById(R.id.myorder_deposit);
                vh.myorder_deposit_sn = (TextView) convertView.findViewById(R.id.myorder_deposit_sn);
                vh.myorder_deposit_Price = (TextView) convertView.findViewById(R.id.myorder_deposit_Price);
                vh.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
                vh.unsubscribe = (Button) convertView.findViewById(R.id.unsubscribe);
                vh.order_unreg = (Button) convertView.findViewById(R.id.order_unreg);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }

            // orderID and flowDealID are captured as final values so the listeners act on this
            // row's order.
            if (type.equals("2")) {
                final Myorder_Message.DataEntity dataEntity2 = items.get(position);
                final String orderID=dataEntity2.getOrderID();
                final String flowDealID=dataEntity2.getFlowDealID();

                //订单退订
                vh.order_unreg.setText("订单退订");
                //修改预约
                vh.unsubscribe.setText("修改预约");

                //修改预约时间
                vh.unsubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens on today; getDate also uses this calendar as the earliest
                        // selectable date, and getTime uses it for the starting hour and minute.
                        final Calendar now=Calendar.getInstance();
                        //显示时间给用户选择
                        getDate(now, orderID, flowDealID);
                    }
                });
                //退订
                vh.order_unreg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = "确认退订?";
                        String content = "退订后订单将会取消,金额将会在三个工作日内退回您的付款账户。";
                        //获取Item当中的对应的订单ID
                        Myorder_Message.DataEntity dataEntity3 = items.get(position);
                        // "2-1" makes the dialog's confirm button call tobeused_http_1.
                        myorderDialog(title, content, dataEntity3.getOrderID(), "2-1");
                    }
                });
            } else if (type.equals("3")) {
                //获取对应的订单
                final Myorder_Message.DataEntity dataEntity3= items.get(position);
                //将所有的国家和国家的ID放进HashMap当中去
                selectCountryID(dataEntity3);

                //把最大费用返回回来给订单使用/并且初始化为0
                int maxPrice3=maxPrice;
                // Read and reset here so the next row's selectCountryID starts a fresh maximum;
                // for a single-country order it is still 0.
                maxPrice=0;

                //获取订单的名字
                final String flowPlanName3 = dataEntity3.getFlowPlanName();
                // The name without its days at the end, e.g. "日本,泰国5日" gives "日本,泰国".
                final String orderName3=flowPlanName3.replaceFirst("\\d*日$", "");

                //取消订单
                vh.order_unreg.setText("取消订单");

                //去付款
                vh.unsubscribe.setText("去付款");

                final int finalMaxPrice = maxPrice3;
                // Builds OrderData for the payment screen. A multi-country order, with "|" in
                // userCountry, uses the highest daily price computed when the row was drawn; a
                // single-country one takes the price of the AllCountry stored in hashMap under the
                // first comma part of userCountry.
                vh.unsubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String userCountry3=dataEntity3.getUserCountry();
                        String [] split3 = userCountry3.split(",");
                        OrderData orderData=new OrderData();
                        if (userCountry3.contains("|")) {
                            orderData.orderData_price=finalMaxPrice+"元/天";
                        } else {
                            String key = split3[0];
                            AllCountry data3 = (AllCountry) hashMap.get(key);
                            orderData.orderData_price=data3.getFlowPrice()+"元/天";
                        }
                        //订单名称
                        orderData.orderData_countryName=orderName3;
                        //使用时间
                        orderData.orderData_time=dataEntity3.getPanlUserDate();
                        //流水单号
                        orderData.orderData_sn=dataEntity3.getSN();
                        //流量天数
                        orderData.orderData_mDays=dataEntity3.getFlowDays();
                        //最大优惠
                       orderData.orderData_discount="仅官网购买设备可享8.8折";
                        //总金额
                        orderData.orderData_orderAmount=dataEntity3.getOrderAmount();
                        //订单ID
                        orderData.orderData_orderID=dataEntity3.getOrderID();
                        //订单CustomerID
                        orderData.orderData_orderID_CustomerID=dataEntity3.getCustomerID();

                        //跳转到订单页面
                        Intent it = new Intent(activity, Trafficmall_order_Activity.class);
                        Bundle bundle = new Bundle();
                        // The whole order is passed as one Serializable extra under the key
                        // "orderData".
                        bundle.putSerializable("orderData", orderData);
                        it.putExtras(bundle);

                        activity.startActivity(it);
                    }
                });
                vh.order_unreg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = "确认取消?";
                        String content = "取消后将无法找回。";
                        //获取Item当中的对应的订单ID
                        myorderDialog(title, content, dataEntity3.getOrderID(), "3-1");
                    }
                });

            }else if(type.equals("4")){
                // Rows in tab "4" have no actions, so both buttons are hidden.
                vh.order_unreg.setVisibility(View.GONE);
                vh.unsubscribe.setVisibility(View.GONE);

            }else if(type.equals("5")||type.equals("1")){
                // Rows in tabs "1" and "5" offer only buying the same plan again.
                vh.order_unreg.setVisibility(View.GONE);
                vh.unsubscribe.setText("再次购买");

                //获取对应的订单
                final Myorder_Message.DataEntity dataEntity2= items.get(position);
                //将所有的国家和国家的ID放进HashMap当中去
                selectCountryID(dataEntity2);
                //最大费用
                int maxPrice2=maxPrice;
                maxPrice=0;
                final int finalMaxPrice = maxPrice2;
                // Like the maximum, the row's country IDs are kept before the next row is drawn.
                final String finalCountryIDs = allCountyID;
                vh.unsubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Made unclickable while the data is assembled and clickable again just
                        // before the next screen starts.
                        v.setClickable(false);
                       String userCountry2= dataEntity2.getUserCountry();
                        String [] split2 =userCountry2.split(",");
                        CountryData myOrderCountryData=new CountryData();
                        //如果包含| 说明是两个国家以上
                        if (userCountry2.contains("|")) {

                            //获取订单的名字
                            String flowPlanName = dataEntity2.getFlowPlanName();
                            String orderName=flowPlanName.replaceFirst("\\d*日$", "");

                            myOrderCountryData.countryName=orderName;
                            myOrderCountryData.countryID=finalCountryIDs;
                            //如果是多个国家 那么取最大的费用返回回来
                            myOrderCountryData.flowPrice=finalMaxPrice+"";
                            //如果是多个国家 longName为空
                            myOrderCountryData.longName="";
                            //跳转到流量订单
                            Intent it = new Intent(activity, Trafficmall_Flow_Message_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("CountryData", myOrderCountryData);
                            it.putExtras(bundle);
                            v.setClickable(true);
                            activity.startActivity(it);
                        }else {
                            // A single-country order takes name, ID and price from the AllCountry
                            // stored under its first comma part.
                            String key = split2[0];
                            AllCountry data = (AllCountry) hashMap.get(key);

                            myOrderCountryData.countryName=data.country;
                            myOrderCountryData.countryID=data.countryID;
                            myOrderCountryData.flowPrice=data.flowPrice;
                            myOrderCountryData.longName="";

                            //跳转到流量订单
                            Intent it = new Intent(activity, Trafficmall_Flow_Message_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("CountryData", myOrderCountryData);
                            it.putExtras(bundle);
                            v.setClickable(true);
                            activity.startActivity(it);}
                    }
                });
            }
            //将对应订单的内容赋值到对应的TextView当中
            //将获得的订单时间设置好
            vh.myorder_time_tv.setText(dataEntity.getCreatorDateString());
            //订单来源
            vh.myorder_origin_tv.setText(dataEntity.getOrderSource());
            //订单名字
            String flowPlanName = dataEntity.getFlowPlanName();
            // The quantity shown is fixed at one.
            vh.myorder_countryName.setText(flowPlanName + " x 1");
            //使用日期
            vh.myorder_countryName_tobeusedTime.setText(dataEntity.getPanlUserDate());
            //订单价格
            vh.myorder_countryName_price.setText("¥" + dataEntity.getOrderAmount() + "元");
            //押金
            vh.myorder_deposit.setText("押金:" + "¥" + dataEntity.getDealAmount() + "元");
            //押金
            vh.myorder_deposit_Price.setText("¥" + dataEntity.getDealAmount() + "元");
            //订单流水单号
            vh.myorder_deposit_sn.setText(dataEntity.getSN());
            //总价
            vh.totalPrice.setText(dataEntity.getPOrderAmount());
            return convertView;
        }
        /**
         * Views of one inflated row, kept in its tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView myorder_time_tv;
            TextView myorder_origin_tv;
            TextView myorder_countryName;
            TextView myorder_countryName_tobeusedTime;
            TextView myorder_countryName_price;
            TextView myorder_deposit;
            TextView myorder_deposit_sn;
            TextView myorder_deposit_Price;
            TextView totalPrice;
            Button order_unreg;
            Button unsubscribe;
        }
    }

    //获取对应的国家和国家ID
    private void selectCountryID(Myorder_Message.DataEntity dataEntity) {

        String userCountry=dataEntity.getUserCountry();
        //如果包含| 说明是两个国家以上
        if (userCountry.contains("|")) {
            // Reset here for each multi-country row, unlike maxPrice, which getView resets after
            // reading it.
            allCountyID = "";
            split1= userCountry.split("\\|");
            for (int i=0;i<split1.length;i++){
                split = split1[i].split(",");
                for (AllCountry ele : allcount_data.con) {
                    // Only the text before the first comma of each part is compared with the
                    // country name.
                    if(ele.country.equals(split[0])) {
                        hashMap.put(ele.country,ele);
                        // A match with a null ID still counts toward the maximum price but adds
                        // nothing to the ID list.
                        if(ele.countryID!=null)
                            allCountyID = allCountyID +ele.countryID+ ",";
                        //获取最大的费用
                        if(maxPrice== 0){
                            maxPrice = Integer.parseInt(ele.getFlowPrice());
                            continue;
                        }
                        if(maxPrice < Integer.parseInt(ele.getFlowPrice())){
                            maxPrice = Integer.parseInt(ele.getFlowPrice());
                        }
                    }
                }
            }
            // Drops the trailing comma: "12,34," becomes "12,34"; with no match the string stays
            // empty.
            if (allCountyID.lastIndexOf(",") >= 0) {
                allCountyID=   allCountyID.substring(0,allCountyID.lastIndexOf(","));
            }
        } else {
            // Only the first comma part is looked up; allCountyID and maxPrice are left unchanged.
            split = userCountry.split(",");
            for (AllCountry ele : allcount_data.con) {
                if(ele.country.equals(split[0])) {
                    hashMap.put(ele.country,ele);
                }
            }
        }
    }

    //下拉刷新界面
    public void refresh(){
        // The reload runs 3000 ms after the pull, on the looper of the thread that called
        // onRefresh, and the spinner stops once initData has started rather than when its data
        // arrives.
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swip);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新时从第一页重新获取
                        page = 1;
                        // items is null until a page with data has loaded; clearing it empties the
                        // list at once while the reload runs, and the scroll listener then returns
                        // early.
                        if(items!= null) {
                            items.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                        initData();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);

            }
        });
    }

    //Dialog
    protected void myorderDialog(String title, String content, final String orderID, final String tyep2) {

        // A new dialog replaces the field on each call; the confirm handler passes the field's
        // current dialog to the request so it can be dismissed when the request ends.
        builder_cancel = new Dialog(activity);
        View dialog = View.inflate(activity.getApplicationContext(), R.layout.myorder_dialog, null);
        Button myorder_confirm = (Button) dialog.findViewById(R.id.myorder_confirm);

        myorder_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat clicks; the request's onFinally makes the button clickable again.
                v.setClickable(false);
                if ("2-1".equals(tyep2)) {
                    tobeused_http_1(v, orderID,builder_cancel);
                } else if ("3-1".equals(tyep2)) {
                    //没有付款的取消
                    non_payment_http(v, orderID,builder_cancel);
                }
            }
        });
        Button myorder_undo = (Button) dialog.findViewById(R.id.myorder_undo);
        myorder_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder_cancel.dismiss();
            }
        });
        TextView myorder_tv_header = (TextView) dialog.findViewById(R.id.myorder_tv_header);
        myorder_tv_header.setText(title);
        TextView myorder_content = (TextView) dialog.findViewById(R.id.myorder_content);
        myorder_content.setText(content);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        builder_cancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder_cancel.setContentView(dialog);
        builder_cancel.show();
    }

    /*待使用订单执行退订操作*/
    private void tobeused_http_1(final View v, final String orderID,final Dialog builder_cancel) {

        // Unsubscribes an order awaiting use, shows the server message, then reloads from the
        // first page.
        myorder_confirm_sat = new SafeAsyncTask<Boolean>() {
            private WithDraw withDraw;
            @Override
            public Boolean call() throws Exception {
                // Kept in a field of the task so onSuccess can show the server's message.
                withDraw = bootstrapService.withdrawOrder(orderID);
                return withDraw.isSuccess();
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                // The message is shown whatever isSuccess returned, since onSuccess does not check
                // the flag.
                Toast.makeText(activity.getApplicationContext(), withDraw.getMsg(), Toast.LENGTH_SHORT).show();
                //操作完成,重新加载页面
                page = 1;
                initData();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // Runs after success or failure, making the confirm button clickable again and
                // closing the dialog.
                super.onFinally();
                v.setClickable(true);
                builder_cancel.dismiss();
            }
        };
        myorder_confirm_sat.execute();
    }

    /*未付款订单执行取消操作*/
    private void non_payment_http(final View v, final String orderID,final Dialog builder_cancel) {

        myorder_confirm_sat = new SafeAsyncTask<Boolean>() {
            private WithDraw withDraw;
            @Override
            public Boolean call() throws Exception {
                withDraw = bootstrapService.myorder_cance_message(orderID);
                return withDraw.isSuccess();
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                Toast.makeText(activity.getApplicationContext(), withDraw.getMsg(), Toast.LENGTH_SHORT).show();
                //操作完成,重新加载页面
                page = 1;
                initData();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                v.setClickable(true);
                builder_cancel.dismiss();
            }
        };
        myorder_confirm_sat.execute();
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }
    /**
     * Opens a date picker limited to today onward. A chosen date then opens the time picker, whose
     * result becomes the order's new booked time.
     */
    private void getDate(final Calendar now, final String orderID, final String flowDealID){
        // Created with an empty listener, which the one set after show replaces.
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // 获取当前系统时间
        Date date = Calendar.getInstance().getTime();
        //当前时间作为最小日期
        now.setTime(date);

        dpd.setMinDate(now);
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Log.i("Date", year + "年" + monthOfYear + "月" + dayOfMonth + "日");
                // monthOfYear is zero-based like Calendar.MONTH, so the logged month is one less
                // than the calendar month.
                getTime(now, year, monthOfYear, dayOfMonth, orderID, flowDealID);  //获取日期之后调用选取时间方法
            }
        });
    }
    /**
     * Opens a 24-hour time picker starting at now's hour and minute. A set time is sent with the
     * chosen date to updateReserveTime; cancelling only logs.
     */
    public void getTime(final Calendar now, final int year, final int monthOfYear, final int dayOfMonth,
                        final String orderID, final String flowDealID) {
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        tpd.show(activity.getFragmentManager(), "Timepickerdialog");
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });

        tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute,int second) {
                String monthString,dayString,hourString,minuteString,secondsString;

                // These padded strings feed only the log line, and monthString keeps the
                // zero-based month.
                if(monthOfYear < 10){
                    monthString = "0" + monthOfYear;
                }else{
                    monthString = monthOfYear + "";
                }
                if(dayOfMonth < 10){
                    dayString ="0" + dayOfMonth;
                }else{
                    dayString = dayOfMonth + "";
                }
                if(hourOfDay < 10){
                    hourString = "0"+hourOfDay;
                }else {
                    hourString = hourOfDay + "";
                }
                if(minute < 10){
                    minuteString = "0"+minute;
                }else {
                    minuteString = minute + "";
                }
                if(second < 10){
                    secondsString = "0"+second;
                }else {
                    secondsString = second + "";
                }

                Log.d("TimePicker", year+"年"+monthString+"月"+dayString+"日"+
                        hourString +"时"+minuteString +"分"+secondsString+"秒");
                // The same update and time form as the change-booking screen
                updateReserveTime(orderID, flowDealID, year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                        + " " + hourOfDay + ":" + minuteString + ":00");
            }
        });

    }

    /** Sends the new booked time, shows the server's message and reloads from the first page. */
    private void updateReserveTime(final String orderID, final String flowDealID, final String panlUserDate) {
        updateReserveTime_sat = new SafeAsyncTask<Boolean>() {
            private BandwidthPlanWrapper result;

            @Override
            public Boolean call() throws Exception {
                result = bootstrapService.updateReserveTime(orderID, flowDealID, panlUserDate);
                return result.isSuccess();
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                // Shown without checking isSuccess; the list then reloads from page 1 so the new
                // time appears.
                Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                page = 1;
                initData();
            }
        };
        updateReserveTime_sat.execute();
    }
}
