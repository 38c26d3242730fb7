/*
 * Read-only holder for a registration reply: the error text, a feedback message, a success flag,
 * and whether the account was already registered. That last flag is stored in isReg and read
 * through getIsRegister.
 */
package cn.lorvotra.app.core;

/**
 * 注册信息包装类
 */
public class RegisterWrapper {

	/** 错误信息 */
	private String error;

	/** 信息反馈 */
	private String msg;

	/** 判断是否已经被注册过，true:注册过；false:没有注册过 */
	private boolean isReg;

	/** 是否成功 */
	private boolean isSuccess;

	public String getError() {
		return error;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public boolean getIsRegister() {
		return isReg;
	}

}
