// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * The QQ platform; the app id and key are not used.
 */
public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    public String getPlatform() {
        return "QQ";
    }
}
