/*
 * Tab fragment that loads the customer's call records in the background and lists them. onCreate
 * injects the service and reads the stored customer ID. onActivityCreated finds the ListView and
 * then starts the load. On success, the results are wrapped in a CallRechagreAdapter and set on
 * the list.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BillInfo;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.CallLogWrapper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CallRechargeFragment extends Fragment{
	private static final String TAG = "CallRechargeFragment";
	private ListView callRechargeList;
	@Inject
	BootstrapService bootstrapService;
	private List<BillInfo> billInfos2;
	private List<CallLogWrapper.DataEntity> billInfos;
	private BillInuiryActivity billInuiryActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_call_recharge, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection comes first, because the background call uses bootstrapService.
		Injector.inject(CallRechargeFragment.this);
		billInuiryActivity=(BillInuiryActivity) getActivity();
		billInfos2=new ArrayList<>();
		// The customer ID defaults to an empty string when none is stored, and it is passed to
		// getCallLog as-is.
		customerID = (String) SharePreferencesTools.get(getActivity(), "customerID", "");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The ListView is looked up before the load starts, so onSuccess has a list to attach the
		// adapter to.
		initView();
		handleGetCallRecharge();
	}
	private SafeAsyncTask<Boolean> getCallRechargeTask; 
	private String customerID;
	private CallRechagreAdapter callRechagreAdapter;
	private void handleGetCallRecharge () {
		// Already running
		if (getCallRechargeTask != null) {
			// A load already in flight is not started again. onFinally clears the field so a later
			// call can load again.
			return;
		}
		getCallRechargeTask = new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				CallLogWrapper callLogWrapper = bootstrapService.getCallLog(customerID); 
				billInfos = callLogWrapper.getData() ;
				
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
			     }   
			    @Override    
			    protected void onSuccess(final Boolean authSuccess) throws Exception {       
			     super.onSuccess(authSuccess);  
			     // A new adapter is built on each successful load, and it sorts billInfos in
			     // place, newest first.
			     callRechagreAdapter = new CallRechagreAdapter(getActivity(), billInfos);
			 	  callRechargeList.setAdapter(callRechagreAdapter);
			     }    
			    @Override    
			    protected void onFinally() throws RuntimeException {        
			     super.onFinally();        
			     getCallRechargeTask = null;    
			     }};    
			     getCallRechargeTask.execute();
		
	}
	private void initView() {
		 // The lookup goes through the activity's view tree, which by onActivityCreated already
		 // contains this fragment's inflated layout.
		 callRechargeList = (ListView) getActivity().findViewById(R.id.chargelistview);
	}
}
