/*
 * Runs the timer screen on Robolectric's main looper with the clock advanced by hand: the start
 * button runs the timer, a second press on it pauses, and stop resets the display.
 */
package cn.lorvotra.app.ui;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BootstrapTimerActivityTest {
    @Test
    public void startPauseAndStopDriveTheTimerThroughTheBus() {
        BootstrapTimerActivity timer = Robolectric.buildActivity(BootstrapTimerActivity.class).setup().get();
        TextView time = (TextView) timer.findViewById(R.id.tv_timer);
        timer.findViewById(R.id.btn_timer_start).performClick();
        // 3.5 s of looper time shows as 00:00:03, so the display drops the half second rather than
        // rounding.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("00:00:03", time.getText().toString());

        timer.findViewById(R.id.btn_timer_start).performClick(); // pause
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five more seconds pass while paused and the text stays at three.
        assertEquals("00:00:03", time.getText().toString());

        timer.findViewById(R.id.btn_timer_stop).performClick();
        // Read without idling, so stop resets the text at once.
        assertEquals("00:00:00", time.getText().toString());
    }
}
