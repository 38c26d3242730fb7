package cn.lorvotra.app.ui;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import butterknife.ButterKnife;

import cn.lorvotra.app.Injector;

/**
 * Base of the screens that host fragments: injected when created, views bound when the layout is
 * set, and on the event bus while in the foreground.
 */
public abstract class BootstrapFragmentActivity extends Activity {

    @Inject
    protected Bus eventBus;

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

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }
}
