package cn.lorvotra.app.ui;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Base of the screens that host fragments: as BootstrapActivity, and on the event bus while in
 * the foreground.
 */
public abstract class BootstrapFragmentActivity extends BootstrapActivity {

    @Inject
    protected Bus eventBus;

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
