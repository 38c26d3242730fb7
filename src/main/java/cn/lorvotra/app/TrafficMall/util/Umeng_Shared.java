/*
 * Configures the Umeng share service for a single share action. The constructor stores the share
 * text, title, link and image URL. shareMethod sets the default text and image, registers WeChat
 * friend and moments handlers and the QQ and QZone handlers, then sets separate content for
 * WeChat, moments, QZone and Sina. getmController returns the same service instance to the caller
 * once it is configured.
 */
package cn.lorvotra.app.TrafficMall.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享的工具新类
 */
public class Umeng_Shared {
	/**
	 * Created once per instance, when the object is constructed.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String shareContentData;
	// 标题数据
	private String titleDate;
	// 连接数据
	private String urlDate;
	// 图片数据
	private String urlApk;
	private Activity activity;

	public Umeng_Shared(Activity activity, String shareContentData,
			String titleDate, String urlDate, String urlApk) {

		this.activity = activity;
		this.shareContentData = shareContentData;
		this.titleDate = titleDate;
		this.urlDate = urlDate;
		this.urlApk = urlApk;
	}

	public UMSocialService getmController() {
		return mController;
	}

	/**
	 * 分享的逻辑等
	 */
	public void shareMethod() {
		// The generic text and image are set first; setShareContent then adds platform-specific
		// media with their own titles and target URLs.
		mController.setShareContent(shareContentData);
		// 设置分享图片，参数2为图片的url地址
		mController.setShareMedia(new UMImage(activity, urlApk));

		// 设置微信平台
		addWXPlatform();
		// 设置QQ和QZone平台
		addQQQZonePlatform();

		setShareContent();
	}

	private void addWXPlatform() {
		// 添加微信好友平台
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);

		wxHandler.addToSocialSDK();

		// 添加微信朋友圈平台
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID, appSecret);
		// Both handlers share the same credentials; this flag sends the second one to moments
		// instead of to a single friend.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	// 添加QQ,qzone平台
	private void addQQQZonePlatform() {

		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId,
				appKey);

		// QQ and QZone link to urlApk, while the WeChat and moments contents link to urlDate.
		qqSsoHandler.setTargetUrl(urlApk);
		qqSsoHandler.setTitle(titleDate);

		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 根据不同的平台设置不同的分享内容
	 */
	private void setShareContent() {
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(shareContentData);
		// 设置title
		weixinContent.setTitle(titleDate);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(urlDate);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContentData);
		// 设置朋友圈title
		circleMedia.setTitle(titleDate);
		circleMedia.setTargetUrl(urlDate);
		circleMedia.setShareContent(shareContentData);
		mController.setShareMedia(circleMedia);

		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		// QZone and Sina receive a fixed literal as their text, not shareContentData.
		qzone.setShareContent("2131231044");
		qzone.setTargetUrl(urlApk);
		qzone.setTitle(titleDate);
		mController.setShareMedia(qzone);
		// 设置新浪微博的分享内容

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent("2131231044");
		sinaContent.setTargetUrl(urlApk);
		sinaContent.setTitle(titleDate);
		mController.setShareMedia(sinaContent);
	}

}
