/*
 * Empty subclass that inherits all callback handling from WXCallbackActivity.
 */
package cn.lorvotra.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
