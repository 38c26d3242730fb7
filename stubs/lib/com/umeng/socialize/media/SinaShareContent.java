// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.media;

/**
 * Content shared to 新浪微博.
 */
public class SinaShareContent extends BaseShareContent {

    @Override
    public String getPlatform() {
        return "新浪微博";
    }
}
