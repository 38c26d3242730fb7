/*
 * Data holder for a response envelope that carries error text, a success flag, a message and a
 * list of recharge records, with a plain getter and setter for each field. The nested DataEntity
 * mirrors one record. Every one of its fields is a String, even those the sample shows as numbers,
 * such as id or rechargeAmount, so callers must parse them themselves. No method checks or
 * converts values, and a list that was never set stays null rather than empty.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class AddMoneyLogWrapper {

	/**
	 * error : null isSuccess : true msg : success data : [{"creatorDate":"string",
	 * "creatorName":"string","creatorUserID":0,"id":0,"modifyDate":"string",
	 * "modifyID":0,"rechargeAmount":0,"rechargeChannel":0,
	 * "rechargeRoute":"string","rechargeTime":"string",
	 * "remark":"string","sysStatus":0,"userID":0,"userName":"string"}]
	 */

	private String error;
	/**
	 * Reached through getIsSuccess and setIsSuccess rather than isSuccess; the sample above shows
	 * true on success.
	 */
	private boolean isSuccess;
	private String msg;
	/**
	 * Null until setData is called; the given list reference is stored as is, so later changes the
	 * caller makes to that list show through getData.
	 */
	private List<DataEntity> data;

	public void setError(String error) {
		this.error = error;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	/**
	 * Returns false when never set, because a boolean field defaults to false.
	 */
	public boolean getIsSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * One recharge log entry; it is static, so it can be created without an AddMoneyLogWrapper
	 * instance.
	 */
	public static class DataEntity {
		/**
		 * creatorDate : string creatorName : string creatorUserID : 0 id : 0
		 * modifyDate : string modifyID : 0 rechargeAmount : 0 rechargeChannel
		 * : 0 rechargeRoute : string rechargeTime : string remark : string
		 * sysStatus : 0 userID : 0 userName : string
		 */

		private String creatorDate;
		private String creatorName;
		/**
		 * Numeric in the sample (0) but held as a String, as are id, modifyID, rechargeChannel,
		 * sysStatus and userID.
		 */
		private String creatorUserID;
		private String id;
		private String modifyDate;
		private String modifyID;
		/**
		 * The amount is held as text; convert it before arithmetic, since "39" plus "1" as strings
		 * gives "391".
		 */
		private String rechargeAmount;
		private String rechargeChannel;
		private String rechargeRoute;
		/**
		 * Kept exactly as received; nothing here parses the time or checks its format.
		 */
		private String rechargeTime;
		private String remark;
		private String sysStatus;
		private String userID;
		private String userName;

		public void setCreatorDate(String creatorDate) {
			this.creatorDate = creatorDate;
		}

		public void setCreatorName(String creatorName) {
			this.creatorName = creatorName;
		}

		public void setCreatorUserID(String creatorUserID) {
			this.creatorUserID = creatorUserID;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setModifyDate(String modifyDate) {
			this.modifyDate = modifyDate;
		}

		public void setModifyID(String modifyID) {
			this.modifyID = modifyID;
		}

		public void setRechargeAmount(String rechargeAmount) {
			this.rechargeAmount = rechargeAmount;
		}

		public void setRechargeChannel(String rechargeChannel) {
			this.rechargeChannel = rechargeChannel;
		}

		public void setRechargeRoute(String rechargeRoute) {
			this.rechargeRoute = rechargeRoute;
		}

		public void setRechargeTime(String rechargeTime) {
			this.rechargeTime = rechargeTime;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setSysStatus(String sysStatus) {
			this.sysStatus = sysStatus;
		}

		public void setUserID(String userID) {
			this.userID = userID;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getCreatorDate() {
			return creatorDate;
		}

		public String getCreatorName() {
			return creatorName;
		}

		public String getCreatorUserID() {
			return creatorUserID;
		}

		public String getId() {
			return id;
		}

		public String getModifyDate() {
			return modifyDate;
		}

		public String getModifyID() {
			return modifyID;
		}

		public String getRechargeAmount() {
			return rechargeAmount;
		}

		public String getRechargeChannel() {
			return rechargeChannel;
		}

		public String getRechargeRoute() {
			return rechargeRoute;
		}

		public String getRechargeTime() {
			return rechargeTime;
		}

		public String getRemark() {
			return remark;
		}

		public String getSysStatus() {
			return sysStatus;
		}

		public String getUserID() {
			return userID;
		}

		public String getUserName() {
			return userName;
		}
	}
}
