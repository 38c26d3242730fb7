package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * Account top-up screen, opened from the balance page. For now only its title.
 */
public class AccountRecharge extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("账户充值");
    }
}
