package cn.lorvotra.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

import cn.lorvotra.app.core.BootstrapApplicationInfo;

/**
 * The application: builds the object graph before any screen runs and keeps the screens that
 * register with addStack, so that exitSystem can close them.
 */
public class BootstrapApplication extends Application {
    private static BootstrapApplication instance;
    private static BootstrapApplicationInfo mBootstrapApplicationInfo = new BootstrapApplicationInfo();
    private List<Activity> activityStack = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Injector.init(new RootModule(this));
    }

    public static BootstrapApplication getInstance() {
        return instance;
    }

    public static BootstrapApplicationInfo getmBootstrapApplicationInfo() {
        return mBootstrapApplicationInfo;
    }

    public void addStack(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes every screen added with addStack; services such as a running download go on.
     */
    public void exitSystem() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
