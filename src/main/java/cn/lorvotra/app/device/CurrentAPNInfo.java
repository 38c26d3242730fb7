/*
 * Mutable record of one APN entry: its id, display name, APN string, and whether it is the
 * selected entry. All four values come in through the constructor, and each can be changed later
 * by its setter.
 */
package cn.lorvotra.app.device;

/**
 * 当前APN选项，封装了APNID和APN地址
 */
public class CurrentAPNInfo {
	private String apnId;
    private String apnName;
    private String apn;
    private boolean isSelected = false;
    /**
     * Stores the arguments as given, with no null checks. The field initializer for isSelected is
     * always overwritten here by the passed flag.
     */
    public CurrentAPNInfo(String mAPNID, String mApnName, String mApn,boolean mIsSelected) {
    	apnId = mAPNID;
        apnName = mApnName;
        apn = mApn;
        isSelected = mIsSelected;
    }
    public String getApnId() {
        return apnId;
    }
    public String getApnName() {
        return apnName;
    }
    public String getApn() {
        return apn;
    }

    /**
     * 获取状态
     */
    public boolean getIsSelected() {
        return isSelected;
    }
    
    public void setApnId(String apnId) {
    	this.apnId =  apnId;
    }
    
    public void setApnName(String apnName) {
    	this.apnName = apnName;
    }
    
    public void setApn(String apn) {
    	this.apn = apn;
    }
    
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
