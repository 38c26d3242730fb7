package cn.lorvotra.app.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cn.lorvotra.app.R;

/**
 * A waiting dialog with a time limit. If it is still showing when the time is up, the listener
 * is told and the dialog closes itself. Cancelling or dismissing it first stops the timer.
 */
public class CustomProgressDialog extends ProgressDialog {

    public interface OnTimeOutListener {
        void onTimeOut(ProgressDialog dialog);
    }

    private final Handler handler = new Handler();
    private final long timeoutMs;
    private final OnTimeOutListener listener;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                if (listener != null) {
                    listener.onTimeOut(CustomProgressDialog.this);
                }
                dismiss();
            }
        }
    };

    private CustomProgressDialog(Context context, long timeoutMs, OnTimeOutListener listener) {
        super(context);
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        setMessage(context.getString(R.string.device_waiting));
        setCancelable(false);
    }

    public static CustomProgressDialog createProgressDialog(Context context, long timeoutMs,
            OnTimeOutListener listener) {
        return new CustomProgressDialog(context, timeoutMs, listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMs);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(timeout);
        super.onStop();
    }
}
