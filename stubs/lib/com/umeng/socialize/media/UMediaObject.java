// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.media;

/**
 * Anything handed to UMSocialService.setShareMedia.
 */
public abstract class UMediaObject {
}
