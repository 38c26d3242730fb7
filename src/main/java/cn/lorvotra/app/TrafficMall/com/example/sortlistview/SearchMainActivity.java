package cn.lorvotra.app.TrafficMall.com.example.sortlistview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * Country chooser of the customize page. For now a plain screen with its title only.
 */
public class SearchMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("选择国家");
    }
}
