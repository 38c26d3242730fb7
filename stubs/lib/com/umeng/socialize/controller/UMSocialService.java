// Stand-in for the Umeng share SDK (not served by any registry): no network, no real sharing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the share text, image and per-platform content the app sets. openShare shows them with
 * the registered platforms in a share board; choosing a platform only closes the board.
 */
public class UMSocialService {

    private String mShareContent;
    private UMImage mImage;
    private final Map<String, BaseShareContent> mPlatformContents = new LinkedHashMap<String, BaseShareContent>();

    UMSocialService() {
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setShareMedia(UMediaObject media) {
        if (media instanceof UMImage) {
            mImage = (UMImage) media;
        } else if (media instanceof BaseShareContent) {
            BaseShareContent content = (BaseShareContent) media;
            mPlatformContents.put(content.getPlatform(), content);
        }
    }

    /**
     * In this stub forceLogin is ignored, and the board is a plain dialog listing the text each
     * platform would get. In the SDK, forceLogin decides whether the user must first log in to a
     * platform before sharing.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        StringBuilder text = new StringBuilder();
        text.append("内容：").append(mShareContent);
        if (mImage != null) {
            text.append("\n图片：").append(mImage.getUrl());
        }
        Map<String, UMSsoHandler> platforms = UMSsoHandler.getPlatforms();
        for (UMSsoHandler handler : platforms.values()) {
            String platform = handler.getPlatform();
            BaseShareContent content = mPlatformContents.get(platform);
            String title = content != null ? content.getTitle() : handler.getTitle();
            String url = content != null ? content.getTargetUrl() : handler.getTargetUrl();
            text.append("\n").append(platform).append("：");
            if (content != null && content.getShareContent() != null
                    && !content.getShareContent().equals(mShareContent)) {
                text.append(content.getShareContent()).append(" ");
            }
            text.append(title == null ? "" : title).append(" ").append(url == null ? "" : url);
        }

        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        board.setPadding(padding, padding, padding, padding);
        TextView contentView = new TextView(activity);
        contentView.setText(text);
        board.addView(contentView);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(board);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setView(scrollView)
                .setNegativeButton("取消", null)
                .create();
        for (String platform : platforms.keySet()) {
            Button button = new Button(activity);
            button.setText(platform);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            board.addView(button);
        }
        dialog.show();
    }
}
