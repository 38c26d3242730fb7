/*
 * Shows the user's profile values stored in shared preferences and opens an edit screen for most
 * of them. onCreate reads the nickname, email, gender and login phone into fields, puts them into
 * the four text views, and registers this activity as click listener for seven controls. onClick
 * maps each id to its target screen. Only the password screen receives data, and that data is the
 * phone number.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SharePreferencesTools;

public class UserMessageActivity extends BootstrapActivity implements View.OnClickListener {

    @InjectView(R.id.rv_nickname)      protected RelativeLayout re_nickname;
    @InjectView(R.id.rv_gender)        protected RelativeLayout re_gender;
    @InjectView(R.id.rv_email)         protected RelativeLayout re_email;
    @InjectView(R.id.rv_modefypwd)     protected RelativeLayout re_modefypwd;
    @InjectView(R.id.ll_setting_header)protected RelativeLayout re_logo;
    @InjectView(R.id.rv_phone)         protected RelativeLayout re_phone;

    @InjectView(R.id.tv_nickname)      protected TextView        tv_nickname;
    @InjectView(R.id.tv_email)         protected TextView        tv_email;
    @InjectView(R.id.tv_gender)        protected TextView        tv_gender;
    @InjectView(R.id.tv_userphone)     protected TextView        tv_userphone;

    @InjectView(R.id.back)             ImageView mIvBack;//返回至主页面

    /**
     * All four are read once in onCreate, so a change saved elsewhere shows only in a new
     * instance.
     */
    private String nickName;       //昵称
    private String email;          //用户邮箱
    private String gender;         //性别
    private String userphone;      //登录账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        // initData must run before initView, which copies these fields into the text views.
        initData();
        initView();
    }


    private void initView() {
       re_logo.setOnClickListener(this);
       re_nickname.setOnClickListener(this);
       re_gender.setOnClickListener(this);
       re_phone.setOnClickListener(this);
       re_email.setOnClickListener(this);
       re_modefypwd.setOnClickListener(this);
       mIvBack.setOnClickListener(this);


        // A preference that was never stored arrives here as "", so its text view shows empty.
        tv_nickname.setText(nickName);
        tv_gender.setText(gender);
        tv_email.setText(email);
        tv_userphone.setText(userphone);
    }


    private void initData(){
        // Each key defaults to "", so a missing preference never gives setText a null.
        nickName=(String)SharePreferencesTools.get(this,"nickname","");
        email=(String)SharePreferencesTools.get(this,"email","");
        gender=(String)SharePreferencesTools.get(this,"gender","");
        userphone=(String)SharePreferencesTools.get(this,"userphone","");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_message, menu);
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
    public void onClick(View v) {

        // An edit screen reopens this screen when it goes back, so this one closes as it opens it;
        // the new one rereads the values it saved.
        switch (v.getId()){
            case R.id.back:  //返回到MainActivity,首页
                ActivityCutoverHelper.activitySwitchOverlay(this, MainActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
                break;
            case R.id.rv_nickname:  //修改昵称
                ActivityCutoverHelper.activitySwitchOverlay(this, ModefyNickNameActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rv_gender:  //修改性别
                ActivityCutoverHelper.activitySwitchOverlay(this, ModifyGenderActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rv_email:  //修改邮箱
                ActivityCutoverHelper.activitySwitchOverlay(this, ModefyEmailActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.rv_modefypwd:  //修改密码
                Bundle bundle=new Bundle();
                // userphone holds the value read in initData, which is "" if nothing was stored.
                bundle.putString("arg_phone",userphone);
                ActivityCutoverHelper.activitySwitchOverlay(this, UserModifyPasswordActivity.class, bundle,true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            // The logo and phone rows also have this listener, but their ids match no case and end
            // here.
            default:
                break;
        }

    }
}
