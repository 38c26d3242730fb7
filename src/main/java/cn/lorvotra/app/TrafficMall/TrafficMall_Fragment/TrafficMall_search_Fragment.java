/*
 * Lists countries under a search box. On creation it starts a full load from
 * bootstrapService.getHotCountry(). Each later edit of the text cancels any pending fetch and
 * starts either the full load again, for empty text, or getSearchHotCountry(key). Both loads share
 * the getHotCountry field, so a new one starts only when none is pending. A successful result
 * replaces mGetCountryData, and setContent() builds a fresh adapter over it; failures show a toast
 * and hide the progress bar. Rows load a country image through Picasso, sized from the screen
 * metrics, and a click opens Trafficmall_Flow_Message_Activity with that row's CountryData.
 */
package cn.lorvotra.app.TrafficMall.TrafficMall_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.GetCountryData;
import cn.lorvotra.app.TrafficMall.javabean.UriData;
import cn.lorvotra.app.TrafficMall.util.NoBugFragment;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import javax.inject.Inject;

public class TrafficMall_search_Fragment extends NoBugFragment {
    private ListView mTrafficmall_search_fragment_lv;
    /**
     * Latest trimmed search text, set by the text watcher and read by the search task's call().
     */
    private String key;
    /**
     * Last successful result; the adapter's methods read this field on each call, not a copy.
     */
    private GetCountryData mGetCountryData;
    private BaseAdapter mBaseAdapter;
    private ProgressBar pb;
    private EditText mTiafficmall_search_et;
    private AsyncHttpResponseHandler arh;
    /**
     * Screen width, height and density, read once in oncreateView; getView uses them to choose how
     * country images are sized.
     */
    private int width;
    private int height;
    private int densityDPI;
    /**
     * Shared by the full load and the key search, so at most one fetch runs at a time. A non-null
     * value means a fetch is in flight; a change of the search text cancels it for a new one.
     */
    private SafeAsyncTask<GetCountryData> getHotCountry;
    @Inject
    BootstrapService bootstrapService;

    @Override
    public View oncreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(get_Activity(), R.layout.trafficmall_search_fragment, null);
        // Must come before getDataMessage(), whose task calls bootstrapService.
        Injector.inject(this);
        // The views must be found before a fetch starts, since the task callbacks use pb and the
        // list view.
        initView(v);//初始化控件
        //获取数据
        getDataMessage();
        //计算出图片要占的宽高
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        //获取分辨率
        densityDPI = getResources().getDisplayMetrics().densityDpi;
        // The watcher is attached only after the first full load has been started, so the initial
        // load comes from the call above, not from a text change.
        searchData(v);
        return v;
    }

    //搜索条件的变化
    private void searchData(View v) {
        EditText search_input_et = (EditText) v.findViewById(R.id.tiafficmall_search_et);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes input of only spaces count as empty; for example " fr " becomes
                // "fr".
                key = s.toString().trim();
                if (getHotCountry != null) {
                    // Nulling the field lets the fetch methods below pass their null guard, and it
                    // also keeps the cancelled task's onFinally from clearing the task that
                    // replaces it.
                    getHotCountry.cancel(true);
                    getHotCountry = null;
                }
                if ("".equals(key)) {
                    getDataMessage();
                    // Redraws the current rows at once; mGetCountryData itself changes only when
                    // the new full load succeeds.
                    if (mBaseAdapter != null) {
                        mBaseAdapter.notifyDataSetChanged();
                    }
                } else {
                    getDataMessagekey();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        search_input_et.addTextChangedListener(textWatcher);
    }

    //根据key来获取数据
    private void getDataMessagekey() {
        // The text watcher has cancelled any fetch in flight before it calls this.
        if (getHotCountry == null) {
            getHotCountry = new SafeAsyncTask<GetCountryData>() {
                @Override
                public GetCountryData call() throws Exception {
                    // Reads the key field when call() runs, not a value captured when the task was
                    // created.
                    return bootstrapService.getSearchHotCountry(key);//搜索的key
                }

                @Override
                protected void onSuccess(GetCountryData countryData) throws Exception {
                    super.onSuccess(countryData);
                    // The field the list's adapter reads changes only here, on the main thread,
                    // and only to a successful result.
                    if (countryData.isSuccess) {
                        mGetCountryData = countryData;
                        setContent();
                        pb.setVisibility(View.GONE);
                    } else {
                        // On isSuccess false, the server's msg is shown and the list keeps its
                        // previous rows.
                        Toast.makeText(get_Activity(), countryData.msg, Toast.LENGTH_SHORT).show();
                        pb.setVisibility(View.GONE);
                    }

                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // Any exception thrown by call() ends here; the list keeps its previous rows.
                    Toast.makeText(get_Activity(), "获取国家失败", Toast.LENGTH_SHORT).show();
                    pb.setVisibility(View.GONE);

                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    // Clearing the field here lets the next search or reload start, whatever the
                    // outcome; a newer task that has taken the field keeps it.
                    if (getHotCountry == this) {
                        getHotCountry = null;
                    }
                }
            };
            getHotCountry.execute();
        }
    }

    //获取全部数据
    private void getDataMessage() {
        // If a fetch is still pending, this does nothing. In oncreateView the field is null, so
        // the first load always starts; after a text change, the watcher has just cleared it.
        if (getHotCountry == null) {
            getHotCountry = new SafeAsyncTask<GetCountryData>() {
                @Override
                public GetCountryData call() throws Exception {
                    return bootstrapService.getHotCountry();
                }

                @Override
                protected void onSuccess(GetCountryData countryData) throws Exception {
                    super.onSuccess(countryData);
                    if (countryData.isSuccess) {
                        mGetCountryData = countryData;
                        setContent();
                        pb.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(get_Activity(), countryData.msg, Toast.LENGTH_SHORT).show();
                        pb.setVisibility(View.GONE);
                    }

                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    Toast.makeText(get_Activity(), "获取国家失败", Toast.LENGTH_SHORT).show();
                    pb.setVisibility(View.GONE);

                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    if (getHotCountry == this) {
                        getHotCountry = null;
                    }
                }
            };
            getHotCountry.execute();
        }
    }

    //初始化控件
    private void initView(View v) {
        arh = new MyAhr();
        mTrafficmall_search_fragment_lv = (ListView) v.findViewById(R.id.trafficmall_search_fragment_lv);
        mTiafficmall_search_et = (EditText) v.findViewById(R.id.tiafficmall_search_et);
        pb = (ProgressBar) v.findViewById(R.id.pb);
    }

    //填充适配器
    private void setContent() {
        // A new adapter is built for each successful result. Its methods read mGetCountryData
        // live, so any adapter still attached also sees later results.
        mBaseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Assumes a successful result carries a non-null data list; a null list would
                // throw here.
                return mGetCountryData.data.size();
            }

            @Override
            public Object getItem(int position) {
                return mGetCountryData.data.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so ids cannot be used to tell rows apart.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final CountryData countryData = mGetCountryData.data.get(position);
                ViewHolder vh;
                // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups
                // happen only for newly inflated rows.
                if (convertView == null) {
                    vh = new ViewHolder();
                    convertView = View.inflate(get_Activity(), R.layout.trafficmall_item, null);
                    vh.trafficmall_item_tx = (TextView) convertView.findViewById(R.id.trafficmall_item_tx);
                    vh.trafficmall_item_tv_price = (TextView) convertView.findViewById(R.id.trafficmall_item_tv_price);
                    vh.trafficmall_item_tx_customization = (TextView) convertView.findViewById(R.id.trafficmall_item_tx_customization);
                    vh.trafficmall_item_iv_bigmap = (ImageView) convertView.findViewById(R.id.trafficmall_item_iv_bigmap);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                //填充控件
                vh.trafficmall_item_tx.setText(countryData.countryName);//国家名称
                // With flowPrice 30, the label reads "¥ 30 元".
                vh.trafficmall_item_tv_price.setText("¥ " + countryData.flowPrice + " 元");//国家流量价格
                //适配
                if (densityDPI <= 480) {
                    //小分辨率
                    if (!"".equals(countryData.smallName) && countryData.smallName != null) {
                        // At 480 dpi or less, the image is loaded at its own size, with
                        // UriData.smallImage as placeholder and fallback.
                        Picasso.with(get_Activity()).load(countryData.smallName).placeholder(UriData.smallImage).error(UriData.smallImage).into(vh.trafficmall_item_iv_bigmap);
                    } else {
                        // Used when smallName is empty or null; "".equals(null) is false, so a
                        // null name reaches the null check and lands here.
                        Picasso.with(get_Activity()).load(UriData.smallImage).placeholder(UriData.smallImage).error(UriData.smallImage).into(vh.trafficmall_item_iv_bigmap);
                    }
                } else if (densityDPI > 480) {
                    // Above 480 dpi, the image is resized to the full screen width and a fifth of
                    // its height; for example, 1080x1920 gives 1080x384.
                    int heightMax = height / 5;
                    if (!"".equals(countryData.smallName) && countryData.smallName != null) {
                        Picasso.with(get_Activity()).load(countryData.smallName).resize(width, heightMax).placeholder(UriData.smallImage).error(UriData.smallImage).into(vh.trafficmall_item_iv_bigmap);
                    } else {
                        Picasso.with(get_Activity()).load(UriData.smallImage).placeholder(UriData.smallImage).error(UriData.smallImage).into(vh.trafficmall_item_iv_bigmap);
                    }
                }
                //点击小图片或者私人定制都可以进行私人订制
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(get_Activity(), Trafficmall_Flow_Message_Activity.class);
                        Bundle bundle = new Bundle();
                        // Sent under the key "CountryData"; this call compiles only because
                        // CountryData is Serializable.
                        bundle.putSerializable("CountryData", countryData);
                        it.putExtras(bundle);
                        startActivity(it);
                    }
                };
                // The listener is set again on every bind, so a recycled row opens its current
                // country rather than the one it showed before.
                vh.trafficmall_item_iv_bigmap.setOnClickListener(clickListener);
                vh.trafficmall_item_tx_customization.setOnClickListener(clickListener);
                return convertView;
            }

            class ViewHolder {
                TextView trafficmall_item_tx;
                TextView trafficmall_item_tv_price;
                ImageView trafficmall_item_iv_bigmap;
                TextView trafficmall_item_tx_customization;
            }
        };
        // Replaces whatever adapter the list had, so the list shows only the newest result.
        mTrafficmall_search_fragment_lv.setAdapter(mBaseAdapter);
    }


    /**
     * Handles a raw HTTP response: it decodes the body as JSON into GetCountryData and, on
     * isSuccess, fills the list the same way the task callbacks do.
     */
    public class MyAhr extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // new String(byte[]) decodes with the platform default charset.
            String s = new String(responseBody);
            Gson gson = new Gson();
            // Assigned before isSuccess is checked, so even a failed response replaces the data
            // the adapter reads.
            mGetCountryData = gson.fromJson(s, GetCountryData.class);
            if (mGetCountryData.isSuccess) {
                setContent();
                pb.setVisibility(View.GONE);
            } else {
                Toast.makeText(get_Activity(), mGetCountryData.msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The progress bar is hidden on failure; the list keeps its previous rows.
            Toast.makeText(get_Activity(), "获取国家失败", Toast.LENGTH_SHORT).show();
            pb.setVisibility(View.GONE);
        }
    }
}
