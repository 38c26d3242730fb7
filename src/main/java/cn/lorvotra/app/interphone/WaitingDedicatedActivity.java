package cn.lorvotra.app.interphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;
import cn.lorvotra.app.util.SharePreferencesTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the called party and a countdown of remaining minutes, and ends the call when the count
 * reaches zero.
 */
public class WaitingDedicatedActivity extends BootstrapActivity {
    private static final String TAG = "WaitingDedicatedActivity";

    private Timer mTimer;
    private TimerTask mTimerTask;

    private int MSG_COUNTDOWN = 1;
    private String userMoney = "";

    private String callNum, callName;
    private int callTime;
    private String callZifei;
    private String callCountry;

    @InjectView(R.id.tv_callbackremaintime)
    TextView tv_remaintime;
    @InjectView(R.id.tv_call_area)
    TextView tv_call_area;
    @InjectView(R.id.tv_call_name)
    TextView tv_call_name;
    @InjectView(R.id.tv_call_phonenum)
    TextView tv_call_phonenum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_dedicated);

        // Order matters: updateData shows the fields that initData fills, and the timer starts
        // last so its first tick uses the loaded callTime.
        initData();
        updateData();
        initTimer();
    }

    private void initData(){
        userMoney = (String) SharePreferencesTools.get(this, "money","");
        // The launching intent must carry extras; getExtras() is null otherwise.
        Bundle bundle = this.getIntent().getExtras();
        callNum = bundle.getString("callnum");
        callName = bundle.getString("callname");
        // A missing "calltime" reads as 0, which ends the call on the first tick.
        callTime = bundle.getInt("calltime");
        callZifei = bundle.getString("callzifei");
        callCountry = bundle.getString("callCountry");
    }

    private void updateData(){
        tv_remaintime.setText("" + callTime);
        tv_call_name.setText(callName);
        tv_call_phonenum.setText(callNum);
        tv_call_area.setText(callCountry);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                callTime--;
                tv_remaintime.setText(String.valueOf(callTime));
                // "<=" also covers a starting value of zero or below. The timer stops here, so the
                // count goes no lower and endCall does not cut a later call.
                if (callTime <= 0) {
                    PhoneUtil.endCall(WaitingDedicatedActivity.this);
                    if (mTimer != null) { // null once onDestroy has run
                        mTimer.cancel();
                    }
                }
            }
        }
    };

    /**
     * The first tick fires at once and then one every 60 000 ms. Example: callTime 3 is shown,
     * then 2 at once, 1 after a minute, 0 after two minutes.
     */
    private void initTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick is posted to mHandler so the decrement and the TextView update run on
                // the main thread, not the Timer thread.
                mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 0);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000 * 60);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_waiting_dedicated, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot be scheduled again, so the reference is dropped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask = null;
        }
    }
}
