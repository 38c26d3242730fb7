/*
 * Serializable user profile with a getter and a setter for each field, plus a money getter that
 * has no setter. All fields are protected, so subclasses and classes in the same package can read
 * them directly. Most fields are strings, while email validation, login attempts and system status
 * are ints. getMoney is the only accessor with logic: it replaces a missing balance with "0" and
 * stores it back.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

public class User implements Serializable{
	/**
	 * Fixed serial id: keep it unchanged while the field set stays compatible, or users serialized
	 * earlier will fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1730960566227697925L;
	
	protected String address;// 地址
	protected String avatarUrl;// 头像地址
	/**
	 * Held as text in whatever form it arrives; no date parsing happens in this class.
	 */
	protected String cretorDate;// 创建时间
	protected String customerID;// 用户id
	protected String customerName;// 用户姓名
	protected String customerSource;// 用户来源
	protected String distributorID;
	protected String distributorName;
	protected String email;
	/**
	 * An int rather than a boolean, read through isEmailValidated; the code here gives no meaning
	 * to its values.
	 */
	protected int emailValidated;
	protected String gender;
	protected String lastSN;
	protected int loginAttempts;
	protected String loginIP;
	protected String loginSource;
	protected String loginTime;
	protected String nickname;
	protected String phone;
	protected String remark;
	protected String signature;
	/**
	 * An int rather than a boolean, read through isSysStatus; the code here gives no meaning to
	 * its values.
	 */
	protected int sysStatus;
	protected String username;
	protected String money;// 该用户的剩余金额
	
	public String getAddress() {
		return address;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public String getCretorDate() {
		return cretorDate;
	}
	public String getCustomerID() {
		return customerID;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getCustomerSource() {
		return customerSource;
	}
	public String getDistributorID() {
		return distributorID;
	}
	public String getDistributorName() {
		return distributorName;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * Despite the is prefix, this returns the raw int, so callers must compare it to a value
	 * rather than use it directly as a condition.
	 */
	public int isEmailValidated() {
		return emailValidated;
	}
	public String getGender() {
		return gender;
	}
	public String getLastSN() {
		return lastSN;
	}
	public int getLoginAttempts() {
		return loginAttempts;
	}
	public String getLoginIP() {
		return loginIP;
	}
	public String getLoginSource() {
		return loginSource;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhone() {
		return phone;
	}
	public String getRemark() {
		return remark;
	}
	public String getSignature() {
		return signature;
	}
	/**
	 * Despite the is prefix, this returns the raw int, so callers must compare it to a value
	 * rather than use it directly as a condition.
	 */
	public int isSysStatus() {
		return sysStatus;
	}
	public String getUsername() {
		return username;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setCretorDate(String cretorDate) {
		this.cretorDate = cretorDate;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setCustomerSource(String customerSource) {
		this.customerSource = customerSource;
	}
	public void setDistributorID(String distributorID) {
		this.distributorID = distributorID;
	}
	public void setDistributorName(String distributorName) {
		this.distributorName = distributorName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEmailValidated(int emailValidated) {
		this.emailValidated = emailValidated;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setLastSN(String lastSN) {
		this.lastSN = lastSN;
	}
	public void setLoginAttempts(int loginAttempts) {
		this.loginAttempts = loginAttempts;
	}
	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}
	public void setLoginSource(String loginSource) {
		this.loginSource = loginSource;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setSysStatus(int sysStatus) {
		this.sysStatus = sysStatus;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * A null or empty balance is turned into "0" and written back to the field, so the first call
	 * changes the object's state and a later serialization carries "0". A blank string such as " "
	 * passes through unchanged.
	 */
	public String getMoney() {
		if (money==null||"".equals(money)) {
			money = "0";
		}
		return money;
	}
}
