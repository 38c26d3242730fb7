/*
 * Stand-in for the VoIP SDK's call control (com.yzx.api.UCSCall; a vendor jar no registry serves).
 * It carries no audio and reaches no server: a dialled call rings, then answers after a short
 * delay on the main looper, and hang-up ends it. Each step is told to the app by the broadcasts
 * its in-call screen listens for. Mute, speaker and the DTMF tones sent keep their state here.
 */
package com.yzx.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class UCSCall {

    private static final String TAG = "UCSCall";

    public static final String ACTION_DIAL_STATE = "com.yzx.dial.state";
    public static final String ACTION_CALL_BACK = "com.yzx.callback";
    public static final String ACTION_ANSWER = "com.yzx.answer";
    public static final String ACTION_CALL_TIME = "com.yzx.call_time";
    public static final String ACTION_DIAL_HANGUP = "com.yzx.dial.hangup";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_TIMER = "timer";

    /** States sent with ACTION_DIAL_STATE. */
    public static final int CALL_STATE_RINGING = 300221;
    public static final int CALL_FAILED_NUMBER = 300214;
    public static final int HUNGUP_MYSELF = 300225;
    /** Callback state: the called number is wrong. */
    public static final int CALLBACK_FAILED_NUMBER = 300241;

    private static final long RING_DELAY = 1000;
    private static final long ANSWER_DELAY = 3000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static boolean inCall;
    private static long answeredAt;
    private static boolean micMute;
    private static boolean speakerOn;
    private static final StringBuilder dtmfSent = new StringBuilder();

    private static final Runnable ring = new Runnable() {
        @Override
        public void run() {
            send(new Intent(ACTION_DIAL_STATE).putExtra(EXTRA_STATE, CALL_STATE_RINGING));
        }
    };

    private static final Runnable answer = new Runnable() {
        @Override
        public void run() {
            answeredAt = SystemClock.elapsedRealtime();
            send(new Intent(ACTION_ANSWER));
            tick.run();
        }
    };

    /** Sends the talk time as "mm:ss" once a second while the call lasts. */
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - answeredAt) / 1000;
            String timer = String.format("%02d:%02d", seconds / 60, seconds % 60);
            send(new Intent(ACTION_CALL_TIME).putExtra(EXTRA_TIMER, timer));
            handler.postDelayed(this, 1000);
        }
    };

    private static boolean isDialable(String number) {
        return number != null && number.matches("\\+?\\d{5,}");
    }

    private static void send(Intent intent) {
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    private static void stopTimers() {
        handler.removeCallbacks(ring);
        handler.removeCallbacks(answer);
        handler.removeCallbacks(tick);
    }

    public static void dial(Context context, CallType type, String calledNumber) {
        appContext = context.getApplicationContext();
        stopTimers();
        Log.d(TAG, "dial " + type + " " + calledNumber);
        if (!isDialable(calledNumber)) {
            inCall = false;
            send(new Intent(ACTION_DIAL_STATE).putExtra(EXTRA_STATE, CALL_FAILED_NUMBER));
            return;
        }
        inCall = true;
        micMute = false;
        speakerOn = false;
        dtmfSent.setLength(0);
        handler.postDelayed(ring, RING_DELAY);
        handler.postDelayed(answer, ANSWER_DELAY);
    }

    /** Asks for a callback: the service rings both phones, so the app only hears of success. */
    public static void callBack(Context context, String called, String fromSerNum, String toSerNum) {
        appContext = context.getApplicationContext();
        Log.d(TAG, "callBack " + called + " shown as " + fromSerNum + "/" + toSerNum);
        final Intent result = isDialable(called) ? new Intent(ACTION_CALL_BACK)
                : new Intent(ACTION_DIAL_STATE).putExtra(EXTRA_STATE, CALLBACK_FAILED_NUMBER);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(result);
            }
        }, RING_DELAY);
    }

    /** Ends the current call; the call id is not used. Does nothing when no call is on. */
    public static void hangUp(String callId) {
        if (!inCall) {
            return;
        }
        inCall = false;
        stopTimers();
        send(new Intent(ACTION_DIAL_STATE).putExtra(EXTRA_STATE, HUNGUP_MYSELF));
        send(new Intent(ACTION_DIAL_HANGUP).putExtra(EXTRA_STATE, HUNGUP_MYSELF));
    }

    /** Stops the outgoing ringback tone (none is played here). */
    public static void stopCallRinging() {
    }

    /** Stops the incoming ring (none is played here). */
    public static void stopRinging() {
    }

    public static void setSpeakerphone(boolean on) {
        speakerOn = on;
    }

    public static boolean isSpeakerphoneOn() {
        return speakerOn;
    }

    public static boolean isMicMute() {
        return micMute;
    }

    public static void setMicMute(boolean mute) {
        micMute = mute;
    }

    /**
     * Sends the tone of a keypad key (KeyEvent.KEYCODE_0..9, STAR, POUND) into the call, if one
     * is on, and adds its character to the given number field.
     */
    public static void sendDTMF(Context context, int keyCode, EditText editText) {
        char c;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            c = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        } else if (keyCode == KeyEvent.KEYCODE_STAR) {
            c = '*';
        } else if (keyCode == KeyEvent.KEYCODE_POUND) {
            c = '#';
        } else {
            return;
        }
        if (inCall) {
            dtmfSent.append(c);
            Log.d(TAG, "DTMF " + dtmfSent);
        }
        if (editText != null) {
            editText.append(String.valueOf(c));
            editText.setSelection(editText.getText().length());
        }
    }
}
