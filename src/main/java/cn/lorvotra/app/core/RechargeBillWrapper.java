/*
 * Read-only holder for a recharge history reply: a message, a numeric code and the list of
 * BillInfo records. getData returns the held list reference itself, or null when none was set.
 */
package cn.lorvotra.app.core;

import java.util.List;

/**
 * 充值记录包装类
 */
public class RechargeBillWrapper {

	/** 返回的信息提示 */
	private String message;

	/** 返回的代码 */
	private int code;

	/** 返回的充值记录信息的集合 */
	private List<BillInfo> data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * 获取返回的充值记录信息的集合
	 * 
	 * @return 充值记录信息的集合
	 */
	public List<BillInfo> getData() {
		return data;
	}
	
}
