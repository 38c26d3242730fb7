package cn.lorvotra.app.core;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus: it takes posts from any thread and delivers them on the main thread.
 */
public class PostFromAnyThreadBus extends Bus {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public PostFromAnyThreadBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    PostFromAnyThreadBus.super.post(event);
                }
            });
        }
    }
}
