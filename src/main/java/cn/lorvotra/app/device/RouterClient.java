package cn.lorvotra.app.device;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.lorvotra.app.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * RouterClient is a Runnable for TCP communication with the router.
 * It writes queued commands to the router and reads its responses.
 * Each response starts with its data length, which is used to
 * identify the message end.
 */
public class RouterClient implements Runnable {
    private static final String TAG = "RouterClient";
    // The router's own address; the string resource router_host says where the app connects.
    private static final String HOST = "192.168.43.1";
    private static final int PORT = 1701;
    // Length of data length section
    private static final int LEN = 4;
    private static final int MAX_DATA_LEN = 2*1024;

    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;
    private byte[] mReqLenBuf = new byte[LEN];  //缓存从路由得到的数据长度信息
    private byte[] buffer = new byte[MAX_DATA_LEN]; //缓存从路由得到的除数据长度外的数据
    private int mDataLength;    //从路由得到的数据长度
    private ConcurrentLinkedQueue<String> queue; //UI线程放入, 客户端线程取出
    private boolean dataReceived = false;   //判断是否从路由器得到了消息
    private boolean connected = false; //记录当前socket是否连接了路由器
    private boolean running = true;
    private Socket socket;
    private final Context context;
    private ConnectionStateListenerInterface listener;

    public static enum State {
        IDLE,
        CONNTECTING,
        READING,
        WRITING
    };
    private State state;

    public RouterClient(Context context) {
        this.context = context;
        queue = new ConcurrentLinkedQueue<String>();
    }

    public State getState() {
        return state;
    }

    /**
     * Opens the socket to the router and creates buffered
     * input and output streams for it.
     */
    private void initConnection() {
        try {
            state = State.CONNTECTING;
            Log.d(TAG, "  start connecting server .....");
            socket = new Socket(context.getString(R.string.router_host), PORT);
            Log.d(TAG, "  socket connected.");
            socket.setSoTimeout(15000); //reads block for at most 15 seconds
            inputStream = new BufferedInputStream(socket.getInputStream(), 1024);
            outputStream = new BufferedOutputStream(socket.getOutputStream(), 1024);
            connected = true;
            if (listener != null) {
                listener.onConnected();
            }
        } catch (Exception e) {
            Log.e(TAG, "init  socket failed!!!" + e.toString());
            e.printStackTrace();
            connected = false;
            state = State.IDLE;
            quit();
        }
    }

    /**
     * Sets the listener that is notified when the connection
     * is established or lost.
     */
	public void setConnectionStateListener(ConnectionStateListenerInterface listener) {
		this.listener = listener;
	}

    /**
     * A Looper like method. It first initializes all streams with
     * initConnection(). Then it loops over 3 steps.
     * <ol>
     * <li>write next string from queue to router</li>
     * <li>try to read data from router</li>
     * <li>if there is new data read, listeners are notified</li>
     * </ol>
     */
	@Override
	public void run() {
		initConnection();
        if (inputStream == null || outputStream == null) {
            Log.e(TAG, "io is not ready");
            quit();
        } else {
            while(running) {
                if (socket.isClosed()) {
                    Log.i(TAG, "socket is closed");
                    quit();
                }
                if (!queue.isEmpty()) {
                    state = State.WRITING;
                    sendData();
                    state = State.IDLE;
                }
                if (state == State.IDLE) {
                    state = State.READING;
                    dataReceived = readData();
                    state = State.IDLE;
                }
                if (dataReceived) {
                    notifyListener();
                }
            }
        }
	}

    public boolean isConnected() {
        return connected;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Read the data length section and then the data from router.
     * @return true if data was successfully read
     */
    private boolean readData() {
        int total;
        boolean successful = false;
        resetBuffer();
        try {
            if (inputStream.available() <= 0) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            quit();
            return false;
        }
        try {
            total = readFully(mReqLenBuf, LEN);  //读出数据长度信息
        } catch (IOException e) {
            e.printStackTrace();
            quit();
            return false;
        }

        if (total != LEN) {
            Log.i(TAG, " mInput.read mReqLenBuf total!=LEN, total=" + total);
        } else {
            parseDataLength();
            if (mDataLength == 0) {
                return false;
            }

            if (mDataLength > MAX_DATA_LEN) {
                Log.e(TAG, "路由器长度数据太长。。");
                return false;
            }

            try {
                total = readFully(buffer, mDataLength);  //读出数据
            } catch (IOException e) {
                e.printStackTrace();
                quit();
                return false;
            }

            if (total == 0) {
                Log.e(TAG, "readData mBuffer failed. total=" + total + ", mDataLength=" + mDataLength);
            } else if (total == mDataLength) {
                String response = new String(buffer, 0, mDataLength);
                Log.d(TAG, "readData response:" + response);
                successful = true;
            } else {
                Log.e(TAG, "readData mBuffer failed. total=" + total + ", mDataLength=" + mDataLength);
            }
        }
        return successful;
    }

    //一帧可能分几次到达, 读到len个字节或流结束为止
    private int readFully(byte[] buf, int len) throws IOException {
        int total = 0;
        int n;
        while (total < len && (n = inputStream.read(buf, total, len - total)) != -1) {
            total += n;
        }
        return total;
    }

    //从mReqLenBuf中得到数据长度，
    private void parseDataLength() {
        String lengthData = new String(mReqLenBuf);
        try {
            mDataLength = Integer.parseInt(lengthData);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseInt(dataLength) failed, lengthData " + lengthData);
            mDataLength = 0;
        }
    }

    private void resetBuffer() {
        int i;
        for (i = 0; i < buffer.length; i++)
            buffer[i] = 0;

        for (i = 0; i < mReqLenBuf.length; i++)
            mReqLenBuf[i] = 0;
    }

    private void sendData() {
        String s;
        try {
            s = queue.poll();
        } catch (NoSuchElementException e) {
            Log.d(TAG, "sendData: " + e.toString());
            quit();
            return;
        }

        try {
            if (outputStream != null && s != null) { //quit()可能已清空队列
                outputStream.write(s.getBytes());
                outputStream.flush();
            }
        } catch (IOException e) {
            Log.e(TAG, "send failed! IOException:");
            e.printStackTrace();
            quit();
        }
    }

    /**
     * An accessor method for sending new data.
     * Add the string to the message queue.
     *
     * @param data - message to send
     */
    public void putData(String data) {
        queue.add(data);
    }

    /**
     * Broadcasts the data read from the router.
     */
    private void notifyListener() {
        Log.d(TAG, "notifyListener Data: " + mDataLength);
        byte[] data = new byte[mDataLength];
        System.arraycopy(buffer, 0, data, 0, mDataLength);
        Intent intent = new Intent("lorvotra.action.router.response.data");
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
        mDataLength = 0;
    }

    /**
     * A method to shutdown all connections. Set flag running
     * to false, clears the queue, notifies the listener and
     * cleans all TCP-related stuff.
     */
    public void quit() {
        Log.d(TAG, "quit()");
        state = State.IDLE;
        running = false;
        connected  = false;
        queue.clear();
        if (listener != null) {
            listener.onDisconnected();
        }
        clean();
    }

    /**
     * Cleaning all Streams and the socket used by the this object.
     */
    public void clean() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
