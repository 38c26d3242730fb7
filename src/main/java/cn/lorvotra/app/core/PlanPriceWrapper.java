/*
 * Read-only holder for a plan price reply: the error text, a feedback message, the current price
 * and a success flag. Each is exposed by a getter, and the class itself never sets them.
 */
package cn.lorvotra.app.core;

/**
 * 套餐信息包装类
 */
public class PlanPriceWrapper {

	/** 错误信息 */
	private String error;

	/** 信息反馈 */
	private String msg;

	/** 当前套餐价格 */
	private double price;

	/** 是否获取套餐数据成功 */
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

	public double getPrice() {
		return price;
	}

}
