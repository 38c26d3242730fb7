package cn.lorvotra.app.ui.qrfunction;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * 扫一扫
 */
public class MipcaActivityCapture extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("扫一扫");
    }
}
