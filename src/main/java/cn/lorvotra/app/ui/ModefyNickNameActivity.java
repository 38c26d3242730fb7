/*
 * Screen for changing the user's nickname. It shows the stored nickname as the input hint, and on
 * commit sends the new name through BootstrapService on a background task, returning to
 * MainActivity on success. Cancel and the back key both go to UserMessageActivity instead. The
 * modefyNickTask field guards against overlapping requests: it is set when a task starts and
 * cleared in onFinally, which also hides the progress dialog shown before the task begins.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;

import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class ModefyNickNameActivity extends BootstrapActivity implements
		View.OnClickListener {

	@Inject
	BootstrapService bootstrapService;

	@InjectView(R.id.text_dtmf_number)
	protected EditText nickName;
	@InjectView(R.id.cancle)
	protected TextView cancle;
	@InjectView(R.id.commit)
	protected TextView commit;

	UserWrapper userWrapper;
	private SafeAsyncTask<Boolean> modefyNickTask;

	private String hintNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modefy_nick_name);
		// Reads the preference stored under "nickname", defaulting to an empty string, and keeps
		// it for the hint; the cast is needed because the getter's return type is wider than
		// String.
		hintNickName = (String) SharePreferencesTools.get(
				ModefyNickNameActivity.this, "nickname",
				"");
		initView();

	}

	private void initView() {
		cancle.setOnClickListener(ModefyNickNameActivity.this);
		commit.setOnClickListener(ModefyNickNameActivity.this);
		nickName.setHint(hintNickName);
	}

	/**
	 * Every dialog id gets the same indeterminate, cancelable progress dialog; showProgress and
	 * hideProgress both use id 0.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getText(R.string.message_requesting));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	protected void hideProgress() {
		dismissDialog(0);
	}

	protected void showProgress() {
		showDialog(0);
	}

	private void handlerModefyNick() {
		// A non-null task means a request is still running, so another commit tap is ignored until
		// onFinally clears the field.
		if (modefyNickTask != null) {
			return;
		}

		// Empty input only shows a prompt and sends nothing; text made only of spaces still counts
		// as input.
		if (nickName.getText() == null || nickName.getText().length() == 0) {
			Toaster.showLong(ModefyNickNameActivity.this,
					R.string.message_modefynickname_noinput);
		} else {
			showProgress();

			modefyNickTask = new SafeAsyncTask<Boolean>() {
				public Boolean call() throws Exception {

					// Runs off the UI thread with only the first argument filled; the reply is
					// also kept in userWrapper, and its success flag becomes the task result.
					userWrapper = bootstrapService.modefyUser(nickName
							.getText().toString(), null, null, null);

					return userWrapper.isSuccess();
				}

				@Override
				protected void onException(final Exception e)
						throws RuntimeException {
					super.onException(e);
					// A RetrofitError gets the generic unknown-error message; any other exception
					// shows the message of its cause, or of the exception itself when there is no
					// cause.
					if (!(e instanceof RetrofitError)) {
						final Throwable cause = e.getCause() != null ? e
								.getCause() : e;
						if (cause != null)
							Toaster.showLong(ModefyNickNameActivity.this,
									cause.getMessage());
						else
							Toaster.showLong(ModefyNickNameActivity.this,
									R.string.message_error_modefynickname);

					} else {
						Toaster.showLong(ModefyNickNameActivity.this,
								R.string.message_error_modefynickname_unknow);
					}
				}

				@Override
				protected void onSuccess(final Boolean aBoolean)
						throws Exception {
					super.onSuccess(aBoolean);
					// True shows the success toast and switches to MainActivity; false shows the
					// unknown-error message and stays on this screen.
					if (aBoolean) {
						// 消息提示
						Toaster.showLong(ModefyNickNameActivity.this,
								R.string.message_success_modefysuccess);

						ActivityCutoverHelper.activitySwitchOverlay(
								ModefyNickNameActivity.this,
								MainActivity.class, true, 0,
								ActivityCutoverHelper.TRANS_NO_LEFT);
					} else {
						Toaster.showLong(ModefyNickNameActivity.this,
								R.string.message_error_modefynickname_unknow);
					}

				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					// Runs after either onSuccess or onException; clearing the guard lets the next
					// commit start a new request.
					modefyNickTask = null;
					hideProgress();
				}
			};

			modefyNickTask.execute();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_modefy_nick_name, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel and commit ids are handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.cancle:
			ActivityCutoverHelper.activitySwitchOverlay(
					ModefyNickNameActivity.this, UserMessageActivity.class,
					true, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		case R.id.commit:
			// 提交
			handlerModefyNick();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it is closed by the matching call in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sends the user to UserMessageActivity, as cancel does; every other
		// key falls through to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ActivityCutoverHelper.activitySwitchOverlay(
					ModefyNickNameActivity.this, UserMessageActivity.class,
					true, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
