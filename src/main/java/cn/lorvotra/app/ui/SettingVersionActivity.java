/*
 * Shows the installed and newest app versions with an update log, and starts a background download
 * when they differ. onCreate reads the newest version, link and log from the launching intent and
 * renders them through updateStatus. It then calls handleCheckAppVersion, which asks
 * BootstrapService for fresh data; the answer lands in mNewestVersionInfo, and updateStatus
 * prefers it over the intent values. The update button starts UpdateAppVersionService only when
 * the newest version differs from both the version_warrn text and the current version.
 */
package cn.lorvotra.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.AppVersionWrapper;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.UpdateAppVersionService;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import com.github.kevinsawicki.wishlist.Toaster;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class SettingVersionActivity extends BootstrapActivity implements
		View.OnClickListener {
	public static final String ARG_NEWEST_VERSION = "arg_newest_version";
	public static final String ARG_NEWEST_DOWN_LINK = "arg_newest_down_link";
	public static final String ARG_NEWEST_VERSION_LOG = "arg_newest_version_log";
	
	@Inject
	BootstrapService bootstrapService;
	/**
	 * Latest answer from the server; while it is null, updateStatus keeps the values already held
	 * in the fields.
	 */
	AppVersionWrapper mNewestVersionInfo;
	
	@InjectView(R.id.back)
	ImageView mBtnBack;
	@InjectView(R.id.tv_current_version)
	TextView mTvCurrentVersion;
	@InjectView(R.id.tv_newest_version)
	TextView mTvNewetVersion;
	@InjectView(R.id.tv_update_log)
	TextView mTvUpdateLog;
	@InjectView(R.id.btn_update)
	Button mBtnUpdate;
		
	private String mDownLink; //apk下载地址
	private String mNewestVersion; //最新版本号
	private String mCurrentVersion; //当前版本号
	private String mLog; //更新日志
	
	private SafeAsyncTask<Boolean> checkAppVersionTask; //检查版本任务

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_version);

		//当前版本
		mCurrentVersion = Utils.getVersion(this);
		mTvCurrentVersion.setText(mCurrentVersion);
		
		//本地信息
		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras, so whoever starts this screen
		// must pass the ARG_ keys.
		mDownLink = intent.getExtras().getString(ARG_NEWEST_DOWN_LINK);
		mNewestVersion = intent.getExtras().getString(ARG_NEWEST_VERSION);
		mLog = intent.getExtras().getString(ARG_NEWEST_VERSION_LOG);
		
		//返回键监听
		mBtnBack.setOnClickListener(this);

		// Renders the intent data first, so the screen is filled before the server check answers.
		updateStatus(true);

		//此处更新
		mNewestVersionInfo = null;
		// The task result renders the screen again through updateStatus, from either onSuccess or
		// onException.
		handleCheckAppVersion();
	}

	private void updateStatus(boolean hasNewerVersion) {
		if (mNewestVersionInfo != null) {
			mNewestVersion = mNewestVersionInfo.getData().getVersion();
			mLog = mNewestVersionInfo.getData().getLog();
			mDownLink = mNewestVersionInfo.getData().getDownLink();
		}

		mTvNewetVersion.setText(mNewestVersion);
		
		// A null or empty log shows the version_log_empty text instead.
		if (!TextUtils.isEmpty(mLog)) {
			mTvUpdateLog.setText(mLog);
		} else {
			mTvUpdateLog.setText(R.string.version_log_empty);
		}
		
		// mNewestVersion must be non-null here because equals is called on it. A value equal to
		// the version_warrn text, or to the current version (e.g. "1.2" and "1.2"), gives the
		// already-newest label; "1.2" against "1.3" gives the update label.
		if (mNewestVersion.equals(getString(R.string.version_warrn))) {
			mBtnUpdate.setText(R.string.version_already_newest);		
		}else if (mCurrentVersion.equals(mNewestVersion)) {
			mBtnUpdate.setText(R.string.version_already_newest);	
		}else{
			mBtnUpdate.setText(R.string.version_update_label_sure);		
		}
		mBtnUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back switches to MainActivity with the TRANS_NO_LEFT transition.
			ActivityCutoverHelper.activitySwitchOverlay(SettingVersionActivity.this, MainActivity.class, false, 0,
					ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		case R.id.btn_update://文件下载处理升级	
			if (mNewestVersion.equals(getString(R.string.version_warrn))) {

			}else if (mCurrentVersion.equals(mNewestVersion)) {

			}else{
				// The download runs in UpdateAppVersionService, which gets the link under the
				// extra key extra_down_url.
				Intent updateIntent = new Intent(this, UpdateAppVersionService.class);
				updateIntent.putExtra("extra_down_url", mDownLink);
				startService(updateIntent);
				Toaster.showLong(this,
						"更新版本已在后台下载，稍候按提示安装");
			}
			break;
		}
	}

	private void handleCheckAppVersion() {
		// A non-null task means a check is already running, so a second call does nothing;
		// onFinally clears the field to allow a later check.
		if (checkAppVersionTask == null) {
			checkAppVersionTask = new SafeAsyncTask<Boolean>() {

				@Override
				public Boolean call() throws Exception {
					// Stored straight into the activity field so that updateStatus can read it; a
					// null answer counts as failure.
					mNewestVersionInfo = bootstrapService.appVersion();
					if (mNewestVersionInfo == null) {
						return false;
					} else {
						return true;
					}
				}

				@Override
				protected void onException(final Exception e)
						throws RuntimeException {
					if (!(e instanceof RetrofitError)) {
						final Throwable cause = ((e.getCause() != null) ? e
								.getCause() : e);
						if (cause != null) {

						}
					}

					// After any error, updateStatus shows the values already held in the fields
					// again.
					mNewestVersionInfo = null;
					updateStatus(false);
				}

				@Override
				public void onSuccess(Boolean success) {
					String currentVersion = Utils
							.getVersion(SettingVersionActivity.this);

					if (success) {
						// compareTo != 0 is plain string inequality, so "1.10" and "1.9" count as
						// different. Both branches only call updateStatus, whose own comparison
						// picks the label.
						if (currentVersion.compareTo(mNewestVersionInfo
								.getData().getVersion()) != 0) {
							updateStatus(true);
						} else {
							updateStatus(false);
						}
					} else {
						updateStatus(false);
					}
				}

				@Override
				protected void onFinally() throws RuntimeException {
					// Runs after success or failure, so a later handleCheckAppVersion call can
					// start a new check.
					checkAppVersionTask = null;
				}
			};
			checkAppVersionTask.execute();
		}
	}

}
