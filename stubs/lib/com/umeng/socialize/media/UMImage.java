// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * The share picture, given by its URL.
 */
public class UMImage extends UMediaObject {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
