// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Content shared to 微信.
 */
public class WeiXinShareContent extends BaseShareContent {

    @Override
    public String getPlatform() {
        return "微信";
    }
}
