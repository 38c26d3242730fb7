package cn.lorvotra.app.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.lorvotra.app.Injector;

/**
 * Base of the app's screens: injects the screen when it is created and binds its views when
 * its layout is set.
 */
public abstract class BootstrapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        ButterKnife.inject(this);
    }
}
