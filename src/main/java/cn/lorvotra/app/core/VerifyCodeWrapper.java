/*
 * Read-only holder for a verification code reply: error text, a feedback message, a success flag
 * and a string data payload, each exposed by a getter.
 */
package cn.lorvotra.app.core;

/**
 * 验证码信息包装类
 */
public class VerifyCodeWrapper {

	/** 错误信息 */
	private String error;

	/** 信息反馈 */
	private String msg;

	/** 是否发送验证码成功 */
	private boolean isSuccess;

	/** 返回数据 */
	private String data;

	public String getError() {
		return error;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

}
