package cn.lorvotra.app.core;

import android.content.Context;
import android.os.Build;

import cn.lorvotra.app.util.Utils;

/**
 * The User-Agent the app sends: its package and version, the Android release and the model.
 */
public class UserAgentProvider {
    private final String userAgent;

    public UserAgentProvider(Context context) {
        userAgent = context.getPackageName() + "/" + Utils.getVersion(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public String get() {
        return userAgent;
    }
}
