/*
 * Loads the packages for one country off the main thread and lists them in a ListView. The caller
 * builds the object with the host view, activity, country key, list view and service, then calls
 * initdata, which caches the progress bar, screen density and display size before starting the
 * request. A SafeAsyncTask fetches the data through the service. On success setContent binds the
 * result to an anonymous BaseAdapter; on failure a toast is shown and a single retry may follow.
 * Tapping a row's image or its customization text opens the detail activity with that row's
 * CountryData.
 */
package cn.lorvotra.app.TrafficMall.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.GetCountryData;
import cn.lorvotra.app.TrafficMall.javabean.UriData;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.squareup.picasso.Picasso;

/**
 * 流量国家列表的异步加载
 */
public class TrafficCountryAsyncHttp {

	private View hostView;
	private Activity activity;
	private String country_item;
	private ListView mTrafficmall_countryitem_lv;
	private ProgressBar pb;
	private int width;
	private int height;
	private int densityDPI;

	private SafeAsyncTask<Boolean> getCountry;
	private GetCountryData mGetCountryData;

	BootstrapService bootstrapService;
	/**
	 * This field is static, so the retry allowance is shared by every instance. It starts at 1 and
	 * a retry happens only while it is below 2, which allows one retry per process.
	 */
	private static int count = 1;

	public TrafficCountryAsyncHttp(View v, Activity activity,
			String country_item, ListView mTrafficmall_countryitem_lv,
			BootstrapService bootstrapService) {
		this.hostView = v;
		this.activity = activity;
		this.mTrafficmall_countryitem_lv = mTrafficmall_countryitem_lv;
		this.country_item = country_item;
		this.bootstrapService = bootstrapService;
	}

	/**
	 * Must run before the request starts: getView reads densityDPI, width and height, and the
	 * callbacks hide pb, so all of them are set here first.
	 */
	public void initdata() {
		pb = (ProgressBar) hostView.findViewById(R.id.pb);
		densityDPI = hostView.getResources().getDisplayMetrics().densityDpi; // 获取密度DPI

		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		height = activity.getWindowManager().getDefaultDisplay().getHeight();
		httpCommit_tca();

	}

	/**
	 * 异步网络请求
	 */
	private void httpCommit_tca() {
		// 异步通讯
		if (getCountry == null) {
			// The surrounding null check stops overlapping requests, because getCountry stays
			// non-null while a task runs and is cleared in onFinally.
			getCountry = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// Runs on a background thread and stores the response in a field, so onSuccess
					// and the adapter can read its list and message later.
					mGetCountryData = bootstrapService
							.getCountry_Message(country_item);
					return mGetCountryData.isSuccess;
				}

				@Override
				protected void onSuccess(Boolean aBoolean) throws Exception {
					super.onSuccess(aBoolean);
					// 请求成功
					if (mGetCountryData.isSuccess) {
						setContent();
					} else {
						Toast.makeText(activity, mGetCountryData.msg,
								Toast.LENGTH_SHORT).show();
					}
					// Runs after either branch, so the spinner is hidden whether the list loads or
					// the server message is shown.
					pb.setVisibility(View.GONE);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					getCountry = null;
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					Toast.makeText(activity, "服务器访问失败", Toast.LENGTH_SHORT)
							.show();
					pb.setVisibility(View.GONE);
					// On the first failure count is 1, so the field is cleared (the null check
					// would otherwise skip the call) and a new task starts; count then becomes 2,
					// and later failures only show the toast.
					if (count < 2) {
						getCountry = null;
						httpCommit_tca();
						count++;
					}
					super.onException(e);
				}
			};
			getCountry.execute();
		}
	}

	/**
	 * 打开成功后数据加载
	 */
	private void setContent() {
		BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// Reads mGetCountryData on every call, so the row count follows whatever list the
				// last response holds.
				return mGetCountryData.data.size();
			}

			@Override
			public Object getItem(int position) {
				return mGetCountryData.data.get(position);
			}

			@Override
			public long getItemId(int position) {

				// Every row reports id 0.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				final CountryData countryData = mGetCountryData.data.get(position);
				// A new row inflates the layout and stores its views in a ViewHolder tag; a
				// recycled row reuses that holder and skips the findViewById lookups.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = View.inflate(activity, R.layout.trafficmall_item,
							null);
					viewHolder.trafficmall_item_tx = (TextView) convertView
							.findViewById(R.id.trafficmall_item_tx);
					viewHolder.trafficmall_item_tv_price = (TextView) convertView
							.findViewById(R.id.trafficmall_item_tv_price);
					viewHolder.trafficmall_item_tx_customization = (TextView) convertView
							.findViewById(R.id.trafficmall_item_tx_customization);
					viewHolder.trafficmall_item_iv_bigmap = (ImageView) convertView
							.findViewById(R.id.trafficmall_item_iv_bigmap);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				viewHolder.trafficmall_item_tx.setText(countryData.countryName);
				viewHolder.trafficmall_item_tv_price.setText("¥ "
						+ countryData.flowPrice + " 元");
				// Screens up to 480 dpi load the image at its natural size. Above that it is
				// resized to the full screen width and a fifth of the screen height, so a
				// 1080x1920 display gives 1080x384.
				if (densityDPI <= 480) {
					// A null or empty smallName falls back to UriData.smallImage, which is also
					// the placeholder and error image.
					if ("".equals(countryData.smallName)
							|| countryData.smallName == null) {
						Picasso.with(activity).load(UriData.smallImage)
								.placeholder(UriData.smallImage)
								.error(UriData.smallImage)
								.into(viewHolder.trafficmall_item_iv_bigmap);
					} else {
						Picasso.with(activity).load(countryData.smallName)
								.placeholder(UriData.smallImage)
								.error(UriData.smallImage)
								.into(viewHolder.trafficmall_item_iv_bigmap);
					}
				} else if (densityDPI > 480) {
					int heightMax = height/5;
					if ("".equals(countryData.smallName)
							|| countryData.smallName == null) {
						Picasso.with(activity).load(UriData.smallImage)
								.resize(width, heightMax)
								.placeholder(UriData.smallImage)
								.error(UriData.smallImage)
								.into(viewHolder.trafficmall_item_iv_bigmap);
					} else {
						Picasso.with(activity).load(countryData.smallName)
								.resize(width, heightMax)
								.placeholder(UriData.smallImage)
								.error(UriData.smallImage)
								.into(viewHolder.trafficmall_item_iv_bigmap);
					}
				}
				// FIT_XY stretches the image to fill the view without keeping its aspect ratio.
				viewHolder.trafficmall_item_iv_bigmap
						.setScaleType(ImageView.ScaleType.FIT_XY);
				// A new listener is built on each bind and captures this row's countryData, so a
				// recycled view opens the row it currently shows.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(activity, Trafficmall_Flow_Message_Activity.class);
						Bundle bundle = new Bundle();
						// The detail activity receives the object as a Serializable under the key
						// CountryData.
						bundle.putSerializable("CountryData", countryData);
						it.putExtras(bundle);
						activity.startActivity(it);
					}
				};
				viewHolder.trafficmall_item_iv_bigmap
						.setOnClickListener(clickListener);
				viewHolder.trafficmall_item_tx_customization
						.setOnClickListener(clickListener);
				return convertView;
			}

			class ViewHolder {

				TextView trafficmall_item_tx, trafficmall_item_tv_price,
						trafficmall_item_tx_customization;

				ImageView trafficmall_item_iv_bigmap;
			}

		};
		mTrafficmall_countryitem_lv.setAdapter(baseAdapter);

	}

}
