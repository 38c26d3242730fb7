package cn.lorvotra.app.core;

/**
 * 网络电话呼叫结果 (POST /wifires/getCallCountryCode): the plain error/isSuccess/msg envelope.
 */
public class CallWrapper extends SimpleWrapper {
}
