/*
 * Runs a download on a worker thread while a main-thread Handler redraws progress and speed every
 * 200 ms from the shared NetWorkSpeedInfo. ReadFile fills that object as it reads. The worker then
 * sets finished and posts one last refresh, after which the loop stops and shows done or failed.
 */
package cn.lorvotra.app.SpeedTest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * Speed test screen, opened from the device screen: downloads the file that the speed_test_url
 * setting names with ReadFile on a worker thread, and shows its speed and progress as it goes.
 */
public class SpeedTestActivity extends BootstrapActivity {
    private static final int REFRESH = 1;
    private static final long REFRESH_INTERVAL = 200;

    private final NetWorkSpeedInfo info = new NetWorkSpeedInfo();
    /**
     * Volatile because the worker writes it and the Handler reads it on the main thread.
     */
    private volatile boolean finished;
    private TextView mSpeed;
    private TextView mStatus;
    private ProgressBar mProgress;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (info.totalBytes > 0) {
                // Guarded so nothing is divided by zero before the size is known; e.g. 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                info.downloadPercent = (int) (info.hadFinishedBytes * 100 / info.totalBytes);
            }
            mProgress.setProgress(info.downloadPercent);
            mSpeed.setText(getString(R.string.device_speed, Formatter.formatFileSize(SpeedTestActivity.this, info.speed)));
            if (!finished) {
                sendEmptyMessageDelayed(REFRESH, REFRESH_INTERVAL);
            } else if (info.hadFinishedBytes == info.totalBytes) {
                mStatus.setText(R.string.device_speed_done);
            } else {
                mStatus.setText(R.string.device_speed_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        mSpeed = (TextView) findViewById(R.id.tv_speed);
        mStatus = (TextView) findViewById(R.id.tv_speed_test_status);
        mProgress = (ProgressBar) findViewById(R.id.pb_speed_test);
        mStatus.setText(R.string.device_speed_testing);
        final String url = getString(R.string.speed_test_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReadFile.getFileFromUrl(url, info);
                finished = true;
                mHandler.sendEmptyMessage(REFRESH);
            }
        }).start();
        mHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the 200 ms loop stops once the screen is gone.
        mHandler.removeMessages(REFRESH);
    }
}
