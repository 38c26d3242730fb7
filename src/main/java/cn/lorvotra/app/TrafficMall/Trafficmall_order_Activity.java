package cn.lorvotra.app.TrafficMall;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * Order screen, opened with the extra "orderData" (OrderData). For now a plain screen with its
 * title only.
 */
public class Trafficmall_order_Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("确认订单");
    }
}
