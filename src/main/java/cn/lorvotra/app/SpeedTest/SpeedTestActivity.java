package cn.lorvotra.app.SpeedTest;

import android.os.Bundle;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * Speed test screen, opened from the device screen. For now only its title.
 */
public class SpeedTestActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
    }
}
