package cn.lorvotra.app.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store. On each change it reads the newest message of the inbox and, when it
 * holds a 6-digit verification code, sends that code as a String to the handler under the given
 * message id.
 */
public class SmsObserver extends ContentObserver {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private final Activity mActivity;
    private final Handler mHandler;
    private final int mWhat;

    public SmsObserver(Activity activity, Handler handler, int what) {
        super(handler);
        mActivity = activity;
        mHandler = handler;
        mWhat = what;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[]{"body"},
                    null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(0);
                Matcher matcher = CODE.matcher(body == null ? "" : body);
                if (matcher.find()) {
                    mHandler.obtainMessage(mWhat, matcher.group()).sendToTarget();
                }
            }
        } catch (RuntimeException e) {
            // No permission to read SMS, or no SMS store: the code is typed by hand.
            Ln.e(e, "SmsObserver");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
