/*
 * Maps call state codes from the UCSCall SDK to Chinese messages for display. A code missing from
 * the map gives null from get.
 */
package cn.lorvotra.app.interphone;

import com.yzx.api.UCSCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话状态码对应的提示文字
 */
public class UIDfineAction {

    public static final Map<Integer, String> dialState = new HashMap<Integer, String>();

    static {
        dialState.put(UCSCall.CALL_STATE_RINGING, "对方正在响铃");
        dialState.put(UCSCall.CALL_FAILED_NUMBER, "被叫号码错误");
        dialState.put(UCSCall.HUNGUP_MYSELF, "自己挂断电话");
    }
}
