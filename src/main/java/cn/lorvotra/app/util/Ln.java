package cn.lorvotra.app.util;

import android.util.Log;

/**
 * Logging with String.format style messages under one tag.
 */
public class Ln {
    private static final String TAG = "lorvotra";

    public static void d(Object msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void d(Throwable t, Object msg, Object... args) {
        Log.d(TAG, format(msg, args), t);
    }

    public static void e(Object msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void e(Throwable t, Object msg, Object... args) {
        Log.e(TAG, format(msg, args), t);
    }

    private static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        try {
            return args.length == 0 ? text : String.format(text, args);
        } catch (RuntimeException e) {
            // a message whose arguments do not fit its format is logged as it stands
            return text;
        }
    }
}
