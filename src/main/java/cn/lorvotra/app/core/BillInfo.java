/*
 * Serializable holder for one bill entry, with eighteen String fields and a plain getter and
 * setter for each. All values, including times, the amount and the counts, are held as text, so
 * callers must parse them before comparing or summing.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

public class BillInfo implements Serializable
{
	/**
	 * A fixed serial id; changing it makes objects serialized with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2768187056921413581L;
	
	private String _id;//id
	private String client;//用户id
	private String callid;//消费单位编号
	private String calltype;//消费单位名称
	private String called;//消费类型
	private String starttime;//开始时间
	private String stoptime;//结束时间
	private String reason;//原因
	/**
	 * The total is held as text; sorting such strings puts "100" before "20", so parse before
	 * ordering or adding.
	 */
	private String amount;//消费总额
	/**
	 * The field name and its accessors get__v and set__v keep the double underscore as written.
	 */
	private String __v;
	private String createdAt;
	private String length;
	/**
	 * paid and deleted are Strings rather than booleans, so a flag check must compare text, and
	 * null means the value was never set.
	 */
	private String paid;
	private String deleted;
	private String type;//服务类型
	private String store;//自增长分类
	/**
	 * The counts are text as well; Integer.parseInt throws NumberFormatException on null or
	 * non-numeric values, so guard before converting.
	 */
	private String devicesCount;//设备数量
	private String dealsCount;//交易数量

	public String get_id() {
		return _id;
	}
	public String getClient() {
		return client;
	}
	public String getCallid() {
		return callid;
	}
	public String getCalltype() {
		return calltype;
	}
	public String getCalled() {
		return called;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getStoptime() {
		return stoptime;
	}
	public String getReason() {
		return reason;
	}
	public String getAmount() {
		return amount;
	}
	public String get__v() {
		return __v;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public String getLength() {
		return length;
	}
	public String getPaid() {
		return paid;
	}
	public String getDeleted() {
		return deleted;
	}
	public String getType() {
		return type;
	}
	public String getStore() {
		return store;
	}
	public String getDevicesCount() {
		return devicesCount;
	}
	public String getDealsCount() {
		return dealsCount;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public void setCallid(String callid) {
		this.callid = callid;
	}
	public void setCalltype(String calltype) {
		this.calltype = calltype;
	}
	public void setCalled(String called) {
		this.called = called;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void set__v(String __v) {
		this.__v = __v;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public void setDevicesCount(String devicesCount) {
		this.devicesCount = devicesCount;
	}
	public void setDealsCount(String dealsCount) {
		this.dealsCount = dealsCount;
	}

	
}
