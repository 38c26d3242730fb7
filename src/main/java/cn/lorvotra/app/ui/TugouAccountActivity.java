/*
 * Shows the user's account balance and starts two service requests whose results are kept for the
 * bill screen. onCreate reads the balance from shared preferences into money and formats it into
 * tv_money. It then starts one task for the user's orders and one for the recharge records, and
 * each task stores its list in a field and logs whether it got data. The click handler opens the
 * home, recharge or bill screen, and passes both lists in a Bundle to the bill screen. The
 * activity finishes itself in onPause, so each visit builds a fresh one.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BillInfo;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.RechargeBillWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

/**
 * @描述: 帐户界面
 */
public class TugouAccountActivity extends BootstrapActivity implements View.OnClickListener {

    private static final String TAG="TugouAccountActivity";

    /**
     * Filled in by TugouAccountActivity$$InjectAdapter, and both fetch tasks call it.
     */
    @Inject BootstrapService        bootstrapService;


    /**
     * Stays null until the recharge task's call sets it, and also stays null when the wrapper's
     * data is null.
     */
    private  List<BillInfo>       billInfos;

    private List<BandwidthOrder>  orders;
    /**
     * Balance text from preferences. After initData it is never empty, because initData replaces
     * "" with "0.00".
     */
    private String                 money;
    /**
     * 获取订单列表的任务
     */
    private SafeAsyncTask<Boolean> getOrderList;
    /**
     * 获取充值记录的任务
     */
    private SafeAsyncTask<Boolean> getRechargeBill;

    /**
     * re_recharge uses id rv_account_recharge, and onClick switches on these ids rather than on
     * the field names.
     */
    @InjectView(R.id.rv_account_recharge)   protected RelativeLayout      re_recharge;
    @InjectView(R.id.re_chaxunzhangdan)     protected RelativeLayout      re_chaxunzhangdan;
    @InjectView(R.id.tv_money)              protected TextView            tv_money;
    @InjectView(R.id.back)                  ImageView mIvBack;//返回至主页面



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugou_account);
        // initData must come before initView, which parses money.
        initData();
        initView();
        // 账单查询带上的订单和充值记录
        handleGetCustomPlanOrder();
        handlerGetRechargeBill();

    }



    private void initData(){
        money=(String)SharePreferencesTools.get(this,"money","");
        if("".equals(money)){
            money="0.00";
        }
    }

    private void initView() {
        re_recharge.setOnClickListener(this);
        re_chaxunzhangdan.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        double dMoney=Double.valueOf(money);
        // Example: money "3.5" gives 3.5, setScale turns it into 3.50, and doubleValue turns that
        // back into 3.5, so the text is "3.5元". The default "0.00" shows as "0.0元".
        double roundedMoney=new BigDecimal(dMoney).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_money.setText(String.valueOf(roundedMoney)+"元");
    }

    /**
     * 获取用户订单列表,并根据返回结果记录是否有数据
     */
    private void handleGetCustomPlanOrder(){
        // While a task is pending this field is non-null, so a second call does nothing until
        // onFinally clears it.
        if (getOrderList == null) {
            getOrderList = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Keeps the list in the field for the bill button. The log only records
                    // whether the list is empty.
                    orders=bootstrapService.getUserDeal();
                    if(orders.isEmpty()){
                        Log.d(TAG,"isHasOrderList = false");
                    }else{
                        Log.d(TAG,"isHasOrderList = true");
                    }
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // Failures are only logged, so orders may stay null, and the bill screen then
                    // receives null for it.
                    super.onException(e);
                    Log.d(TAG,"handleGetCustomPlanOrdererror"+e.toString());

                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Clearing the field lets a later call start a new task.
                    getOrderList = null;

                }
            };
            getOrderList.execute();
        }
    }


    /**
     * 获取充值记录
     */
    private void handlerGetRechargeBill(){
        if(getRechargeBill==null){
            getRechargeBill= new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // getData may return null. The branch below only logs that case, and billInfos
                    // keeps the null.
                    RechargeBillWrapper rechargeBillWrapper=bootstrapService.getBillInfo();
                     billInfos=rechargeBillWrapper.getData();
                    if(billInfos==null){
                        Log.d(TAG,"billInfos1 == null");
                    }else{
                        Log.d(TAG,"billInfos1 != null");
                    }
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Log.d(TAG,"onException"+e.toString());

                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    getRechargeBill=null;
                }
            };
            getRechargeBill.execute();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tugou_account, menu);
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
            // Returning true marks the settings item as handled without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause closes this screen whenever another screen or the background
        // takes over. Showing it again takes a new instance, whose onCreate rereads money and
        // fetches both lists again.
        finish();
    }


    @Override
    public void onClick(View v) {

        // Each case matches an id of a view bound above. Other ids do nothing.
        switch (v.getId()){
            case R.id.back:  //返回到MainActivity,首页
                ActivityCutoverHelper.activitySwitchOverlay(this, MainActivity.class, false, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
                break;
            case R.id.rv_account_recharge:  //进入充值页面
                ActivityCutoverHelper.activitySwitchOverlay(this, AccountRecharge.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.re_chaxunzhangdan: //查询账单
                Bundle bundle=new Bundle();
                // Both lists are null until their tasks, started in onCreate, have finished. The cast
                // needs the list's runtime class to be Serializable.
                bundle.putSerializable("billInfos",(Serializable)billInfos);
                bundle.putSerializable("orders",(Serializable)orders);
                ActivityCutoverHelper.activitySwitchOverlay(this, BillInuiryActivity.class, bundle,false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            default:
                break;
        }

    }
}
