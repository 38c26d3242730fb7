/*
 * Read-only envelope with error text, a success flag, a message, a price and a list of
 * BandwidthPlan entries.
 */
package cn.lorvotra.app.core;

import java.util.List;

/**
 * 套餐列表Wrapper
 *
 */
public class BandwidthPlanListWrapper {

	/**
	 * error : null
	 * isSuccess : true
	 * msg : success
	 * price : 39
	 * data : [{"bandwidthDump":5,"bandwidthRate":20,"createBy":"string","createDate":"string","id":0,"planName":"string","planStatus":0,"planType":0,"trafficCapacity":2,"updateBy":"string"}]
	 */

	private String error;
	private boolean isSuccess;
	private String msg;
	/**
	 * A double read through getPrice. It is 0.0 when absent, which cannot be told apart from a
	 * real zero price; the sample's 39 reads as 39.0.
	 */
	private double price;
	private List<BandwidthPlan> data;

	public String getError() {
		return error;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public List<BandwidthPlan> getData() {
		return data;
	}

	public double getPrice(){
		return price;
	}
}
