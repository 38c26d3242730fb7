/*
 * Shows only the orders whose status is 已付款, taken from the hosting BillInuiryActivity. onCreate
 * builds the adapter over a list the fragment owns and fills it. Later, onActivityCreated finds
 * the ListView and attaches that adapter.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;

import java.util.ArrayList;
import java.util.List;

public class FlowChargeFragment extends Fragment{
	private static final String TAG = "FlowChargeFragment";
	private ListView flowList;
	private BillInuiryActivity billInuiryActivity;
	private List<BandwidthOrder> orders;
	private List<BandwidthOrder> paidOrders;
	private FlowChargeAdapter flowChargeAdapter; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flow_charge, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BillInuiryActivity, or this cast throws.
		billInuiryActivity = (BillInuiryActivity) getActivity();
		paidOrders = new ArrayList<BandwidthOrder>();
		// The adapter holds paidOrders itself, so showOrders refills that list in place with clear
		// and add instead of replacing it.
		flowChargeAdapter = new FlowChargeAdapter(getActivity(), paidOrders);
		showOrders(billInuiryActivity.getOrders());
	}

	/**
	 * Shows the paid ones of the orders; the host calls it again when its load comes back, since
	 * the orders are null until then.
	 */
	public void showOrders(List<BandwidthOrder> orders) {
		this.orders = orders;
		//过滤出已付款的
		paidOrders.clear();
		if (orders != null) {
			for (BandwidthOrder bandwidthOrder : orders) {
				if(bandwidthOrder.getPOrderStatus().equals("已付款"))
				paidOrders.add(bandwidthOrder);
			}
		}
		flowChargeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		flowList.setAdapter(flowChargeAdapter);
	}

	private void initView() {
		// The lookup goes through the activity, so it needs this fragment's view to already be in
		// the activity's view hierarchy.
		flowList = (ListView) getActivity().findViewById(R.id.chargelistview);
	}


}
