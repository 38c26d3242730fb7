/*
 * Runs a RouterClient on its own thread while Wi‑Fi is connected and turns the client's callbacks
 * into package-only broadcasts that this same service receives. Connectivity broadcasts start a
 * client when Wi‑Fi becomes CONNECTED and quit it on any other state. A client disconnect while
 * Wi‑Fi is up schedules a reconnect two seconds later. A Handler loop queues a fixed set of status
 * commands every ten seconds, and response bytes come back through the receiver to DeviceInfo.
 * Bound callers use InstanceBinder to query the connection or queue commands.
 */
package cn.lorvotra.app.device;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class RouterConfigService extends Service implements ConnectionStateListenerInterface {
    private static final String TAG = "RouterConfigService";
    /**
     * Delay in milliseconds between status rounds (10000 ms).
     */
    private static final int UPDATE_INTERVAL = 1000 * 10;
    /**
     * Delay in milliseconds before a reconnect after a disconnect (2000 ms).
     */
    private static final int RECONNECT = 1000 * 2;

    private final Binder mBinder = new InstanceBinder();
    private IntentFilter mIntentFilter;
    private Thread mClientThread;
    private RouterClient mClient;
    private DeviceInfo mDeviceInfo;

    //wifi
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo mWifiNetworkInfo;
    private NetworkInfo.State mWifiState;
    /**
     * Gates both reconnect() and the reconnect scheduling in onDisconnected; only connectToRouter
     * sets it true.
     */
    private boolean mWifiConnected;

    private static final int MSG_UPDATESTATUS = 1;
    private static final int MSG_RECONNECT = 2;

    public class InstanceBinder extends Binder {
        public RouterConfigService getService() {
            return RouterConfigService.this;
        }
    }

    /**
     * Runs on the main thread and receives this service's own connected and disconnected
     * broadcasts as well as the response.data broadcasts sent by RouterClient.notifyListener.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(TAG, "ConnectivityManager.CONNECTIVITY_ACTION");
                connectToRouter();
            } else if ("lorvotra.action.router.client.connected".equals(action)) {
                // nothing to do when the client connects
            } else if ("lorvotra.action.router.client.disconnected".equals(action)) {
                mDeviceInfo.cleanRouterData();
            } else if ("lorvotra.action.router.response.data".equals(action)) {
                byte[] data = intent.getByteArrayExtra("data");
                if (data != null) {
                    // RouterClient copies exactly mDataLength bytes into the extra, so the whole
                    // array is the message body, decoded with the platform default charset.
                    String json = new String(data, 0, data.length);
                    mDeviceInfo.parseResponse(context, json);
                } else {
                    Log.e(TAG, "data is null!!");
                }
            }
        }
    };

    private void connectToRouter() {
        Log.d(TAG, "connectting to router");
        mWifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Acts only when the Wi‑Fi state changes, so repeated connectivity broadcasts reporting
        // CONNECTED twice start just one client; mWifiState starts null, so the first broadcast
        // always passes.
        if (mWifiState != mWifiNetworkInfo.getState()) {
            mWifiState = mWifiNetworkInfo.getState();
            if (NetworkInfo.State.CONNECTED == mWifiState) {
                Log.i(TAG, "wifi connected.");
                mWifiConnected = true;
                // Skips starting a second client while the previous client thread is still alive.
                if (mClientThread == null || !mClientThread.isAlive()) {
                    /** create a service thread **/
                    Log.i(TAG, "start thread");
                    mClient = new RouterClient(this);
                    mClient.setConnectionStateListener(this);
                    mClientThread = new Thread(mClient);
                    mClientThread.start();
                }
            } else {
                Log.i(TAG, "wifi disconnected.");
                // Must be cleared before quit(): quit() calls onDisconnected, which would
                // otherwise schedule a reconnect on a network that is down.
                mWifiConnected = false;
                if (mClient != null) {
                    mClient.quit();
                    mClient = null;
                }
            }
        }
    }

    public boolean wifiConnected() {
        return mWifiConnected;
    }

    public boolean reconnect() {
        if (!mWifiConnected) {
            return false;
        }

        // Quitting a busy client closes its socket and ends its run loop before a replacement is
        // created.
        if ((mClient != null) && (mClient.getState() != RouterClient.State.IDLE)) {
            mClient.quit();
        }
        Log.d(TAG, "reconnect");
        // create a client thread
        if (mClientThread != null && mClientThread.isAlive()) {
            mClient = new RouterClient(this);
            mClient.setConnectionStateListener(this);
            mClientThread = new Thread(mClient);
            mClientThread.start();
            Log.d(TAG, "mClientThread !=null");
        } else {
            mClient = new RouterClient(this);
            mClient.setConnectionStateListener(this);
            mClientThread = new Thread(mClient);
            mClientThread.start();
            Log.d(TAG, "mClientThread ==null");
        }
        // Reads the flag right after start(), before the new thread has run initConnection, so a
        // false result does not mean the attempt failed.
        return mClient.isConnected();
    }

    public boolean isConnected() {
        return mClient == null ? false : mClient.isConnected();
    }

    public boolean clientIsRunning() {
        return mClient == null ? false : mClient.isRunning();
    }

    /**
     * Returns true only when a client exists, is running and is connected; the command is then
     * only queued and is written later by the client thread. With no client, as in the first round
     * from onCreate, the command is dropped.
     */
    public boolean sendData(String data) {
        boolean result = false;
        if (mClient == null) {
            Log.d(TAG, "client is not initialized.return false");
        } else {
            if (mClient.isRunning()) {
                if (mClient.isConnected()) {
                    mClient.putData(data);
                    Log.d(TAG, "data has been sent to router");
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "service onCreate");

        /** obtain the shared device info object **/
        mDeviceInfo = DeviceInfo.getInstance();
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction("lorvotra.action.router.client.connected");
        mIntentFilter.addAction("lorvotra.action.router.client.disconnected");
        mIntentFilter.addAction("lorvotra.action.router.response.data");
        registerReceiver(mReceiver, mIntentFilter);
        updateStatus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");
        Intent intent = new Intent("lorvotra.action.router.client.connected");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected");
        Intent intent = new Intent("lorvotra.action.router.client.disconnected");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // quit() runs on the client thread, so the reconnect goes through the Handler, which runs
        // reconnect() on the main thread; removing pending messages first merges several quick
        // disconnects into one retry.
        if (mWifiConnected) {
            Log.d(TAG, "onDisconnected");
            mHandler.removeMessages(MSG_RECONNECT);
            mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "service onDestroy");
        unregisterReceiver(mReceiver);
        mWifiConnected = false; //销毁后不再重连
        if (mClient != null) {
            mClient.quit();
        }
        // Drops pending status and reconnect messages so neither loop fires after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATESTATUS:
                    updateStatus();
                    break;
                case MSG_RECONNECT:
                    reconnect();
                    break;
            }
        }
    };

    /**
     * Queues twelve commands, then schedules itself again, forming a loop that onCreate starts;
     * rounds made while no client is connected send nothing, and the next try comes ten seconds
     * later.
     */
    private void updateStatus() {
        sendData(Command.make(Command.START_TIME));
        sendData(Command.make(Command.GET_DATA_COUNT));
        sendData(Command.make(Command.GET_APN));
        sendData(Command.make(Command.GET_SN));
        sendData(Command.make(Command.GET_SSID_PW));
        sendData(Command.make(Command.GET_MAX_CLIENTS_LIMIT));
        sendData(Command.make(Command.GET_BATTERY_PERCENTAGE));
        sendData(Command.make(Command.GET_NETWORK_STATUS));
        sendData(Command.make(Command.LIST_CLIENTS));
        sendData(Command.make(Command.VERSION));
        sendData(Command.make(Command.CMD_GET_CURRENTAPNLIST));
        sendData(Command.make(Command.CMD_GET_SIMOPERATORNAME));
        mHandler.sendEmptyMessageDelayed(MSG_UPDATESTATUS, UPDATE_INTERVAL);
    }
}
