/*
 * Ticks once a second by posting the COUNTDOWN message to a Handler from a java.util.Timer
 * background thread. setHandler must be called before initTimer, because the task dereferences the
 * handler on every tick.
 */
package cn.lorvotra.app.device;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器
 * 每秒向Handler发送一次计时消息
 */
public class DayTimer {
	public static DayTimer mDayTimer = null;
	private static final int COUNTDOWN = 3;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Handler mHandler;

	public void setHandler(Handler mHandler){
		this.mHandler = mHandler;
	}
	
	public void initTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// A zero delay posts the message at once, but the message is handled on the
				// Handler's own thread, not on the Timer thread.
				mHandler.sendEmptyMessageDelayed(COUNTDOWN, 0);
			}
		};
		// The first tick runs with no delay, then one follows every 1000 ms until the Timer is
		// cancelled.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

}
