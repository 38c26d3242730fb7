package cn.lorvotra.app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display metrics of the screen an Activity is shown on.
 */
public class ScreenInfo {
    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /** Pixels per dip, e.g. 1.5 on an hdpi screen. */
    public float getDensity() {
        return metrics.density;
    }
}
