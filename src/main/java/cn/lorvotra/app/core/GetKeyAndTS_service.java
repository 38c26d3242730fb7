/*
 * Background Android service that fetches a server time check and an auth key pair whenever
 * connectivity changes and a network is available, then stores the results in shared preferences.
 * onCreate injects dependencies and registers a connectivity receiver, and onDestroy unregisters
 * it. Each fetch runs in its own async task held in a field, and that field is cleared in
 * onFinally, so a new fetch of a kind starts only when none of that kind is running. The server
 * time difference is saved under ts/diff, and the key and secret under auth/key and auth/secret.
 */
package cn.lorvotra.app.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.ui.Auth_Message;
import cn.lorvotra.app.util.SafeAsyncTask;

import javax.inject.Inject;

public class GetKeyAndTS_service extends Service {
        private static final String tag = "tag";
        @Inject
    protected BootstrapService bootstrapService;
    private long time;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private  SafeAsyncTask<Boolean> getTS;
    private  SafeAsyncTask<Boolean> getAuthKey;
    private  Auth_Message auth_message;
    private  Ts_message ts_message;
    /**
     * Receives connectivity broadcasts; when the active network is available it starts both
     * fetches, and otherwise it only logs.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();//获得action
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d(tag, "网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network, hence the
                // null check before isAvailable.
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d(tag, "当前网络名称：" + name);
                    getKeyAndts_message();//处理自己的逻辑
                } else {
                    Log.d(tag, "没有可用网络");
                }
            }
        }
    };
    public GetKeyAndTS_service() {

    }

    @Override
    public IBinder onBind(Intent intent) {
            return null;
        }
    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen before any fetch, because both tasks call bootstrapService.
        Injector.inject(this);
        IntentFilter mFilter=new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the service is destroyed.
        unregisterReceiver(mReceiver);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Returns the base class result, leaving restart behaviour to the Service default.
        return super.onStartCommand(intent, flags, startId);
    }
    private void contrastTime() {
        // Current time in whole seconds; for example, 12345 ms gives 12, which is then sent as a
        // decimal string.
        time=System.currentTimeMillis()/1000;
        // A non-null task means a time check is still running, so another connectivity change
        // during that time starts no new request.
        if (getTS == null) {
            getTS = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Runs off the main thread; the reply is kept in ts_message so that onSuccess
                    // can read it.
                    ts_message = bootstrapService.contrastTime(time+"");
                    return ts_message.isSuccess();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    if (!aBoolean) {//服务器返回失败，没有数据
                        return;
                    }
                    SharedPreferences ts = getSharedPreferences("ts", MODE_PRIVATE);
                    SharedPreferences.Editor edit = ts.edit();
                    // Saves the server-reported difference as text under key diff in preferences
                    // file ts; commit writes synchronously.
                    edit.putString("diff", ts_message.getData().getDiff());
                    edit.commit();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    // onFinally runs after both success and failure, so clearing the field here
                    // lets the next connectivity change start a new check.
                    getTS=null;
                }
            };
            getTS.execute();
        }
    }

    private void authKey() {
        if(getAuthKey==null) {
                getAuthKey = new SafeAsyncTask<Boolean>() {
                @Override public Boolean call() throws Exception {
                // The reply is kept in auth_message for onSuccess, in the same way as the time
                // check.
                auth_message = bootstrapService.getauthKey();
                return auth_message.isSuccess();
            }
            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                if (!aBoolean) {//服务器返回失败，保留原来的key
                    return;
                }
                SharedPreferences auth = getSharedPreferences("auth",MODE_PRIVATE);
                SharedPreferences.Editor edit= auth.edit();

                // Key and secret are written in one commit, so the stored pair stays matched.
                edit.putString("key",auth_message.getData().getKey());
                edit.putString("secret", auth_message.getData().getSecret());
                edit.commit();
            }


                 @Override
                 protected void onFinally() throws RuntimeException {
                     super.onFinally();
                     // Clearing the field after any outcome lets a later network change request a
                     // key again.
                     getAuthKey = null;
                 }
             };

        getAuthKey.execute();
        }
    }

    /**
     * 联网的情况下运行
     */
    public void getKeyAndts_message(){
              // The two fetches are independent tasks started one after the other; neither waits
              // for the other to finish.
              contrastTime();
              authKey();
    }
}
