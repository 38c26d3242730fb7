package cn.lorvotra.app.interphone;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * 网络电话
 */
public class InternetPhoneActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("网络电话");
    }
}
