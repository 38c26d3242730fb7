/*
 * A dial-pad screen that places calls and records each one. It reads the balance and account ids
 * from shared preferences, fills the rate and flag panel from the country the chooser returns, and
 * sends keypad presses through UCSCall.sendDTMF. A call goes out through UCSCall, is stored in the
 * local call log via the ORMLite DAO, and then opens a call or waiting screen with a Bundle of
 * number, minutes, rate, country and name. On resume a background task reloads the user profile
 * and balance, and the call button also starts a second background request.
 */
package cn.lorvotra.app.interphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.CountryAndCost;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.DensityUtil;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;

import com.j256.ormlite.dao.Dao;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Fragment for placing calls that also serves as the click listener for the back arrow and both
 * country panels; the keypad, call button and popup buttons use their own anonymous listeners.
 */
public class CallFragment extends Fragment  implements OnClickListener{
	private static final String TAG = "CallFragment";
	private PopupWindow popupWindow;
	/**
	 * Name of the selected country, copied from the chooser result and from tv_country in
	 * onResume, and passed on with every call.
	 */
	private String callCountry = "中国";
	/**
	 * Per-minute rate kept as a string and parsed with Double.valueOf whenever minutes are worked
	 * out; it is replaced by the chooser's prices value.
	 */
	private String callPutong = "0.5";
	/**
	 * Rate for the call-back option, filled only from the chooser's backCall value.
	 */
	private String callGaozhilaing = "";
	/**
	 * Balance as a string; it is read from preferences in onCreate and overwritten from the
	 * background profile task, so it may change while the screen is open.
	 */
	private String userMoney = "0";
	private String callName = "";
	/**
	 * Dialling prefix from the chooser, with leading zeros such as 0061. It picks the flag and is
	 * put in front of the number in the popup's call options.
	 */
	private String areaCode = "";
	
	@Inject BootstrapService bootstrapService;
	/**
	 * Holds the running profile task; it is non-null only while a request is in progress, which
	 * keeps a second request from starting.
	 */
	private SafeAsyncTask<Boolean> getUserInfoTask;
	private SafeAsyncTask<Boolean> getCallCountryCode;
	
	/**
	 * Raw ORMLite DAO for MailList rows, taken from DAOHelp in onCreate and used only by
	 * insertMailList.
	 */
	Dao dao = null;
	private DAOHelp daoHelp;
	private String CustomId;
	/**
	 * Client number from preferences, sent with the country-code request.
	 */
	private String clientNum;
	/**
	 * The host activity after a cast; the fragment must sit in an InternetPhoneActivity, or the
	 * cast in onCreate throws ClassCastException.
	 */
	InternetPhoneActivity internetPhoneActivity;

	MailList mailList;
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    Log.d(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Injection has to run before any task reads bootstrapService.
		Injector.inject(this);
		// 创建并初始化数据库及表
		daoHelp = new DAOHelp(getActivity());
		dao = daoHelp.getDao();

		internetPhoneActivity = (InternetPhoneActivity)getActivity();
		// The defaults "0", "" and "" apply when the preference keys are missing, for example
		// before the profile has ever loaded.
		userMoney = (String) SharePreferencesTools.get(getActivity(), "money", "0");
		CustomId = (String) SharePreferencesTools.get(getActivity(), "CustomId", "");
		clientNum = (String) SharePreferencesTools.get(getActivity(), "clientNum", "");
		Log.d(TAG, "userMoney: "+userMoney);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_call,container,false);
    }
	
	/**
	 * Number handed over by the host activity; it becomes the field's hint, so a call can be
	 * placed without typing anything.
	 */
	private String callNum = "";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    Log.d(TAG, "onActivityCreated");

	    // The number must be read before initView, because initView uses it to set the hint.
	    callNum = internetPhoneActivity.getCallNum();
	    Log.d(TAG, "callNum : " + callNum);
	    initView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    Log.d(TAG, "onActivityResult");

	    // Only the result code is checked; the chooser is opened with request code 102 and is
	    // expected to reply with 102 as well, so any other result leaves the panel unchanged.
	    if(resultCode == 102){
	    	CountryAndCost countryAndCost = (CountryAndCost) data.getExtras().getSerializable("country");
	    	if(countryAndCost != null){
	    		// After a choice, the "choose a country" panel is hidden and the panel showing the
	    		// current country appears in its place.
	    		re_chaxun_country.setVisibility(View.GONE);
	    		re_now_country.setVisibility(View.VISIBLE);
	    		callCountry = countryAndCost.getCountryName();
	    		callPutong = countryAndCost.getPrices();
	    		callGaozhilaing = countryAndCost.getBackCall();
	    		areaCode = countryAndCost.getCountryCode();
	    		tv_putongfeiyong.setText(callPutong+"/分钟");
	    		tv_gaozhiliangfeiyong.setText(callGaozhilaing+"/分钟");
	    		tv_country.setText(callCountry);
	    		// The label shows the raw code after a plus sign, so 0061 is displayed as +0061.
	    		tv_country_id.setText("+"+countryAndCost.getCountryCode());
	    		
				// The flag is picked by exact areaCode string, leading zeros included; 001, which the US
				// and Canada share, also by the name. A code not listed leaves the previous background
				// unchanged.
				if (areaCode.equals("0061")) {
					img_countrylogo.setBackgroundResource(R.drawable.aodaliya);
				} else if (areaCode.equals("00971")) {
					img_countrylogo.setBackgroundResource(R.drawable.alabo);
				} else if (areaCode.equals("0055")) {
					img_countrylogo.setBackgroundResource(R.drawable.boxi);
				} else if (areaCode.equals("0032")) {
					img_countrylogo.setBackgroundResource(R.drawable.bilishi);
				} else if (areaCode.equals("0049")) {
					img_countrylogo.setBackgroundResource(R.drawable.deguo);
				} else if (areaCode.equals("0045")) {
					img_countrylogo.setBackgroundResource(R.drawable.danmai);
				} else if (areaCode.equals("007")) {
					img_countrylogo.setBackgroundResource(R.drawable.eluosi);
				} else if (areaCode.equals("0033")) {
					img_countrylogo.setBackgroundResource(R.drawable.faguo);
				} else if (areaCode.equals("0082")) {
					img_countrylogo.setBackgroundResource(R.drawable.hanguo);
				}  else if (areaCode.equals("0031")) {
					img_countrylogo.setBackgroundResource(R.drawable.helan);
				} else if (areaCode.equals("0020")) {
					img_countrylogo.setBackgroundResource(R.drawable.jieke);
				} else if (areaCode.equals("001") && callCountry.equals("加拿大")) {
					img_countrylogo.setBackgroundResource(R.drawable.jianada);
				} else if (areaCode.equals("00855")) {
					img_countrylogo.setBackgroundResource(R.drawable.jianpuzhai);
				} else if (areaCode.equals("001")) {
					img_countrylogo.setBackgroundResource(R.drawable.meiguo);
				} else if (areaCode.equals("0060")) {
					img_countrylogo.setBackgroundResource(R.drawable.malaixiya);
				} else if (areaCode.equals("0077")) {
					img_countrylogo.setBackgroundResource(R.drawable.niboer);
				} else if (areaCode.equals("0051")) {
					img_countrylogo.setBackgroundResource(R.drawable.putaoya);
				} else if (areaCode.equals("0081")) {
					img_countrylogo.setBackgroundResource(R.drawable.riben);
				} else if (areaCode.equals("0094")) {
					img_countrylogo.setBackgroundResource(R.drawable.sililanka);
				} else if (areaCode.equals("0021")) {
					img_countrylogo.setBackgroundResource(R.drawable.siluofake);
				} else if (areaCode.equals("0066")) {
					img_countrylogo.setBackgroundResource(R.drawable.taiguo);
				} else if (areaCode.equals("0090")) {
					img_countrylogo.setBackgroundResource(R.drawable.tuerqi);
				} else if (areaCode.equals("0065")) {
					img_countrylogo.setBackgroundResource(R.drawable.xinjiapo);
				} else if (areaCode.equals("0034")) {
					img_countrylogo.setBackgroundResource(R.drawable.xibanya);
				} else if (areaCode.equals("0030")) {
					img_countrylogo.setBackgroundResource(R.drawable.xila);
				} else if (areaCode.equals("0064")) {
					img_countrylogo.setBackgroundResource(R.drawable.xinxilan);
				} else if (areaCode.equals("0044")) {
					img_countrylogo.setBackgroundResource(R.drawable.yingguo);
				} else if (areaCode.equals("0062")) {
					img_countrylogo.setBackgroundResource(R.drawable.yinni);
				} else if (areaCode.equals("0039")) {
					img_countrylogo.setBackgroundResource(R.drawable.yidali);
				} else if (areaCode.equals("0084")) {
					img_countrylogo.setBackgroundResource(R.drawable.yuenan);
				}else if (areaCode.equals("00852")) {
					img_countrylogo.setBackgroundResource(R.drawable.xianggang);
				}else if (areaCode.equals("00853")) {
					img_countrylogo.setBackgroundResource(R.drawable.aomen);
				}else if (areaCode.equals("0086")) {
					img_countrylogo.setBackgroundResource(R.drawable.zhongguo);
				}else if (areaCode.equals("00886")) {
					img_countrylogo.setBackgroundResource(R.drawable.taiwan);
				}else if (areaCode.equals("0043")) {
					img_countrylogo.setBackgroundResource(R.drawable.aodili);
				}
	    	}
	    		
	    	
	    }
	}

	/**
	 * Views are found through the activity rather than the fragment's own view, which works only
	 * after the layout is attached, as it is once onActivityCreated runs.
	 */
	private void initView(){
		tv_putongfeiyong = (TextView)getActivity().findViewById(R.id.tv_putongfeiyong);
		tv_gaozhiliangfeiyong = (TextView)getActivity().findViewById(R.id.tv_gaozhiliangfeiyong);
		tv_country = (TextView)getActivity().findViewById(R.id.tv_country);
		tv_country_id = (TextView)getActivity().findViewById(R.id.tv_country_id);
		back = (ImageView)getActivity().findViewById(R.id.back);
		back.setOnClickListener(this);
		re_chaxun_country = (RelativeLayout)getActivity().findViewById(R.id.re_chaxun_country);
		re_now_country = (RelativeLayout)getActivity().findViewById(R.id.re_now_country);
		re_chaxun_country.setOnClickListener(this);
		re_now_country.setOnClickListener(this);
		dial_endcall = (ImageButton)getActivity().findViewById(R.id.dial_endcall);
		dial_number = (EditText)getActivity().findViewById(R.id.text_dtmf_number);
		// This looks up the same id as re_chaxun_country, so both fields hold the same panel.
		re_cho_country = (RelativeLayout)getActivity().findViewById(R.id.re_chaxun_country);
		img_countrylogo = (ImageView)getActivity().findViewById(R.id.img_countrylogo);
		// The hint is set only for a non-empty handed-over number; getCallNum falls back to this
		// hint when nothing is typed.
		if (callNum != null && !"".equals(callNum)) {
			dial_number.setHint(callNum);
		}
		
		// Each keypad key, including star and pound, sends its KeyEvent code to UCSCall.sendDTMF
		// together with the number field.
		getActivity().findViewById(R.id.digit0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_0, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_1, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_2, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_3, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_4, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_5, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_6, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_7, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit8).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_8, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit9).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_9, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit_star).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_STAR, dial_number);
			}
		});
		getActivity().findViewById(R.id.digit_husa).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSCall.sendDTMF(getActivity(), KeyEvent.KEYCODE_POUND, dial_number);
			}
		});
		/**
		 * 呼叫按钮：以 0086 前缀拨出并进入通话页
		 */
		dial_endcall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact name comes from the typed text when there is some, otherwise from
				// the hint; with neither, callName keeps its previous value.
				if (dial_number.getText() != null && !"".equals(dial_number.getText().toString())) {
					callName = Utils.getNameByNum(getActivity(), dial_number.getText().toString());
				} else {
					if (dial_number.getHint() != null) {
						callName = Utils.getNameByNum(getActivity(), dial_number.getHint().toString());
					}
				}
				// This button always dials with the 0086 prefix and CALL_AUTO, whatever country is
				// chosen; areaCode is not used here.
				UCSCall.dial(getActivity(), CallType.CALL_AUTO, "0086"+getCallNum());
				// A country-code request is started in the background alongside the call; its
				// result is not read here.
				handlergetCallCountryCode("0086"+getCallNum());
				// Minutes are worked out from the balance and the normal rate, for example "10"
				// and "0.5" give 20.
				int mCallTime = Calculation(Double.valueOf(userMoney), Double.valueOf(callPutong));
				String nowTime = String.valueOf(System.currentTimeMillis());
				Bundle bundle = new Bundle();
				// The Bundle carries the number with the prefix, while the call log entry below
				// stores it without one.
				bundle.putString("callnum", "0086"+getCallNum());
				bundle.putInt("calltime", mCallTime);
	    		bundle.putString("callzifei", callPutong);
	    		bundle.putString("callCountry", callCountry);
	    		bundle.putString("callname", callName);
				// The log row is written before the screen switch; a database error is only logged
				// and the call screen still opens.
				insertMailList(callName, getCallNum(), callCountry, nowTime);
	    		
				ActivityCutoverHelper.activitySwitchOverlay(getActivity(), LingingActivity.class, bundle,false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
				
			}
		});
		
	}
	
	
	/**
	 * Builds the bottom popup with three buttons: direct call, call-back and cancel. It also dims
	 * the window to half brightness while the popup is showing.
	 */
	private void initPopWindow(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);  
		View menuView = inflater.inflate(R.layout.popview_item, null, true);
		// The height is 210 dp converted to pixels, and the last argument makes the popup
		// focusable.
		popupWindow = new PopupWindow(menuView,LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(),210), true);
		popupWindow.showAtLocation((View) getActivity().findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false); 
		popupWindow.setTouchable(true); 
		backgroundAlpha(0.5f);
		popupWindow.update();
		if (dial_number.getText() != null && !"".equals(dial_number.getText().toString())) {
			callName = Utils.getNameByNum(getActivity(), dial_number.getText().toString());
		} else {
			if (dial_number.getHint() != null) {
				callName = Utils.getNameByNum(getActivity(), dial_number.getHint().toString());
			}
		}
		
		menuView.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both call options first require a country name and then a balance of at least
				// one minute at that option's rate; an empty balance string skips the balance
				// check.
				if ("".equals(callCountry)) {
					Toast.makeText(getActivity(), R.string.message_please_choosecountry, Toast.LENGTH_SHORT).show();
				} else if (!"".equals(userMoney) && Double.valueOf(userMoney)<Double.valueOf(callPutong)) {
					Toast.makeText(getActivity(), R.string.message_money_insufficinent, Toast.LENGTH_SHORT).show();
				} else {
					// A direct call dials the chosen prefix followed by the number, for example
					// 0061 and 412345 give 0061412345.
					UCSCall.dial(getActivity(), CallType.DIRECT, areaCode+getCallNum());
					int mCallTime = Calculation(Double.valueOf(userMoney), Double.valueOf(callPutong));
					String nowTime = String.valueOf(System.currentTimeMillis());
					Bundle bundle = new Bundle();
					// Unlike the main call button, the Bundle here holds the number without the
					// prefix.
					bundle.putString("callnum", getCallNum());
					bundle.putInt("calltime", mCallTime);
		    		bundle.putString("callzifei", callPutong);
		    		bundle.putString("callCountry", callCountry);
		    		bundle.putString("callname", callName);
					insertMailList(callName, getCallNum(), callCountry, nowTime);
		    		
					ActivityCutoverHelper.activitySwitchOverlay(getActivity(), LingingActivity.class, bundle,false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
				}
			}
		});
		
		menuView.findViewById(R.id.button4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});
		
		menuView.findViewById(R.id.button3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(callCountry)) {
					Toast.makeText(getActivity(), R.string.message_please_choosecountry, Toast.LENGTH_SHORT).show();
				} else if (!"".equals(userMoney) && Double.valueOf(userMoney)<Double.valueOf(callGaozhilaing)) {
					Toast.makeText(getActivity(), R.string.message_money_insufficinent, Toast.LENGTH_SHORT).show();
				} else {
					// The call-back option goes through UCSCall.callBack with the prefixed number
					// and two fixed number strings. It then opens the waiting screen rather than
					// the call screen, and minutes are based on the call-back rate.
					UCSCall.callBack(getActivity(),areaCode+getCallNum(),"13000000001","13000000002");
					String nowTime = String.valueOf(System.currentTimeMillis());
					int mCallTime = Calculation(Double.valueOf(userMoney), Double.valueOf(callGaozhilaing));
					Log.d(TAG, "mCallTime:"+mCallTime);
					Bundle bundle = new Bundle();
					bundle.putString("callnum", getCallNum());
					bundle.putInt("calltime", mCallTime);
		    		bundle.putString("callzifei", callGaozhilaing);
		    		bundle.putString("callCountry", callCountry);
		    		bundle.putString("callname", callName);
					insertMailList(callName, getCallNum(), callCountry, nowTime);
		    		
					ActivityCutoverHelper.activitySwitchOverlay(getActivity(), WaitingDedicatedActivity.class, bundle,false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
				}
			}
		});
		
		// Brightness is restored on any dismissal, including the cancel button, which also
		// restores it directly.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		
		
    }
	/**
	 * Returns the typed number if there is one, otherwise the non-empty hint, otherwise "". For
	 * example, empty text with the hint 138 gives 138.
	 */
	private String getCallNum() {
		String mCallNUm = "";
		if (dial_number.getText() != null && !"".equals(dial_number.getText().toString())) {
			mCallNUm = dial_number.getText().toString();
		} else {
			if (dial_number.getHint() != null && !"".equals(dial_number.getHint().toString())) {
				mCallNUm = dial_number.getHint().toString();
			}
		}
		return mCallNUm;
	}
		/**
		 * Whole minutes the balance pays for: the quotient is cut toward zero by the int cast, so
		 * 1.2 / 0.5 = 2.4 becomes 2. A zero rate gives Infinity, which the cast turns into
		 * Integer.MAX_VALUE.
		 */
		private int Calculation(double usermoney,double billmoney){
			return (int) (usermoney/billmoney);
		}
		
		/**
		 * Each call builds a new MailList and keeps it in the mailList field. The time argument is
		 * the epoch-millisecond string from the caller.
		 */
		private void insertMailList(String name, String num, String area,String time){
			mailList = new MailList();
			mailList.setCallname(name);
			mailList.setCallarea(area);
			mailList.setCallnum(num);
			mailList.setCalltime(time);
        	try {
        		// createIfNotExists inserts only if no row with the same id exists yet; an
        		// SQLException is logged and ignored.
        		dao.createIfNotExists(mailList);
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e(TAG, "insertMailList"+e.toString());
			}
		}
	
	
	
	/**
	 * View references filled by initView and used by the click handlers and onActivityResult.
	 */
	private ImageView back;
	private RelativeLayout re_chaxun_country;
	private RelativeLayout re_now_country;
	private ImageButton dial_endcall;
	private EditText dial_number;
	private RelativeLayout re_cho_country;
	private ImageView img_countrylogo;
	@Override
	public void onStart() {
	    super.onStart();
	    Log.d(TAG, "onStart");
	}

	@Override
	public void onResume() {
	    // Runs after onActivityCreated, so tv_country is already bound here.
	    super.onResume();
	    Log.d(TAG, "onResume");
	    // The profile is reloaded each time the screen comes back, for example after a call, so
	    // the balance stays current.
	    handleGetUserInfo();
	    if (tv_country.getText() != null) {
	    	// callCountry is synced from the label on every resume, so the text shown on screen
	    	// decides the country name used by the call buttons.
	    	callCountry = tv_country.getText().toString();
	    }
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    Log.d(TAG, "onPause");
	}

	@Override
	public void onStop() {
	    super.onStop();
	    Log.d(TAG, "onStop");
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    Log.d(TAG, "onDestroyView");
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public void onDetach() {
	    super.onDetach();
	}
	
	/**
	 * Sets the alpha of the activity's whole window, from 0.0 for fully transparent to 1.0 for
	 * opaque; the popup uses 0.5 and the dismiss paths use 1.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    getActivity().getWindow().setAttributes(lp);
    }
	
	private TextView tv_putongfeiyong;
	private TextView tv_gaozhiliangfeiyong;
	private TextView tv_country;
	private TextView tv_country_id;

	/**
	 * 拉取用户信息并保存到本地
	 */
	private void handleGetUserInfo() {
		// The null check keeps only one profile request running; onFinally clears the field so a
		// later resume can start a new one.
		if (getUserInfoTask == null) {
			getUserInfoTask = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// Runs off the main thread: it stores name, email, gender, balance and phone
					// in preferences, and updates userMoney directly.
					UserWrapper userWrapper = bootstrapService.getUserInfo();
					boolean isSuccess = userWrapper.isSuccess();
					User user = userWrapper.getData();
					SharePreferencesTools.put(getActivity(), "nickname", user.getCustomerName());
					SharePreferencesTools.put(getActivity(), "email", user.getEmail());
					SharePreferencesTools.put(getActivity(), "gender", user.getGender());
					SharePreferencesTools.put(getActivity(), "money", user.getMoney());
					SharePreferencesTools.put(getActivity(), "userphone", user.getPhone());
					userMoney = user.getMoney();
					return isSuccess;
				}
				
				@Override
				protected void onException(Exception e) throws RuntimeException {
					super.onException(e);
					SharePreferencesTools.put(getActivity(), "nickname", "");
					SharePreferencesTools.put(getActivity(), "email", "");
					SharePreferencesTools.put(getActivity(), "gender", "");
					SharePreferencesTools.put(getActivity(), "money", "0");
					SharePreferencesTools.put(getActivity(), "userphone", "");
					Log.e(TAG, "getUserInfo onException"+e.toString());
				}
				@Override
				protected void onSuccess(final Boolean isOK) throws Exception {
					super.onSuccess(isOK);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					getUserInfoTask = null;
				}
			};
			getUserInfoTask.execute();
		}
	}
	
	/**
	 * Sends the fixed 0086 code, the client number and the dialled number to the service. Only one
	 * request runs at a time, so a second call made while one is pending sends no request, and the
	 * Boolean result is ignored.
	 */
	private void handlergetCallCountryCode(final String called) {
		if (getCallCountryCode == null) {
			getCallCountryCode = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return bootstrapService.getCallCountryCode("0086", clientNum, called);
				}
				
				@Override
				protected void onException(final Exception e) throws RuntimeException {
					super.onException(e);
				}
				
				@Override
				protected void onSuccess(final Boolean isOK) throws Exception {
					super.onSuccess(isOK);
				}
				
				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					getCallCountryCode = null;
				}
			};
			getCallCountryCode.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow closes the whole activity, not just this fragment; the two country
		// panels open the chooser.
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.re_chaxun_country:
		case R.id.re_now_country:
			// The chooser answers with resultCode 102, which onActivityResult handles.
			startActivityForResult(new Intent(getActivity(), CountryChooseActivity.class), 102);
			break;

		default:
			break;
		}
	}
}
