/*
 * Lets the user build a custom traffic order (bound device SN, countries, start time and a day
 * count) and submit it. oncreateView injects the fragment, registers it on the otto bus, reads the
 * cached customer ID, starts loading the user's device SNs in the background, and builds the views
 * and the date/time dialog. The countries are picked in SearchMainActivity and come back as a
 * Customize_list bus event handled by sayEventOccur. The commit view in the host activity's title
 * bar checks the SN and the time, then sends getOrdersForApp. On success it opens
 * Trafficmall_order_Activity with an OrderData and finishes the host activity.
 */
package cn.lorvotra.app.TrafficMall.TrafficMall_Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_order_Activity;
import cn.lorvotra.app.TrafficMall.com.example.sortlistview.SearchMainActivity;
import cn.lorvotra.app.TrafficMall.com.example.sortlistview.SortModel;
import cn.lorvotra.app.TrafficMall.javabean.Customize_list;
import cn.lorvotra.app.TrafficMall.javabean.GetMyDevice;
import cn.lorvotra.app.TrafficMall.javabean.GetMyDevice.DataEntity;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.TrafficMall.javabean.Reserve_message;
import cn.lorvotra.app.TrafficMall.util.GroupAdapter;
import cn.lorvotra.app.TrafficMall.util.NoBugFragment;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;
import cn.lorvotra.app.util.Utils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class TrafficMall_customize_Fragment extends NoBugFragment {

	/**
	 * Static, so it is shared by every instance: it starts at 1, each device-fetch failure retries
	 * only while it is below 2, and nothing here resets it.
	 */
	private static int count = 1;
	/** 标题栏提交按钮 */
	private View trafficmall_title_tv_commit;

	@Inject
	BootstrapService bootstrapService;
	@Inject
	Bus bus;
	private RelativeLayout mTrafficmall_customize_fragment_startTime;
	private ImageView mTrafficmall_customize_fragment_iv_area;
	private ImageView mTrafficmall_customize_iv_ico;
	private EditText mTrafficmall_customize_fragment_days_et;
	private int year;
	private int month;
	private int day;
	private TimePicker mTimePicker;
	private DatePicker mDatePicker;
	private Calendar minCalendar;
	private int hour;
	private int minute;
	private Dialog timeDialog;
	private String mTime_dm;
	private String mTime_dm2;
	private Button mDiog_bt;
	private TextView mTrafficmall_customize_tv_AppointmentTime;
	private int openingMonth;
	private int openingDay;
	private int openingHour;
	private int openingMinute;
	private TextView mTrafficmall_customize_fragment_tv_area;
	private RelativeLayout mTrafficmall_customize_fragment_area;
	private String str;
	private int num;
	private ImageView mTrafficmall_customize_fragment_days_iv_add;
	private ImageView mTrafficmall_customize_fragment_days_iv_minus;
	private Reserve_message reserve_message;
	private String mDays;
	private String mCustomerID;
	private Dialog mSelect_sn_dialog;
	private RelativeLayout mTrafficmall_customize_fragment_relativelayout_sn;
	private TextView mTrafficmall_customize_fragment_tv_sn;
	private GetMyDevice devices;
	private String sn;
	private TextView mTrafficmall_customize_fragment_tv_ico;
	private List<String> lis_sn = new ArrayList<String>();
	private GroupAdapter groupAdapter;
	List<SortModel> countryMessage = new ArrayList<SortModel>();
	String countrys = "";
	String countryIds = "";
	private Calendar maxCalendar;


	/**
	 * The commit view belongs to the host activity, so it is hidden whenever this fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		trafficmall_title_tv_commit.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Showing it again and making it clickable also undoes a disabled state left by an earlier
		// submission.
		trafficmall_title_tv_commit.setVisibility(View.VISIBLE);
		trafficmall_title_tv_commit.setClickable(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	/**
	 * The order matters: bus is an injected field, so injection must come before register. The SN
	 * row must be found before initData gives it a listener. initView creates the views, the
	 * pickers and timeDialog, which setClick, TimeListenerTest and the confirm button below all
	 * use.
	 */
	@Override
	public View oncreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Injector.inject(this);
		bus.register(this);
		View main = View.inflate(get_Activity(),
				R.layout.trafficmall_customize_fragment, null);
		Injector.inject(this);

		// Looked up in the activity's layout rather than in main, because the title bar is not
		// part of this fragment's view.
		trafficmall_title_tv_commit = get_Activity().findViewById(R.id.lorvotra_title_tv_commit); // title右侧图标

		trafficmall_title_tv_commit.setVisibility(View.VISIBLE); // 显示顶部标题

		mTrafficmall_customize_fragment_relativelayout_sn  = (RelativeLayout) main.findViewById(R.id.trafficmall_customize_fragment_relativelayout_sn);
		initData();

		initView(main);

		setClick();

		TimeListenerTest(mTimePicker, mDatePicker);

		mDiog_bt = (Button) timeDialog.findViewById(R.id.diog_bt);
		mDiog_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The time text is shown before it is checked, so a rejected time stays visible
				// while the dialog remains open.
				mTrafficmall_customize_iv_ico.setVisibility(View.GONE);
				mTrafficmall_customize_tv_AppointmentTime.setVisibility(View.VISIBLE);
				mTrafficmall_customize_tv_AppointmentTime.setText(mTime_dm);
				

				// If neither picker was changed, mTime_dm is still null, which TextView shows as
				// empty text, so this check rejects it.
				if(!"".equals(mTrafficmall_customize_tv_AppointmentTime.getText().toString().trim())) {
					
					// The opening* fields hold the time captured in initView. On that same
					// day the picked time must not be earlier; on another day it is accepted as
					// is, and the year is not compared.
					if ( openingMonth == month) {
						if ( openingDay == day) {
							if(openingHour <= hour) {
								// Example: opened at 14:30 on the same day and 14:29 picked gives
								// 14 <= 14, then 14 < 14 false and 30 <= 29 false, so the error
								// toast is shown. Picking 14:30 passes.
								if (openingHour < hour || openingMinute <= minute) {
									timeDialog.dismiss();
								} else {
									Toast.makeText(get_Activity(), "选择时间有误", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(get_Activity(), "选择时间有误", Toast.LENGTH_SHORT).show();
							}

						} else {
							timeDialog.dismiss();
						}

					} else {
						timeDialog.dismiss();
					}

				} else {
					Toast.makeText(get_Activity(), "选择时间不能为空", Toast.LENGTH_SHORT).show();
				} 

			}
		});

		return main;
	}

	/**
	 * 获取用户绑定设备的SN号码
	 */
	private SafeAsyncTask<Boolean> getUserDevice;
	/**
	 * The cached customer must decode to a User, because its ID is needed by both the device fetch
	 * and the order request.
	 */
	private void initData() {
		
		String str = PreferenceUtils.getSynchronousPreferences(get_Activity())
				.getString("cached_customer", null);
		User user = (User) Utils.decodeObject(str);
		mCustomerID = user.getCustomerID();
		
		mTrafficmall_customize_fragment_relativelayout_sn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog and adapter are rebuilt on each click, so they show lis_sn as it is
				// at that moment.
				mSelect_sn_dialog = new Dialog(getActivity());
				mSelect_sn_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSelect_sn_dialog.setContentView(R.layout.trafficmall_flow_message_select_sn);
				ListView sn_select = (ListView) mSelect_sn_dialog.findViewById(R.id.sn_select);
				// With no devices, the placeholder row is written into lis_sn itself. A later
				// successful fetch clears it again.
				if( lis_sn.size() == 0  || lis_sn.get(0).equals("")) {
					// 暂无绑定设备
					lis_sn.clear();
					lis_sn.add("请绑定SN号码");
				}
				groupAdapter = new GroupAdapter(getActivity(),
						lis_sn);
				sn_select.setAdapter(groupAdapter);
				sn_select.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mTrafficmall_customize_fragment_tv_sn.setVisibility(View.VISIBLE);
						mTrafficmall_customize_fragment_tv_sn.setText(lis_sn.get(position));
						
						// Choosing the placeholder leaves sn empty, which the commit check
						// rejects.
						if("请绑定SN号码".equals(lis_sn.get(position).trim())) {
							sn = "";
						} else {
							sn = lis_sn.get(position).trim();
						}
						mTrafficmall_customize_fragment_tv_ico.setVisibility(View.GONE);
						mSelect_sn_dialog.dismiss();
					}

				});

				mSelect_sn_dialog.show();
			}
		});
		handlerGetUserDevice();
	}
	/**
	 * The null check allows only one fetch at a time. getUserDevice is cleared in onFinally and
	 * before a retry.
	 */
	private void handlerGetUserDevice() {
		if (getUserDevice == null) {
			getUserDevice = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// call runs in the background. Its result is passed to onSuccess through the
					// devices field rather than the return value.
					devices = bootstrapService.getMyDevice_message(mCustomerID);
					return true;
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					super.onException(e);
					// A failure also clears the cached "devicesn" preference.
					SharePreferencesTools.put(getActivity(), "devicesn", null);
					if(count < 2){
						getUserDevice = null;
						handlerGetUserDevice();
						count++;
					}

				}

				@Override
				protected void onSuccess(final Boolean message)
						throws Exception {
					super.onSuccess(message);
					// Refills lis_sn in place on the UI thread, and tells the SN chooser's adapter,
					// which shows this list. A null result leaves the list empty, and empty SNs are
					// skipped.
					lis_sn.clear();
					if(devices!= null) {
						for (int i = 0; i < devices.getData().size(); i++) {
							DataEntity dataEntity = devices.getData().get(i);
							if(!"".equals(dataEntity.getSN())) {
								lis_sn.add(dataEntity.getSN());
							}
						}
					}
					if (groupAdapter != null) {
						groupAdapter.notifyDataSetChanged();
					}
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					getUserDevice = null;
				}
			};
			getUserDevice.execute();
		}
	}
	
	/**
	 * Clears the earlier country choice first, because SortModelList appends to countryMessage,
	 * countrys and countryIds rather than replacing them.
	 */
	private void intent_searchMainActivity() {
		Intent it = new Intent(get_Activity(), SearchMainActivity.class);
		
		countryMessage.clear(); // 清空集合
		
		countrys = "";
		countryIds = "";
		mTrafficmall_customize_fragment_tv_area.setText("请选择国家");
		
		startActivity(it);
	}

	private void setClick() {

		// 点击添加 数量的 数值变化
		str = mTrafficmall_customize_fragment_days_et.getText().toString();
		// The days field must start out holding an integer. From here on, num is the value and the
		// field only shows it.
		num = Integer.parseInt(str);

		// 点击添加选择国家
		mTrafficmall_customize_fragment_iv_area
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent_searchMainActivity();
				mTrafficmall_customize_fragment_iv_area
				.setVisibility(View.GONE);
			}
		});

		mTrafficmall_customize_fragment_area
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				intent_searchMainActivity();
				mTrafficmall_customize_fragment_iv_area
				.setVisibility(View.GONE);
			}
		});

		// 点击弹出时间框
		mTrafficmall_customize_tv_AppointmentTime
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog.show();
				
				
			}
		});

		// 点击弹出时间框
		mTrafficmall_customize_fragment_startTime
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog.show();
			}
		});

		mTrafficmall_customize_iv_ico.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog.show();
			}
		});

		// 点击减少 数量
		mTrafficmall_customize_fragment_days_iv_minus
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At 1 the minus button disables itself instead of going lower. Example: num 2,
				// click, num becomes 1; the next click disables minus. The range is 1 to 30.
				if (num == 1) {
					mTrafficmall_customize_fragment_days_iv_add
					.setClickable(true);
					mTrafficmall_customize_fragment_days_iv_minus
					.setClickable(false);
				} else {
					mTrafficmall_customize_fragment_days_iv_add
					.setClickable(true);
					num--;
					mTrafficmall_customize_fragment_days_et.setText(num + "");
				}
			}
		});

		// 点击添加 数量
		mTrafficmall_customize_fragment_days_iv_add
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the lower bound: at 30 the add button disables itself and num stays at
				// 30.
				if (num == 30) {
					mTrafficmall_customize_fragment_days_iv_add
					.setClickable(false);
					mTrafficmall_customize_fragment_days_iv_minus
					.setClickable(true);
				} else {
					mTrafficmall_customize_fragment_days_iv_minus
					.setClickable(true);
					num++;
					mTrafficmall_customize_fragment_days_et.setText(num + "");
				}
			}
		});

		// /////////提交定制信息
		trafficmall_title_tv_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Disabled to block double submission. It is enabled again on a missing SN or
				// start time, or when the request finishes.
				trafficmall_title_tv_commit.setClickable(false);
				Toast.makeText(get_Activity(), "提交", Toast.LENGTH_SHORT).show();
				// 跳转到订单页面
				if (sn == null || "".equals(sn)) {
					Toast.makeText(get_Activity(), "请检查SN号码", Toast.LENGTH_SHORT).show();
					trafficmall_title_tv_commit.setClickable(true);
				} else if (mTime_dm2 == null) {
					Toast.makeText(get_Activity(), "选择时间不能为空", Toast.LENGTH_SHORT).show();
					trafficmall_title_tv_commit.setClickable(true);
				} else {
					httpData();
				}
			}
		});
	}

	// 初始化控件
	private void initView(View v) {
		mTrafficmall_customize_fragment_startTime = (RelativeLayout) v
				.findViewById(R.id.trafficmall_customize_fragment_startTime);

		mTrafficmall_customize_fragment_area = (RelativeLayout) v
				.findViewById(R.id.trafficmall_customize_fragment_area);
		
		mTrafficmall_customize_fragment_iv_area = (ImageView) v
				.findViewById(R.id.trafficmall_customize_fragment_iv_area);

		mTrafficmall_customize_fragment_tv_area = (TextView) v
				.findViewById(R.id.trafficmall_customize_fragment_tv_area);
		
		mTrafficmall_customize_iv_ico = (ImageView) v
				.findViewById(R.id.trafficmall_customize_iv_ico);

		mTrafficmall_customize_tv_AppointmentTime = (TextView) v
				.findViewById(R.id.trafficmall_customize_tv_AppointmentTime);

		mTrafficmall_customize_fragment_days_iv_minus = (ImageView) v
				.findViewById(R.id.trafficmall_customize_fragment_days_iv_minus);
		mTrafficmall_customize_fragment_days_iv_add = (ImageView) v
				.findViewById(R.id.trafficmall_customize_fragment_days_iv_add);

		mTrafficmall_customize_fragment_days_et = (EditText) v
				.findViewById(R.id.trafficmall_customize_fragment_days_et);
		
		mTrafficmall_customize_fragment_tv_sn = (TextView) v
				.findViewById(R.id.trafficmall_customize_fragment_tv_sn);
		
		mTrafficmall_customize_fragment_tv_ico = (TextView) v
				.findViewById(R.id.trafficmall_customize_fragment_tv_ico);
		/////////////////////////
		// 选择时间部分
		minCalendar = Calendar.getInstance();
		// Both calendars start at the current moment. The opening* fields freeze it for the
		// same-day check in the confirm button.
		maxCalendar = Calendar.getInstance();
		year = minCalendar.get(Calendar.YEAR);
		month = minCalendar.get(Calendar.MONTH);
		day = minCalendar.get(Calendar.DAY_OF_MONTH);
		openingMonth = minCalendar.get(Calendar.MONTH);
		openingDay = minCalendar.get(Calendar.DAY_OF_MONTH);
		hour = minCalendar.get(Calendar.HOUR_OF_DAY);
		minute = minCalendar.get(Calendar.MINUTE);
		
		openingHour = minCalendar.get(Calendar.HOUR_OF_DAY);
		openingMinute = minCalendar.get(Calendar.MINUTE);

		timeDialog = new Dialog(get_Activity());
		timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timeDialog
				.setContentView(R.layout.trafficmall_flow_message_activity_timediog);

		mDatePicker = (DatePicker) timeDialog.findViewById(R.id.datePicker);
		/////////////////////////设置 时间 范围
		minCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DATE),minCalendar.get(Calendar.HOUR_OF_DAY),0,0);
		// Three months ahead. Calendar rolls month overflow into the year, e.g. month index 10
		// plus 3 becomes index 1 of the next year.
		maxCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH) + 3, minCalendar.get(Calendar.DATE),minCalendar.get(Calendar.HOUR_OF_DAY),0,0);
		//Calendar类型转换成毫秒
		long time = minCalendar.getTimeInMillis();
		long time2 = maxCalendar.getTimeInMillis();
		// 设置日期控件的最大和最小时间
		mDatePicker.setMinDate(time);
		mDatePicker.setMaxDate(time2);
		/////////////////////////
		mTimePicker = (TimePicker) timeDialog.findViewById(R.id.timePicker);
		// The pickers start at the current time. An unchanged picker fires no listener, so the
		// time strings remain null until the user moves one.
		mTimePicker.setIs24HourView(true);
		// 设置时间的显示
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);

	}

	// 时间选择的监听
	private void TimeListenerTest(TimePicker timePicker, DatePicker datePicker) {
		// 时间选择结果
		timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {

			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				hour = hourOfDay;
				TrafficMall_customize_Fragment.this.minute = minute;
				showDate(year, month, day, hour, minute);
			}
		});
		// 日期选择结果
		datePicker.init(year, month, day, new OnDateChangedListener() {

			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				TrafficMall_customize_Fragment.this.year = year;
				TrafficMall_customize_Fragment.this.month = month;
				TrafficMall_customize_Fragment.this.day = day;
				showDate(year, month, day, hour, minute);
			}
		});

	}

	// 显示所选日期时间
	private void showDate(int year, int month, int day, int hour, int minute) {
		EditText show = (EditText) timeDialog.findViewById(R.id.show);
		// Calendar months count from 0, so the month is shifted by 1 for both strings.
		mTime_dm = year + "年" + (month + 1) + "月" + day + "日" + hour + "时"
				+ minute + "分";
		
		// Only the minute is zero-padded for the server format. Example: month index 4, day 7,
		// 9:05 gives the tail "5-7 9:05:00".
		if (minute < 10) {
			mTime_dm2 = year + "-" + (month + 1) + "-" + day + " " + hour + ":0" + minute +":00";
		} else {
			mTime_dm2 = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute +":00";
		}
		
		show.setText(mTime_dm);
	}

	private SafeAsyncTask<Boolean> getOrdersForApp_sat; // 异步
	// 请求服务器数据
	private void httpData() {
		mDays = mTrafficmall_customize_fragment_days_et.getText().toString();
		if (getOrdersForApp_sat == null) {
			getOrdersForApp_sat = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					reserve_message = bootstrapService.getOrdersForApp(countryIds,
							mDays, mTime_dm2, mCustomerID, sn);
					// The success flag is returned, but onSuccess checks reserve_message.isSuccess
					// again to choose between opening the order and showing the server's message.
					return reserve_message.isSuccess;
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					super.onException(e);
					
					trafficmall_title_tv_commit.setClickable(true);
					
					Toast.makeText(get_Activity(), "提交失败,请检查输入的信息", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				protected void onSuccess(final Boolean message) throws Exception {
					super.onSuccess(message);
					if (reserve_message.isSuccess) {
						
						// 跳转
						Intent it = new Intent(get_Activity(), Trafficmall_order_Activity.class);
						
						OrderData orderData = new OrderData();
						orderData.orderData_countryName = countrys;
						orderData.orderData_time = mTime_dm; // 时间
						orderData.orderData_sn = sn;
						orderData.orderData_mDays = mDays;
						// The discount is a fixed string and does not come from the server reply.
						orderData.orderData_discount = "8.8折";
						orderData.orderData_orderID = reserve_message.data.orderID;
						orderData.orderData_orderAmount = reserve_message.data.orderAmount;
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderData",
								orderData);
						it.putExtras(bundle);
						startActivity(it);
						// The host activity is finished, so going back from the order screen does
						// not return to this form.
						get_Activity().finish();

					} else {
						
						trafficmall_title_tv_commit.setClickable(true);
						
						Toast.makeText(get_Activity(), reserve_message.msg, Toast.LENGTH_SHORT).show();
					}
					
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					getOrdersForApp_sat = null;
					// Runs after success, failure or exception, so the commit view is re-enabled
					// and a new request is allowed whatever happened.
					trafficmall_title_tv_commit.setClickable(true);
				}
			};
			getOrdersForApp_sat.execute();
		}
	}

	// 被 otto观察到
	@Subscribe
	public void sayEventOccur(Customize_list customize_list) {
		SortModelList(customize_list.customizeList);
	}

	// 处理定制国家信息
	public void SortModelList(List message) {
		// Unchecked cast: every element must be a SortModel, or get throws ClassCastException.
		List<SortModel> msg = message;
		for (int i = 0; i < msg.size(); i++) {
			SortModel sortModel = msg.get(i);
			// Only entries whose state is true are kept. Example: selected names A, B with IDs 1,
			// 2 build "A  ,B  ," and "1,2,".
			if (sortModel.isState()) {
				countryMessage.add(sortModel);
				countrys = (countrys + sortModel.getCountryname() + "  ,"); // 用于页面显示
				countryIds = countryIds + sortModel.getCountryID() + ","; // 用于跳转
			}
		}

		// Trimmed only when something was selected; with nothing selected, lastIndexOf gives -1
		// and substring would throw. The example becomes "A  ,B  " and "1,2".
		if (!(countryMessage.size() == 0)) {
			countrys = countrys.substring(0, countrys.lastIndexOf(",")); // 去除 最后一个 逗号
			countryIds = countryIds.substring(0,
					countryIds.lastIndexOf(",")); // 去除 最后一个 逗号

			// 更新页面的显示
			mTrafficmall_customize_fragment_tv_area.setText("定制： " + countrys);
			
		} else {
			mTrafficmall_customize_fragment_tv_area.setText("请选择国家");
		}

		
	}

	// 注销 otto.Bus
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in oncreateView, so a destroyed fragment no longer receives
		// country events.
		bus.unregister(this);
	}

}
