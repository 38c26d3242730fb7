package cn.lorvotra.app.core;

/**
 * 验证码校验结果 (POST /sys/checkSum): the plain error/isSuccess/msg envelope.
 */
public class CheckSumWrapper extends SimpleWrapper {
}
