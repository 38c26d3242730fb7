package cn.lorvotra.app.MyOrder;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.MyOrder.JavaBean.Allcount_data;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.ui.AllCountry;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * One order tab: the orders of one type (GET /customers/floworders?page&type) from page 1 on,
 * shown and paged by {@link MyOrder_Fragment_Adapter}, reloaded by pulling the list down.
 */
abstract class MyOrderTypeFragment extends Fragment {

    @Inject BootstrapService bootstrapService;

    private final String type;

    MyOrderTypeFragment(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorder_fragement_activity, container, false);
        // The countries cached by LoadingActivity give the prices and ids for "pay" and "buy again".
        Allcount_data allcount = (Allcount_data) Utils.decodeObject(
                PreferenceUtils.getStringSynchronously(getActivity(), "allCountry", ""));
        if (allcount == null) {
            allcount = new Allcount_data();
        }
        if (allcount.con == null) {
            allcount.con = new ArrayList<AllCountry>();
        }
        MyOrder_Fragment_Adapter adapter = new MyOrder_Fragment_Adapter(view, getActivity(), type, 1,
                bootstrapService, allcount);
        adapter.initData();
        adapter.refresh();
        return view;
    }
}
