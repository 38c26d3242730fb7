/*
 * Data holder for a response envelope that carries error text, a success flag, a message and a
 * single recharge record rather than a list. Its nested DataEntity has the same fourteen fields as
 * the log variant, all held as Strings, so numeric-looking values such as rechargeAmount arrive as
 * text. Setters store values directly and getters return them unchanged. Nothing here checks that
 * data is present when isSuccess is true.
 */
package cn.lorvotra.app.core;

public class AddMoneyWrapper {


    /**
     * error : null
     * isSuccess : true
     * msg : success
     * data : {"creatorDate":"string","creatorName":"string","creatorUserID":0,"id":0,"modifyDate":"string","modifyID":0,"rechargeAmount":0,"rechargeChannel":0,"rechargeRoute":"string","rechargeTime":"string","remark":"string","sysStatus":0,"userID":0,"userName":"string"}
     */

    private String error;
    /**
     * Defaults to false, so an envelope whose success field was never set reads as a failure
     * through getIsSuccess.
     */
    private boolean isSuccess;
    private String msg;
    /**
     * A single record, not a list; it is null if the response left it out or setData was never
     * called.
     */
    private DataEntity data;

    public void setError(String error) {
        this.error = error;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Returns the raw error text; the sample shows it as null on success.
     */
    public String getError() {
        return error;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * A separate class from AddMoneyLogWrapper.DataEntity despite identical fields, so a value
     * cannot move between the two without copying each field.
     */
    public static class DataEntity {
        /**
         * creatorDate : string
         * creatorName : string
         * creatorUserID : 0
         * id : 0
         * modifyDate : string
         * modifyID : 0
         * rechargeAmount : 0
         * rechargeChannel : 0
         * rechargeRoute : string
         * rechargeTime : string
         * remark : string
         * sysStatus : 0
         * userID : 0
         * userName : string
         */

        private String creatorDate;
        private String creatorName;
        /**
         * The creator user id is kept as a String, although the sample gives 0.
         */
        private String creatorUserID;
        private String id;
        private String modifyDate;
        private String modifyID;
        /**
         * The recharge amount is held as text; parse it before comparing, because string order
         * puts "100" before "39".
         */
        private String rechargeAmount;
        /**
         * Numeric in the sample but stored as a String, so a check against 0 must compare with "0"
         * or parse first.
         */
        private String rechargeChannel;
        private String rechargeRoute;
        /**
         * The recharge time is kept verbatim; no date parsing happens in this class.
         */
        private String rechargeTime;
        private String remark;
        /**
         * The system status is held as text, and nothing here maps its values to meanings.
         */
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
