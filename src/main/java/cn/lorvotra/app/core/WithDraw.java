/*
 * Read-only holder for a withdrawal reply: error text, a feedback message and a success flag.
 */
package cn.lorvotra.app.core;

/**
 * 提现包装类
 */
public class WithDraw {

	/** 错误信息 */
	private String error;

	/** 信息反馈 */
	private String msg;

	/** 是否提现成功 */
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
