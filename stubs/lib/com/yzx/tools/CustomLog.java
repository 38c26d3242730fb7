// Stand-in for the VoIP SDK's logger (com.yzx.tools.CustomLog; a vendor jar no registry serves):
// writes to the Android log.
package com.yzx.tools;

import android.util.Log;

public class CustomLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
