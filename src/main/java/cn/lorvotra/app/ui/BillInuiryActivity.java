/*
 * Screen with three tabs of bills, each tab shown by its own fragment in a FragmentTabHost.
 * onCreate injects the services, builds the tabs, and starts two background loads: recharge bills
 * and plan orders. The loads store their results in fields that the fragments read through
 * getBillInfos and getOrders. When the order load finishes, it also pushes the orders to the
 * data-bill fragment if that fragment already exists. The back arrow and the back key both switch
 * to the account screen.
 */
package cn.lorvotra.app.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BillInfo;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.RechargeBillWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class BillInuiryActivity extends FragmentActivity implements OnClickListener{

	public static final String TAG="BillInuiryActivity";
	@Inject protected Bus eventBus;
	@Inject BootstrapService bootstrapService;
	private LayoutInflater layoutInflater;
	private FragmentTabHost mTabHost;
	/**
	 * fragmentArray and mTextviewArray are read by the same index: tab i shows fragmentArray[i]
	 * under the label and tag mTextviewArray[i].
	 */
	private Class[] fragmentArray = {RechargeFragment.class,FlowChargeFragment.class,CallRechargeFragment.class};
	private int[] mTextColor = {R.drawable.interphone_textcolor_selector,R.drawable.interphone_textcolor_selector,R.drawable.interphone_textcolor_selector,};
	private String[] mTextviewArray = {"充值记录","流量账单","话费账单"};
	private List<BillInfo> billInfos;
	private List<BandwidthOrder> orders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Injection has to come before the loads below, because their call methods use
		// bootstrapService.
		Injector.inject(BillInuiryActivity.this);
		setContentView(R.layout.activity_bill_inuiry);		
		initView();
		handlerGetRechargeBill();
		handleGetCustomPlanOrder();
		
		
	}
	private void initView() {
		layoutInflater = LayoutInflater.from(this);  
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before any addTab call. R.id.realtabcontent is the container that tab
		// fragments are placed in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;	
		for(int i = 0; i < count; i++){	
		// FragmentTabHost uses the tab tag as the fragment tag. That is what lets onSuccess find
		// the data-bill fragment by mTextviewArray[1].
		TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
		mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		back=(ImageView) findViewById(R.id.back);	
		back.setOnClickListener(this);
	}
	
	public void setTab(int index){
		mTabHost.setCurrentTab(index);
	}  

	private View getTabItemView(int index){
	View view = layoutInflater.inflate(R.layout.rechargebill_item, null);
	TextView textView = (TextView) view.findViewById(R.id.textview);
	textView.setText(mTextviewArray[index]);
	
	return view;
	}
	private SafeAsyncTask<Boolean> getOrderList;
    private void handleGetCustomPlanOrder() {
        // Already running
        if (getOrderList != null) {
            return;
        }
        getOrderList = new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
               
                     // call runs off the main thread and writes the orders field. Until it
                     // finishes, getOrders returns null.
                     orders = bootstrapService.getUserDeal();
                    if(orders.isEmpty()){
                    	Log.d(TAG, "isHasOrderList = false");
                    }else{
                    	Log.d(TAG, "isHasOrderList = true");
                    }

                return true;
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                Log.d(TAG, "handleGetCustomPlanOrdererror"+ e.toString());
            }

            @Override
            protected void onSuccess(final Boolean authSuccess) throws Exception {
                super.onSuccess(authSuccess);
                // The data-bill tab, if it is already open, read the orders before they came.
                FlowChargeFragment flow = (FlowChargeFragment) getSupportFragmentManager().findFragmentByTag(mTextviewArray[1]);
                if (flow != null) {
                    flow.showOrders(orders);
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // Clearing the field in onFinally, which runs after success or failure, lets a
                // later call start a new load.
                getOrderList = null;
            }
        };
        getOrderList.execute();
    }
    private SafeAsyncTask<Boolean> getRechargeBill; 
    
	private void handlerGetRechargeBill() {
		// Already running
			if (getRechargeBill != null) {
				return;
			}
			getRechargeBill = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					RechargeBillWrapper rechargeBillWrapper = bootstrapService.getBillInfo();
					// The list is kept as-is, including null, and getBillInfos hands it straight
					// to callers.
					billInfos=rechargeBillWrapper.getData();
					if(billInfos==null){
						Log.d(TAG, "billInfos1 == null");
					}else{
						Log.d(TAG, "billInfos1 != null");
					}
					return true ;
				}
				    @Override    
				    protected void onException(final Exception e) throws RuntimeException {        
				     super.onException(e);       
				     Log.d(TAG, "onException"+ e.toString());   
				     }   
				    @Override    
				    protected void onSuccess(final Boolean authSuccess) throws Exception {       
				     super.onSuccess(authSuccess);   
				     }    
				    @Override    
				    protected void onFinally() throws RuntimeException {        
				     super.onFinally();        
				     getRechargeBill = null;    
				     }};    
				     getRechargeBill.execute();
	}
	/**
	 * Returns null until the recharge-bill load has finished.
	 */
	public List<BillInfo> getBillInfos(){
		return billInfos;
	}
	public List<BandwidthOrder> getOrders(){
		return orders;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private ImageView back;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Switches to TugouAccountActivity with the helper's TRANS_NO_LEFT transition.
			ActivityCutoverHelper.activitySwitchOverlay(this, TugouAccountActivity.class, true, 0,
					ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		default:
			break;
		}
	} 
	
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back switches to the account screen. Returning true for every key means the default
		 // handling runs for no key, including back.
		 if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) { 
			 ActivityCutoverHelper.activitySwitchOverlay(this, TugouAccountActivity.class, true, 0,
						ActivityCutoverHelper.TRANS_NO_LEFT);    
		     }  
		     return true;
	}
	
}
