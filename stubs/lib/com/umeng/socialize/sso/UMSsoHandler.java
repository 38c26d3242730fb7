// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.sso;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A share platform; addToSocialSDK puts it on the share board (once per platform, in the order
 * they were added).
 */
public abstract class UMSsoHandler {

    private static final Map<String, UMSsoHandler> PLATFORMS = new LinkedHashMap<String, UMSsoHandler>();

    private String mTitle;
    private String mTargetUrl;

    /** Name of the platform, as shown on the share board. */
    public abstract String getPlatform();

    public void addToSocialSDK() {
        synchronized (PLATFORMS) {
            PLATFORMS.put(getPlatform(), this);
        }
    }

    public static Map<String, UMSsoHandler> getPlatforms() {
        synchronized (PLATFORMS) {
            return new LinkedHashMap<String, UMSsoHandler>(PLATFORMS);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }
}
