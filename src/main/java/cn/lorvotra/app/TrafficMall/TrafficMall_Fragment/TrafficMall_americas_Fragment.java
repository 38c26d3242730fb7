/*
 * Shows a list for one region. It inflates the country-item layout and passes the layout's
 * ListView, the region name and the injected BootstrapService to TrafficCountryAsyncHttp, which
 * loads the list.
 */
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

public class TrafficMall_americas_Fragment extends NoBugFragment {
    @Inject
    BootstrapService bootstrapService;
    private ListView mTrafficmall_countryitem_lv;
    private String country;

    @Override
    public View oncreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = View.inflate(get_Activity(), R.layout.trafficmall_countryitem, null);
        mTrafficmall_countryitem_lv = (ListView) v.findViewById(R.id.trafficmall_countryitem_lv);
        // Must run before bootstrapService is handed to TrafficCountryAsyncHttp. The list starts
        // loading as soon as the view is built.
        Injector.inject(this);
        // Chinese for North America, passed as the region for the request.
        country = "北美洲";
        // A new loader is created each time the view is built, so the list is loaded again
        // whenever the view is re-created.
        new TrafficCountryAsyncHttp(v,get_Activity(), country,mTrafficmall_countryitem_lv,bootstrapService).initdata();
        return v;
    }

}
