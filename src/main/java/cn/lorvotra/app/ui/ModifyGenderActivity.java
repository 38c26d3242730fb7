/*
 * Shows a two-row gender picker and sends the chosen gender to the server. initView marks the
 * choice stored in shared preferences. Tapping a row marks it, starts a SafeAsyncTask that calls
 * bootstrapService.modefyUser, and shows progress dialog 0; the task's onFinally dismisses that
 * dialog and clears the task field, which guards against overlapping requests. The back image and
 * the back key both switch to UserMessageActivity.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class ModifyGenderActivity extends BootstrapActivity
        implements View.OnClickListener{

	private static final String TAG = "ModifyGenderActivity";

     @InjectView(R.id.img_man_choose) protected ImageView manChoose;
     @InjectView(R.id.img_woman_choose) protected ImageView womanChoose;

     @InjectView(R.id.re_man)
     protected RelativeLayout reMan;

     @InjectView(R.id.re_woman)
     protected RelativeLayout reWoman;

    @InjectView(R.id.back) protected ImageView back;



    /**
     * Must be filled by injection before any row is tapped, since the task's call dereferences it.
     */
    @Inject
    BootstrapService bootstrapService;

    /**
     * Holds the last server response, written inside the task's call.
     */
    UserWrapper userWrapper;

    /**
     * Non-null exactly while a request is pending, from handlerModefyGender until onFinally; a tap
     * during that time starts no second request.
     */
    private SafeAsyncTask<Boolean> modefyGenderTask;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_gender);
        // initView dereferences the view fields and attaches listeners, so it runs only after the
        // layout is set.
        initView();
    }

    private void initView() {
        reMan.setOnClickListener(this);
        reWoman.setOnClickListener(this);
        back.setOnClickListener(this);
        // Defaults to an empty string; an empty or unrecognised value matches neither branch, so
        // both check images keep their layout visibility.
        String gender = (String) SharePreferencesTools.get(this, "gender", "");
        // These literals are the same values onClick passes for the man and woman rows
        // respectively.
        if (gender.equals("男")){
            manChoose.setVisibility(View.VISIBLE);
            womanChoose.setVisibility(View.INVISIBLE);
        }else if (gender.equals("女")){
            manChoose.setVisibility(View.INVISIBLE);
            womanChoose.setVisibility(View.VISIBLE);
        }
    }
    private void handlerModefyGender(final String gender){
        if (modefyGenderTask != null) {
            return;
        }
        modefyGenderTask = new SafeAsyncTask<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // Only the gender argument is supplied; the other three fields go to the service
                // as null.
                userWrapper = bootstrapService.modefyUser(null, gender, null, null);
                return userWrapper.isSuccess();
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                // A Retrofit error gets the generic unknown-error toast; any other exception shows
                // the message of its cause, or of the exception itself when it has no cause.
                if(!(e instanceof RetrofitError)) {
                    final Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if(cause != null) {
                        Toaster.showLong(ModifyGenderActivity.this, cause.getMessage());
                    } else {
                        Toaster.showLong(ModifyGenderActivity.this, R.string.message_error_modefygendername);
                    }
                }else {
                    Toaster.showLong(ModifyGenderActivity.this, R.string.message_error_modefygender_unknow);
                }
            }

            @Override
            protected void onSuccess(final Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                // A false result, where the response is not a success, shows the same toast as a
                // Retrofit failure and stays on this screen.
                if (aBoolean){
                    Toaster.showLong(ModifyGenderActivity.this,R.string.message_success_modefygendersuccess);
                    ActivityCutoverHelper.activitySwitchOverlay(ModifyGenderActivity.this,
                            MainActivity.class,true,0,ActivityCutoverHelper.TRANS_NO_LEFT);
                }else {
                    Toaster.showLong(ModifyGenderActivity.this, R.string.message_error_modefygender_unknow);
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Clearing the field re-enables handlerModefyGender for the next tap, whatever the
                // outcome.
                modefyGenderTask = null;
                hideProgress();
            }
        };
        this.modefyGenderTask.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modify_gender, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Builds the same indeterminate, cancelable progress dialog for any id; only id 0 is used,
        // through showProgress and hideProgress.
        final ProgressDialog dialog = new ProgressDialog(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                ActivityCutoverHelper.activitySwitchOverlay(this, UserMessageActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
                break;
            case R.id.re_man:
                // The check marks change at once, before the server answers, and are not reverted
                // if the request fails.
                manChoose.setVisibility(View.VISIBLE);
                womanChoose.setVisibility(View.INVISIBLE);
                handlerModefyGender("男");
                // Shown after the task is started; that task's onFinally dismisses it through
                // hideProgress.
                showProgress();
                break;
            case R.id.re_woman:
                manChoose.setVisibility(View.INVISIBLE);
                womanChoose.setVisibility(View.VISIBLE);
                handlerModefyGender("女");
                showProgress();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics agent sees when this screen
        // becomes visible and when it stops being visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and navigates to UserMessageActivity, the same target as the back
        // image, instead of the default back handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ActivityCutoverHelper.activitySwitchOverlay(this, UserMessageActivity.class,true,0,ActivityCutoverHelper.TRANS_NO_LEFT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
