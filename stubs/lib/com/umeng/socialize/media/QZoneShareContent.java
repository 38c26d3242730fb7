// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.media;

/**
 * Content shared to QQ空间.
 */
public class QZoneShareContent extends BaseShareContent {

    @Override
    public String getPlatform() {
        return "QQ空间";
    }
}
