package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.view.View;

import cn.lorvotra.app.R;
import cn.lorvotra.app.util.ActivityCutoverHelper;

/**
 * Contact screen, opened from the me tab: the customer-service number (the one the reserve
 * screen dials); its back button returns to the main screen.
 */
public class SettingContactActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_contact);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCutoverHelper.activitySwitchOverlay(SettingContactActivity.this, MainActivity.class, false, 0,
                        ActivityCutoverHelper.TRANS_NO_LEFT);
            }
        });
    }
}
