// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.media;

/**
 * Text, title and link shared to one platform.
 */
public abstract class BaseShareContent extends UMediaObject {

    private String mShareContent;
    private String mTitle;
    private String mTargetUrl;

    /** Name of the platform this content is for, as shown on the share board. */
    public abstract String getPlatform();

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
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
