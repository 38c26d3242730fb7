/*
 * Read-only envelope pairing error text, a success flag and a message with one AppVersionInfo;
 * with no setters, its fields keep their defaults.
 */
package cn.lorvotra.app.core;

public class AppVersionInfoWrapper {
	private String error;
	private boolean isSuccess;
	private String msg;
	private AppVersionInfo data;
	
	public String getError() {
		return error;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public String getMsg() {
		return msg;
	}
	public AppVersionInfo getData() {
		return data;
	}
	

}
