package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * Contact screen, opened from the me tab. For now only its title.
 */
public class SettingContactActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("联系我们");
    }
}
