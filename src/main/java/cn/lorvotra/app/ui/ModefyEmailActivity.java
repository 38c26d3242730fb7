package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * Change-email screen, opened from the profile page. For now only its title.
 */
public class ModefyEmailActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("修改邮箱");
    }
}
