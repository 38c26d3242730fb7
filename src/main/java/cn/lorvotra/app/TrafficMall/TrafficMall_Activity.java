/*
 * Shows a two-pane screen: a column of seven region icons on the left, built from parallel lists
 * of fragments and drawables, and a right-hand container that shows the fragment for the tapped
 * icon, starting with the search fragment. onCreate also injects BootstrapService, requests a key
 * and timestamp through GetKeyAndTS, and reads the customer ID from the cached user. It then
 * fetches that customer's devices in a SafeAsyncTask and saves their non-empty SN values as an
 * encoded Order_Sn under the "order_sn" preference.
 */
package cn.lorvotra.app.TrafficMall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_africa_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_americas_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_asia_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_customize_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_europe_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_oceania_Fragment;
import cn.lorvotra.app.TrafficMall.TrafficMall_Fragment.TrafficMall_search_Fragment;
import cn.lorvotra.app.TrafficMall.javabean.GetMyDevice;
import cn.lorvotra.app.TrafficMall.javabean.Order_Sn;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.GetKeyAndTS;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;
import cn.lorvotra.app.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TrafficMall_Activity extends FragmentActivity {


    @Inject
    BootstrapService bootstrapService;
    /**
     * Used as the Context for inflating the icon views.
     */
    TrafficMall_Activity context=this;
    private String mCustomerID;
    /**
     * Non-null only while a fetch is pending; handlerGetUserDevice uses it to avoid starting a
     * second task.
     */
    private SafeAsyncTask<Boolean> getUserDevice;
    /**
     * Written by call and read by onSuccess.
     */
    private GetMyDevice devices;
    /**
     * Static, so it is shared by every instance of this activity in the process. It starts at 1,
     * the first failure retries and raises it to 2, and after that no failure retries again until
     * the process restarts.
     */
    private static int count=1;
    private int currIndex = 0;//当前页卡编号

    /**
     * Same order as fragment and mLeftIcos; an icon's view id equals its index in this list.
     */
    private List<ImageView> imags = new ArrayList<ImageView>();
    private ImageView mTrafficmall_title_iv;
    private LinearLayout mTrafficmall_content_left_ll;
    private int[] mLeftIcos;
    /**
     * Index i must hold the fragment for icon mLeftIcos[i]; the same instances are reused on every
     * switch rather than recreated.
     */
    private List<Fragment> fragment=new ArrayList<Fragment>();

    private Fragment trafficMall_search_fragment;
    private List<String> lis_sn=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.trafficmall_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Injection must come before GetKeyAndTS and the device fetch below, because both use
        // bootstrapService.
        Injector.inject(this);
        // initView and initData must run before setLeftIco, which reads the left column, mLeftIcos
        // and the search fragment.
        initView();
        initData();
        setLeftIco();

        clickData();
        new GetKeyAndTS(bootstrapService,this).getKeyAndts_message();
        // Sets mCustomerID, which the device fetch sends, so it must run before
        // handlerGetUserDevice.
        getCustomerID_data();
        handlerGetUserDevice();
    }

    private void clickData() {
        // Tapping the title image switches to MainActivity through ActivityCutoverHelper.
        mTrafficmall_title_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCutoverHelper.activitySwitchOverlay(
                        TrafficMall_Activity.this,
                        MainActivity.class, true,
                        0,
                        ActivityCutoverHelper.TRANS_LEFT_NO);
            }
        });

    }

    private void setLeftIco() {
        // Shows the search fragment first, which matches the starting currIndex of 0.
        getSupportFragmentManager().beginTransaction().replace(R.id.trafficmall_content_right_fl,trafficMall_search_fragment).commit();

        ViewGroup.LayoutParams lp= mTrafficmall_content_left_ll.getLayoutParams();
        for(int i=0;i<mLeftIcos.length;i++){
            ImageView leftico = (ImageView) View.inflate(context,
                    R.layout.trafficmall_left_item, null);
            // With the index as view id, the one click handler can find both the icon in imags and
            // the fragment in fragment.
            leftico.setId(i);

            int height=getWindowManager().getDefaultDisplay().getHeight();

            leftico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-enables the previously selected icon and disables the tapped one, so the
                    // disabled icon marks the current region.
                    imags.get(currIndex).setEnabled(true);
                    imags.get(v.getId()).setEnabled(false);
                    currIndex = v.getId();
                    FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.trafficmall_content_right_fl,fragment.get(v.getId()));
                    ft.commit();
                }
            });

            leftico.setImageResource(mLeftIcos[i]);
            // Each icon is one eighth of the display height, for example 240 px on a 1920 px
            // display. The left margin is one sixth of the column's layout width: 300 px gives 50,
            // while a negative special width such as -1 truncates to 0.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (height/8));
            params.setMargins(lp.width/6,0,0,0);


            mTrafficmall_content_left_ll.addView(leftico,params);
            imags.add(leftico);
        }

    }

    private void initData() {
        trafficMall_search_fragment=new TrafficMall_search_Fragment();
        fragment.add(trafficMall_search_fragment);
        fragment.add(new TrafficMall_asia_Fragment());
        fragment.add(new TrafficMall_africa_Fragment());
        fragment.add(new TrafficMall_europe_Fragment());
        fragment.add(new TrafficMall_oceania_Fragment());
        fragment.add(new TrafficMall_americas_Fragment());
        fragment.add(new TrafficMall_customize_Fragment());

        mLeftIcos =new int[]{R.drawable.trafficmall_content_left_search,
                             R.drawable.trafficmall_content_left_asia,
                             R.drawable.trafficmall_content_left_africa,
                             R.drawable.trafficmall_content_left_europe,
                             R.drawable.trafficmall_content_left_oceania,
                             R.drawable.trafficmall_content_left_americas,
                             R.drawable.trafficmall_content_left_customize,
        };
    }

    private void initView() {
        mTrafficmall_content_left_ll = (LinearLayout) findViewById(R.id.trafficmall_content_left_ll);
        mTrafficmall_title_iv = (ImageView) findViewById(R.id.lorvotra_title_iv);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    //从缓存的用户数据中读取客户ID
    private void getCustomerID_data(){
        // Yields null when no user has been cached.
        final String cachedCustomer = PreferenceUtils.getSynchronousPreferences(this).getString("cached_customer", null);

        // The cached string is a serialized User that Utils.decodeObject turns back into an
        // object.
        User user= (User) Utils.decodeObject(cachedCustomer);
        mCustomerID=user.getCustomerID();

    }

    //获取用户设备sn号并保存
    private void handlerGetUserDevice()
    {
        if (getUserDevice == null) {
            getUserDevice = new SafeAsyncTask<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    Log.i("tag",mCustomerID+"");
                    devices= bootstrapService.getMyDevice_message(mCustomerID);
                    // Cleared here so the list holds only the SNs from this response.
                    lis_sn.clear();

                    return devices.isIsSuccess();
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    super.onException(e);
                    // On failure the saved "devicesn" preference is cleared.
                    SharePreferencesTools.put(TrafficMall_Activity.this, "devicesn",null);



                    if(count<2){
                        // The field is nulled first so that the null check in handlerGetUserDevice
                        // lets the retry start.
                        getUserDevice = null;
                        handlerGetUserDevice();
                        count++;
                    }
                }

                @Override
                protected void onSuccess(final Boolean aBoolean) throws Exception
                {
                    super.onSuccess(aBoolean);

                    // The list is built from devices whenever it is non-null, whatever flag call
                    // returned.
                    if (devices != null) {

                        for (int i = 0; i < devices.getData().size(); i++) {
                            GetMyDevice.DataEntity rows = devices.getData().get(i);
                            // Empty SN strings are skipped; for example SNs "A1", "" and "B2"
                            // store ["A1", "B2"].
                            if(!"".equals(rows.getSN())){
                                lis_sn.add(rows.getSN());
                            }

                        }
                        Log.i("tag",lis_sn.toString());
                        Order_Sn order_sn=new Order_Sn();
                        order_sn.setList_sn(lis_sn);
                        // The list is wrapped in Order_Sn, encoded by Utils.encodeObject and saved
                        // under "order_sn".
                        PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(TrafficMall_Activity.this).edit().putString("order_sn", Utils.encodeObject(order_sn)));

                    }
                }

                @Override
                protected void onFinally() throws RuntimeException
                {
                    super.onFinally();
                    // Clears the field so that a later call to handlerGetUserDevice can start a
                    // new fetch.
                    getUserDevice = null;
                }
            };
            getUserDevice.execute();
        }
    }


}
