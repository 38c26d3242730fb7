package cn.lorvotra.app.authenticator;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * Login screen, opened from the me tab and the registration screens. For now only its title.
 */
public class BootstrapAuthenticatorActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("登录");
    }
}
