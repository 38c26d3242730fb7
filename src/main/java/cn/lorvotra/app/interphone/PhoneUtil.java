/*
 * Hangs up the phone's current call with one static method, choosing the API by Android version
 * and reporting the result as a boolean. Any failure, such as a missing permission or a missing
 * hidden method, is logged and returned as false.
 */
package cn.lorvotra.app.interphone;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 挂断系统电话（回拨来电）
 */
public class PhoneUtil {

    private static final String TAG = "PhoneUtil";

    /**
     * Ends the phone's current call. From Android 9 through TelecomManager (ANSWER_PHONE_CALLS),
     * before that through the hidden ITelephony.endCall (CALL_PHONE). False when it could not.
     */
    public static boolean endCall(Context context) {
        try {
            // TelecomManager.endCall exists only from API 28.
            if (Build.VERSION.SDK_INT >= 28) {
                TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return telecom.endCall();
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is not public, so it is looked up as a declared method and made
            // accessible before it is invoked. endCall is then found by name on the object it
            // returns.
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(tm);
            return (Boolean) telephony.getClass().getMethod("endCall").invoke(telephony);
        } catch (Exception e) {
            Log.e(TAG, "endCall " + e);
            return false;
        }
    }
}
