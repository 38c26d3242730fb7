/*
 * Read-only holder for a plain reply carrying only error text, a feedback message and a success
 * flag.
 */
package cn.lorvotra.app.core;

/**
 * 简单信息包装类
 */
public class SimpleWrapper {

	/** 错误信息 */
	private String error;

	/** 信息反馈 */
	private String msg;

	/** 是否获取成功 */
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

}
