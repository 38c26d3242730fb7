/*
 * Runs the in-call screen: it reads the number, name and remaining time from the launching intent,
 * fills in a missing name from the contact list, and wires a DTMF keypad. A broadcast receiver
 * registered in onCreate drives the screen from call events. Dial states update the status text
 * and may close the screen after a delay, an answer event starts a one-minute countdown, and
 * headset plug events switch the speakerphone. Timer ticks reach mHandler, which decrements
 * callTime on the main thread and hangs up once it drops below zero. onDestroy unregisters the
 * receiver and cancels the timer.
 */
package cn.lorvotra.app.interphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.util.SharePreferencesTools;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.yzx.api.UCSCall;
import com.yzx.tools.CustomLog;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LingingActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	private static final String TAG = "LingingActivity";
	private RuntimeExceptionDao<MailList, Integer> mMailListDao;
	/** 剩余通话时间 */
	private TextView tv_remain_time;
	/** 拨打电话姓名 */
	private TextView tv_call_name;
	/** 拨打电话号码 */
	private TextView tv_call_num;
	/**
	 * Remaining call time in one-minute ticks, shown in tv_remain_time and decremented once per
	 * tick by mHandler.
	 */
	private int callTime;

	private String callNum;
	private String callName;
	private String callZifei;

	/** 静音 */
	private ImageButton img_converse_call_mute;
	/** 拨号盘 */
	private ImageButton img_converse_call_dial;
	/** 免提 */
	private ImageButton img_converse_call_speaker;
	/** 拨号盘 */
	private LinearLayout key_layout;
	/** 正常通话界面 */
	private RelativeLayout converse_main;
	/** 通话状态信息 */
	private TextView converse_information;
	private ImageButton dial_endcall;
	private EditText dial_number;
	/**
	 * mTimer and mTimerTask are created together in initTimer; onDestroy cancels and clears them.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private int MSG_COUNTDOWN = 1;
	private int calltype = 2;
	/**
	 * Becomes true only when the call is answered; headset plug events are ignored until then.
	 */
	private boolean open_headset = false;
	/**
	 * Speakerphone state captured when a headset is plugged in, so unplugging can restore it.
	 */
	private boolean speakerPhoneState = false;
	private String userMoney = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_linging);
		// initData must run first because initView reads callNum, callName and callTime.
		initData();
		initView();

		// Registered after the views exist because onReceive writes to converse_information; it is
		// unregistered in onDestroy.
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.yzx.dial.state");
		ift.addAction("com.yzx.callback");
		ift.addAction("com.yzx.answer");
		ift.addAction("com.yzx.call_time");
		ift.addAction("com.yzx.dial.hangup");
		ift.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(br, ift);
		mMailListDao = getHelper().getMailListDao();
	}

	/**
	 * Expects the launching intent to carry extras; Bundle.getInt returns 0 when calltime is
	 * absent, so the countdown then starts at 0.
	 */
	private void initData() {
		userMoney = (String) SharePreferencesTools.get(LingingActivity.this,
				"money", "");
		Bundle bundle = getIntent().getExtras();
		callNum = bundle.getString("callnum");
		callName = bundle.getString("callname");
		callTime = bundle.getInt("calltime");
		callZifei = bundle.getString("callzifei");

	}

	/**
	 * Creates a timer only when neither mTimer nor mTimerTask exists, so a repeated answer
	 * broadcast does not start a second countdown. The first tick fires at once, so with calltime
	 * 3 the screen shows 2 on answer, then 1 and 0, and after three minutes -1 triggers the
	 * hang-up. run() executes on the timer thread, so it only posts to mHandler, which touches the
	 * views.
	 */
	private void initTimer() {
		Log.d(TAG, "qqq+" + "initTimer");
		if (null != mTimer) {
			Log.d(TAG, "qqq+" + "null != mTimer");
		} else if (null != mTimerTask) {
			Log.d(TAG, "qqq+" + "null != mTimer");
		} else {
			Log.d(TAG, "qqq+new Timer()");
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 0);
				}
			};

			// 每分钟减少一次剩余通话时间
			mTimer.schedule(mTimerTask, 0, 60 * 1000);
		}
	}

	private void initView() {
		tv_remain_time = (TextView) findViewById(R.id.tv_remaintime);
		tv_call_name = (TextView) findViewById(R.id.tv_call_name);
		tv_call_num = (TextView) findViewById(R.id.tv_call_phonenum);
		tv_call_num.setText(callNum);
		// The contact lookup runs only when no name was passed, and if it finds nothing the number
		// itself is shown as the name.
		if (callName == null || "".equals(callName)) {
			getNameByNum();
		}
		if (callName == null || "".equals(callName)) {
			callName = callNum;
		}
		tv_call_name.setText(callName);
		tv_remain_time.setText(String.valueOf(callTime));
		img_converse_call_speaker = (ImageButton) findViewById(R.id.img_mianti);
		img_converse_call_mute = (ImageButton) findViewById(R.id.img_jingyin);
		img_converse_call_dial = (ImageButton) findViewById(R.id.img_bohaopan);
		key_layout = (LinearLayout) findViewById(R.id.key_layout);
		converse_main = (RelativeLayout) findViewById(R.id.re_normal);
		converse_information = (TextView) findViewById(R.id.tv_call_information);
		dial_endcall = (ImageButton) findViewById(R.id.dial_endcall);
		dial_number = (EditText) findViewById(R.id.text_dtmf_number);

		// Each keypad button passes its own key code to UCSCall.sendDTMF along with the
		// dial_number field.
		findViewById(R.id.digit0).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_0, dial_number);
					}
				});
		findViewById(R.id.digit1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_1, dial_number);
					}
				});
		findViewById(R.id.digit2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_2, dial_number);
					}
				});
		findViewById(R.id.digit3).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_3, dial_number);
					}
				});
		findViewById(R.id.digit4).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_4, dial_number);
					}
				});
		findViewById(R.id.digit5).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_5, dial_number);
					}
				});
		findViewById(R.id.digit6).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_6, dial_number);
					}
				});
		findViewById(R.id.digit7).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_7, dial_number);
					}
				});
		findViewById(R.id.digit8).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_8, dial_number);
					}
				});
		findViewById(R.id.digit9).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_9, dial_number);
					}
				});
		findViewById(R.id.digit_star).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_STAR, dial_number);
					}
				});
		findViewById(R.id.digit_husa).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						UCSCall.sendDTMF(LingingActivity.this, KeyEvent.KEYCODE_POUND, dial_number);
					}
				});
	};

	/**
	 * Scans every contact without stopping at a match, so when several contacts share the number
	 * the last one wins. Entries with a null or empty phone are skipped. The match is an exact
	 * string comparison, and callName is left unchanged when nothing matches.
	 */
	private void getNameByNum() {
		List<SortModel> list = Utils.getPerson(LingingActivity.this);
		Iterator<SortModel> it = list.iterator();
		SortModel sm;
		while (it.hasNext()) {
			sm = it.next();
			if (sm.getPhone() != null && !"".equals(sm.getPhone())
					&& sm.getPhone().equals(callNum)) {
				callName = sm.getName();
			}
		}

	}

	/**
	 * Integer quotient truncated toward zero, e.g. 10.0 / 3.0 = 3.33 gives 3.
	 */
	private int Calculation(double usermoney, double billmoney) {
		return (int) (usermoney / billmoney);
	}

	/**
	 * Created on the main thread with the activity, so countdown messages posted from the timer
	 * thread are handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_COUNTDOWN) {
				callTime--;
				tv_remain_time.setText(String.valueOf(callTime));
				// The hang-up is requested one tick after the display reaches 0, not when it
				// reaches 0.
				if (callTime < 0) {
					Log.d(TAG, "callTime : " + callTime);
					UCSCall.hangUp(null);
				}
			}

		};
	};

	public void stopRing180() {
		UCSCall.stopCallRinging();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_linging, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each action is tested by its own if-block, except call_time and HEADSET_PLUG, which form one
	 * if/else pair. The delayed finish() calls use new Handlers created on the thread that runs
	 * onReceive.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.yzx.dial.state")) {
				int state = intent.getIntExtra("state", 0);
				// States found in UIDfineAction.dialState show their mapped text, except 300222,
				// which leaves the status text as it is. Codes from 300233 to 300243 that are not
				// in the map get the fixed messages in the switch.
				if (UIDfineAction.dialState.keySet().contains(state)) {
					if (state != 300222) {
						converse_information.setText(UIDfineAction.dialState
								.get(state));
					}
				} else if (state >= 300233 && state <= 300243) {
					switch (state) {
					case 300241:
						converse_information.setText("回拨被叫号码错误");
						break;
					case 300240:
						converse_information.setText("回拨服务器内部错误");
						break;
					case 300242:
						converse_information.setText("充值后才可以拨打国际电话");
						break;
					case 300233:
						converse_information.setText("回拨主叫没有绑定手机号码");
						break;
					case 300238:
						converse_information.setText("回拨请求超时");
						break;
					case 300234:
						converse_information.setText("回拨绑定手机号码异常");
						break;
					case 300236:
						converse_information.setText("回拨IO错误");
						break;
					case 300237:
						converse_information.setText("回拨请求成功但反回JSON错误");
						break;
					case 300235:
						converse_information.setText("回拨鉴权错误");
						break;
					case 300239:
						converse_information.setText("回拨服务器繁忙");
						break;
					case 300243:
						converse_information.setText("回拨未知错误");
						break;
					case 300219:
						converse_information.setText("不能拨打自己绑定号码");
						break;
					case 300211:
						converse_information.setText("余额不足");
						break;
					default:
						converse_information.setText("回拨未知错误");
					}
				}
				if ((calltype == 0 && state == 300247)
						|| (calltype == 5 && state == 300222)) {
					stopRing180();
					UCSCall.stopRinging();
				}
				// These four states stop ringing and close after 1.5 s. Any other state from
				// 300210 to 300249, except 300221, 300222 and 300247, closes after 3 s, leaving
				// the status text on screen that long. States outside that range keep the screen
				// open.
				if (state == 300213 || state == 300225 || state == 300226
						|| state == 300248) {
					CustomLog.v("TCP", "收到挂断信息");
					UCSCall.stopRinging();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1500);
				} else if (state >= 300210 && state <= 300249 && state != 300221
						&& state != 300222 && state != 300247) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 3000);
				}

			}
			// Shows the success text, stops both ring sounds and closes after 1.5 s.
			if (intent.getAction().equals("com.yzx.callback")) {
				converse_information.setText("回拨成功");
				stopRing180();
				UCSCall.stopRinging();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1500);

			}
			// On answer the countdown starts, com.yzx.start_time is broadcast, the ringback stops,
			// audio is forced off the speaker and headset handling is enabled.
			if (intent.getAction().equals("com.yzx.answer")) {
				initTimer();
				LingingActivity.this.sendBroadcast(new Intent(
						"com.yzx.start_time"));
				stopRing180();
				UCSCall.setSpeakerphone(false);
				open_headset = true;
			}
			if (intent.getAction().equals("com.yzx.dial.hangup")) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1500);

			}
			// The elapsed-time string from each call_time broadcast replaces whatever dial-state
			// text was shown.
			if (intent.getAction().equals("com.yzx.call_time")) {
				String timer = intent.getStringExtra("timer");
				if (converse_information != null) {
					converse_information.setText(timer);
				}
			} else if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
				// Plugging in (state 1) records whether the speaker was on and then turns it off.
				// Unplugging (state 0) turns it back on only if it had been on at plug time; for
				// example, speaker on, plug, unplug ends with the speaker on again.
				if (intent.getIntExtra("state", 0) == 1 && open_headset) {
					CustomLog.e("TCP", "Speaker false");
					speakerPhoneState = UCSCall.isSpeakerphoneOn();
					UCSCall.setSpeakerphone(false);
				} else if (intent.getIntExtra("state", 0) == 0 && open_headset) {
					CustomLog.e("TCP", "headset unplug");
					if (speakerPhoneState) {
						CustomLog.e("TCP", "Speaker true");
						UCSCall.setSpeakerphone(true);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		converse_information.setText("");
		unregisterReceiver(br);
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}

		if (null != mTimerTask) {
			mTimerTask = null;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Dispatches on the clicked view's id. The mute case reads the current mic state, shows the
	 * opposite icon and flips the state. The speaker case picks the icon from the state before the
	 * toggle and then inverts it. Both hang-up ids stop ringing and hang up without calling
	 * finish() here. img_bohaopan swaps the main view for key_layout, and dial_close swaps it
	 * back.
	 */
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.img_jingyin:

			if (UCSCall.isMicMute()) {
				img_converse_call_mute.setBackgroundResource(R.drawable.jingyin);
				UCSCall.setMicMute(false);

			} else {
				img_converse_call_mute
						.setBackgroundResource(R.drawable.jingyin_pressed);
				UCSCall.setMicMute(true);
			}
			break;
		case R.id.img_bohaopan:
			key_layout.setVisibility(View.VISIBLE);
			converse_main.setVisibility(View.GONE);
			break;
		case R.id.img_mianti:

			if (UCSCall.isSpeakerphoneOn()) {

				img_converse_call_speaker
						.setBackgroundResource(R.drawable.mianti);

			} else {
				img_converse_call_speaker
						.setBackgroundResource(R.drawable.mianti_pressed);
			}
			UCSCall.setSpeakerphone(!UCSCall.isSpeakerphoneOn());
			break;
		case R.id.imgbtn_hangup:
		case R.id.dial_endcall:

			UCSCall.stopRinging();
			UCSCall.hangUp("");
			break;
		case R.id.dial_close:

			key_layout.setVisibility(View.GONE);
			converse_main.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

}
