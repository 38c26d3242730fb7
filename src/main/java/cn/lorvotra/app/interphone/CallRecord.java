/*
 * Holds one row of the call list: contact name, number, formatted day and time, area, a system
 * call-log id and the raw time string. Each field has a plain getter and setter with no checks.
 */
package cn.lorvotra.app.interphone;

/**
 * 通话记录
 */
public class CallRecord {
	private String callName; // 通话对象名称
	private String callNum; // 拨打电话号码
	private String callDay; // 拨打时的日期
	private String callHour; // 拨打时的时分秒
	private String callID; // 从系统表中获取的记录ID
	/**
	 * Raw calltime text from the stored row, in epoch milliseconds; CallLogFragment matches on it
	 * exactly when deleting.
	 */
	private String currentTime;
	/**
	 * Area text from the stored row; the system call-log path never sets it, so there it stays
	 * null.
	 */
	private String callArea;
	public String getCallName() {
		return callName;
	}

	public String getCallNum() {
		return callNum;
	}

	public String getCallDay() {
		return callDay;
	}

	public String getCallHour() {
		return callHour;
	}
	
	public String getCurrentTime(){
	    return currentTime;
	}
	
	public String getCallArea(){
	    return callArea;
	}
	public void setCallName(String callName) {
		this.callName = callName;
	}

	public void setCallNum(String callNum) {
		this.callNum = callNum;
	}

	public void setCallDay(String callDay) {
		this.callDay = callDay;
	}

	public void setCallHour(String callHour) {
		this.callHour = callHour;
	}

	public String getCallID() {
		return callID;
	}

	public void setCallID(String callID) {
		this.callID = callID;
	}
	
	public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
	
	public void setCallArea(String callArea) {
        this.callArea = callArea;
    }
}
