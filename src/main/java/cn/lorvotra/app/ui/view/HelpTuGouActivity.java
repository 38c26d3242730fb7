package cn.lorvotra.app.ui.view;

import android.os.Bundle;
import android.view.View;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.util.ActivityCutoverHelper;

/**
 * Help screen, opened from the me tab: a short text on how to use the app's features; its back
 * button returns to the main screen.
 */
public class HelpTuGouActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_tugou);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCutoverHelper.activitySwitchOverlay(HelpTuGouActivity.this, MainActivity.class, false, 0,
                        ActivityCutoverHelper.TRANS_NO_LEFT);
            }
        });
    }
}
