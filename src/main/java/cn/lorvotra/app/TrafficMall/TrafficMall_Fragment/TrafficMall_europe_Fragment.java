package cn.lorvotra.app.TrafficMall.TrafficMall_Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.util.NoBugFragment;
import cn.lorvotra.app.TrafficMall.util.TrafficCountryAsyncHttp;
import cn.lorvotra.app.core.BootstrapService;

import javax.inject.Inject;

/**
 * Shows the country list for one fixed region. All loading and list filling is left to
 * TrafficCountryAsyncHttp.
 */
public class TrafficMall_europe_Fragment extends NoBugFragment {

    private String country;
    private ListView mTrafficmall_countryitem_lv;
    @Inject
    BootstrapService bootstrapService;


    @Override
    public View oncreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(get_Activity(), R.layout.trafficmall_countryitem, null);
        // Must run before the TrafficCountryAsyncHttp constructor reads bootstrapService, or that
        // field would still be null there.
        Injector.inject(this);
        mTrafficmall_countryitem_lv = (ListView) v.findViewById(R.id.trafficmall_countryitem_lv);
        // The region label is the only thing that differs from the oceania fragment.
        country = "欧洲";
        new TrafficCountryAsyncHttp(v, get_Activity(), country, mTrafficmall_countryitem_lv, bootstrapService).initdata();
        return v;
    }
}
