/*
 * Runs a stopwatch whose state changes only through bus events: button clicks post events, and the
 * subscriber methods on this same activity start, pause or reset the count. Those methods also
 * keep the start button's label in step. Time is kept as milliseconds accumulated over finished
 * runs plus the length of the current run. While running, a handler ticks once a second to redraw.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.PauseTimerEvent;
import cn.lorvotra.app.core.ResumeTimerEvent;
import cn.lorvotra.app.core.StopTimerEvent;

/**
 * 计时器: the buttons post Resume/Pause/StopTimerEvent on the bus, and the screen's timer follows them.
 */
public class BootstrapTimerActivity extends BootstrapFragmentActivity implements View.OnClickListener {

    private final Handler handler = new Handler();
    private TextView tvTimer;
    private Button btnStart;
    /**
     * Milliseconds from completed runs; the current run is added only when it pauses.
     */
    private long elapsed;
    private long startedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            // Reschedules itself, so the display updates every second until removeCallbacks in
            // onPauseTimer stops it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        btnStart = (Button) findViewById(R.id.btn_timer_start);
        btnStart.setOnClickListener(this);
        findViewById(R.id.btn_timer_stop).setOnClickListener(this);
        showTime();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_timer_stop) {
            eventBus.post(new StopTimerEvent());
        } else if (running) {
            eventBus.post(new PauseTimerEvent());
        } else {
            eventBus.post(new ResumeTimerEvent());
        }
    }

    @Subscribe
    public void onResumeTimer(ResumeTimerEvent event) {
        if (!running) {
            running = true;
            startedAt = SystemClock.elapsedRealtime();
            handler.post(tick);
            btnStart.setText(R.string.timer_pause);
        }
    }

    @Subscribe
    public void onPauseTimer(PauseTimerEvent event) {
        if (running) {
            elapsed += SystemClock.elapsedRealtime() - startedAt;
            running = false;
            handler.removeCallbacks(tick);
            btnStart.setText(R.string.timer_start);
            showTime();
        }
    }

    @Subscribe
    public void onStopTimer(StopTimerEvent event) {
        // Folds the current run into elapsed and stops ticking first, then zeroes the total; when
        // already paused, that call does nothing.
        onPauseTimer(null);
        elapsed = 0;
        showTime();
    }

    @Override
    protected void onPause() {
        // Called directly, not through the bus, so the tick stops before super.onPause unregisters
        // this activity from the bus.
        onPauseTimer(null);
        super.onPause();
    }

    private void showTime() {
        // With elapsed at 3,723,000 ms and no run in progress, seconds is 3723, shown as 01:02:03.
        long seconds = (elapsed + (running ? SystemClock.elapsedRealtime() - startedAt : 0)) / 1000;
        tvTimer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
