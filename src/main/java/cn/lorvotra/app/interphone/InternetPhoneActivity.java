package cn.lorvotra.app.interphone;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Window;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * 网络电话: tab 0 is the call log, tab 1 the dialer. The log hands a number over through
 * setCallNum and setTab(1); the dialer reads it with getCallNum when its view is created, which
 * FragmentTabHost does each time the tab is shown.
 */
public class InternetPhoneActivity extends FragmentActivity {

    private FragmentTabHost mTabHost;
    private Class[] fragmentArray = {CallLogFragment.class, CallFragment.class};
    private int[] mTextviewArray = {R.string.phone_title_calllog, R.string.phone_title_call};
    private String callNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_internet_phone);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragmentArray.length; i++) {
            TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.phone_tab_item, null);
            indicator.setText(mTextviewArray[i]);
            mTabHost.addTab(mTabHost.newTabSpec(getString(mTextviewArray[i])).setIndicator(indicator),
                    fragmentArray[i], null);
        }
    }

    public void setTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }
}
