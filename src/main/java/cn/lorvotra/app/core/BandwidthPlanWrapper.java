/*
 * Read-only envelope with error text, a success flag, a message and a single BandwidthPlan; unlike
 * the list variant, it carries no price.
 */
package cn.lorvotra.app.core;

public class BandwidthPlanWrapper {

	/**
	 * error : null
	 * isSuccess : true
	 * msg : success
	 * data : {"bandwidthDump":5,"bandwidthRate":20,"createBy":"string","createDate":"string","id":1,"planName":"string","planStatus":0,"planType":0,"trafficCapacity":2,"updateBy":"string","updateDate":"string"}
	 */

	private String error;
	/**
	 * isSuccess() returns false when the field was never filled, because booleans default to
	 * false.
	 */
	private boolean isSuccess;
	private String msg;
	private BandwidthPlan data;

	public String getError() {
		return error;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public BandwidthPlan getData() {
		return data;
	}

}
