// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * The QQ空间 platform; the app id and key are not used.
 */
public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    public String getPlatform() {
        return "QQ空间";
    }
}
