/*
 * Fragment that shows the customer's recharge history. onCreate injects bootstrapService and reads
 * the customer ID from shared preferences. onActivityCreated then finds the list view and starts
 * handlerGetRechargeBill. That task calls getMoneyLog on a background thread and keeps the entries
 * in billInfos. On the main thread it wraps them in a RechargeRecordAdapter, which sorts them
 * newest first.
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
import cn.lorvotra.app.core.AddMoneyLogWrapper;
import cn.lorvotra.app.core.BillInfo;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RechargeFragment extends Fragment {

    /**
     * The cast means the host must be a BillInuiryActivity; any other host throws
     * ClassCastException in onCreate.
     */
    private BillInuiryActivity billInuiryActivity;
    private List<BillInfo> billInfos2;
    private ListView rechargeList;
    /**
     * Non-null while a request runs; it guards against overlapping requests and is cleared in
     * onFinally.
     */
    private SafeAsyncTask<Boolean> getRechargeBill;
    private List<AddMoneyLogWrapper.DataEntity> billInfos;
    private RechargeRecordAdapter rechargeRecordAdapter;
    /**
     * Read once in onCreate; if no ID was stored, the empty default is passed to the service
     * unchanged.
     */
    private String customerID;
    private static final String TAG= "RechargeFragment";

    @Inject
    BootstrapService bootstrapService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_recharge, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        billInuiryActivity = (BillInuiryActivity) getActivity();
        billInfos2 = new ArrayList<>();
        this.customerID = (String)SharePreferencesTools.get(getActivity(),
                "customerID" , "");//获取shareperferences中的customerID


    }

    private void handlerGetRechargeBill() {
        if (this.getRechargeBill == null) {
            this.getRechargeBill = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    AddMoneyLogWrapper rechargeBillWrapper =
                            bootstrapService.getMoneyLog(customerID);

                    // billInfos may be null; the adapter counts null as zero rows, so the list
                    // then stays empty without an error.
                    billInfos=rechargeBillWrapper.getData();
                    if (billInfos==null){
                        Log.d(TAG,"billInfos1 == null");
                    }else {
                        Log.d(TAG,"billInfos1 != null");
                    }
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // Only logs; the user sees no message, and the list keeps whatever adapter it
                    // had before.
                    super.onException(e);
                    Log.d(TAG,"onException"+e.toString());
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);

                            if (null != billInfos) {
                                Log.d(TAG,"null != billInfos");
                            }
                            // Each success builds a new adapter; its constructor sorts billInfos
                            // in place.
                            rechargeRecordAdapter = new RechargeRecordAdapter(getActivity(), billInfos);
                            rechargeList.setAdapter(rechargeRecordAdapter);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    // Reset after success or failure, so a later call can fetch again.
                    getRechargeBill = null;
                }
            };
            this.getRechargeBill.execute();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (null != billInfos2)
            billInfos2.clear();
        // initView must come before the request, because onSuccess sets the adapter on
        // rechargeList.
        initView();
        handlerGetRechargeBill();
    }

    private void initView() {
        // Looked up through the activity rather than the fragment's own view, so it relies on the
        // fragment's layout already being in the activity's view hierarchy.
        rechargeList=(ListView)getActivity().findViewById(R.id.chargelistview);
    }

}
