/*
 * Read-only holder for a user lookup reply: the User in data, plus error text, a feedback message
 * and a success flag. getData returns null when no user was set.
 */
package cn.lorvotra.app.core;

/**
 * 用户信息包装类
 */
public class UserWrapper {

	/** 用户信息 */
	private User data;

	/** 错误信息 */
	private String error;

	/** 信息反馈 */
	private String msg;

	/** 是否获取用户数据成功 */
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

	public User getData() {
		return data;
	}

}
