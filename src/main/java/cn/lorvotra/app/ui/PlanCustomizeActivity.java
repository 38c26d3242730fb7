package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * 定制套餐
 */
public class PlanCustomizeActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("定制套餐");
    }
}
