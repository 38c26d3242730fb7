/*
 * Holds one reserved data-plan order as 44 public fields, 43 of them Strings plus the boolean
 * discount, each also reachable through a plain getter and setter. Because the fields are public,
 * assigning them directly has the same effect as calling the setters; no accessor validates,
 * converts or copies anything. No constructor is declared, so a new instance starts with every
 * String null and discount false. Counts, amounts and dates all stay as text and nothing here
 * parses them. toString dumps every field for logging.
 */
package cn.lorvotra.app.TrafficMall.javabean;

/**
 * 已预订流量的订单实体
 */
public class Reserve_DataEntity
{
    //SIM卡sn
    public String SN;
    //使用开始时间
    public String beginDate;
    //活动国家码
    public String userCountry;
    //流量档位名称
    public String flowPlanName;
    //有效天数
    public String flowDays;
    //下单时间
    public String orderCreateDate;
    //订单id
    public String orderID;
    /**
     * Stored exactly as assigned; no default is set, so it stays null until a caller writes it.
     */
    public String remark;
    /**
     * limitValve and limitValue, on the next line, are separate fields whose names differ by one
     * letter. Each has its own getter, setter and toString entry, and nothing copies one into the
     * other, so read the one that was actually set.
     */
    public String limitValve;
    /**
     * Kept as text; code that treats it as a number must parse it and handle null or non-numeric
     * content itself.
     */
    public String limitValue;
    /**
     * Held as text, with no unit or format fixed by this class.
     */
    public String flowUsed;
    //流量折扣
    public boolean discount;
    //是否限速
    public String ifLimitSpeed;
    /**
     * Related to ifLimitSpeed only by name; setting either leaves the other unchanged.
     */
    public String limitSpeed;
    //订单状态编号
    public String orderStatus;
    //剩余分钟数
    public String minsRemaining;
    //剩余天数
    public String daysRemaining;

    //IMSI
    public String IMSI;


    public String getIMSI()
    {
        return IMSI;
    }

    /**
     * Writes the same public field that callers may also assign directly, with no check on the
     * value.
     */
    public void setIMSI(String IMSI)
    {
        this.IMSI = IMSI;
    }

    /**
     * Set independently of ifActivate; the class does not keep the two consistent.
     */
    public String activateDate;

    /**
     * Distinct from beginDate, though the names differ only in the case of one letter.
     * getBegindate and getBeginDate read different fields and toString prints both, so a value set
     * through one is not seen through the other.
     */
    public String begindate;

    /**
     * creatorDate and creatorDateString are two separate fields; neither is derived from the other
     * here, so updating one leaves the other as it was.
     */
    public String creatorDate;

    public String creatorDateString;

    public String creatorUserID;

    public String creatorUserName;

    public String customerID;

    public String customerName;

    public String enddate;

    public String factoryFlag;

    public String flowDealID;

    public String flowExpireDate;

    public String flowPlanID;


    /**
     * A flag held as a String, unlike the boolean discount, so its allowed values are not defined
     * here; compare it with equals, not ==.
     */
    public String ifActivate;

    /**
     * Same String-flag form as ifActivate, with no link between the two.
     */
    public String ifFinish;

    public String intradayDate;

    public String lastUpdateDate;


    /**
     * Paired with modifyDateString the same way creatorDate is paired with creatorDateString: two
     * independent fields.
     */
    public String modifyDate;

    public String modifyDateString;

    public String modifyUserID;

    /**
     * One of three status Strings, along with orderStatus and sysStatus; no relation among them is
     * enforced.
     */
    public String operatableStatus;

    /**
     * An amount kept as text, so any string or null is accepted; parsing and rounding are left to
     * the caller.
     */
    public String orderAmount;



    public String orderType;

    /**
     * The odd spelling is kept as is, and the getter and setter repeat it, so a rename means
     * changing the field, both accessors and the toString label together.
     */
    public String panlUserDate;

    /**
     * Same naming caveat as panlUserDate: the doubled capital C appears in the field, the
     * accessors and toString alike.
     */
    public String planUseDateCCount;


    public String sysStatus;

    public String getSN()
    {
        return SN;
    }

    public void setSN(String SN)
    {
        this.SN = SN;
    }

    public String getActivateDate()
    {
        return activateDate;
    }

    public void setActivateDate(String activateDate)
    {
        this.activateDate = activateDate;
    }

    public String getBeginDate()
    {
        return beginDate;
    }

    public void setBeginDate(String beginDate)
    {
        this.beginDate = beginDate;
    }

    /**
     * Reads begindate, not beginDate; the two getters differ only in the case of one letter.
     */
    public String getBegindate()
    {
        return begindate;
    }

    public void setBegindate(String begindate)
    {
        this.begindate = begindate;
    }

    public String getCreatorDate()
    {
        return creatorDate;
    }

    public void setCreatorDate(String creatorDate)
    {
        this.creatorDate = creatorDate;
    }

    /**
     * Returns the String form field as stored; it is not formatted from creatorDate.
     */
    public String getCreatorDateString()
    {
        return creatorDateString;
    }

    public void setCreatorDateString(String creatorDateString)
    {
        this.creatorDateString = creatorDateString;
    }

    public String getCreatorUserID()
    {
        return creatorUserID;
    }

    public void setCreatorUserID(String creatorUserID)
    {
        this.creatorUserID = creatorUserID;
    }

    public String getCreatorUserName()
    {
        return creatorUserName;
    }

    public void setCreatorUserName(String creatorUserName)
    {
        this.creatorUserName = creatorUserName;
    }

    public String getCustomerID()
    {
        return customerID;
    }

    public void setCustomerID(String customerID)
    {
        this.customerID = customerID;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    /**
     * Returns the stored text; nothing here computes remaining days from the date fields.
     */
    public String getDaysRemaining()
    {
        return daysRemaining;
    }

    public void setDaysRemaining(String daysRemaining)
    {
        this.daysRemaining = daysRemaining;
    }

    /**
     * A boolean getter with a get prefix rather than is; a fresh instance returns false.
     */
    public boolean getDiscount()
    {
        return discount;
    }

    public void setDiscount(boolean discount)
    {
        this.discount = discount;
    }

    public String getEnddate()
    {
        return enddate;
    }

    public void setEnddate(String enddate)
    {
        this.enddate = enddate;
    }

    public String getFactoryFlag()
    {
        return factoryFlag;
    }

    public void setFactoryFlag(String factoryFlag)
    {
        this.factoryFlag = factoryFlag;
    }

    public String getFlowDays()
    {
        return flowDays;
    }

    public void setFlowDays(String flowDays)
    {
        this.flowDays = flowDays;
    }

    public String getFlowDealID()
    {
        return flowDealID;
    }

    public void setFlowDealID(String flowDealID)
    {
        this.flowDealID = flowDealID;
    }

    public String getFlowExpireDate()
    {
        return flowExpireDate;
    }

    public void setFlowExpireDate(String flowExpireDate)
    {
        this.flowExpireDate = flowExpireDate;
    }

    public String getFlowPlanID()
    {
        return flowPlanID;
    }

    public void setFlowPlanID(String flowPlanID)
    {
        this.flowPlanID = flowPlanID;
    }

    public String getFlowPlanName()
    {
        return flowPlanName;
    }

    public void setFlowPlanName(String flowPlanName)
    {
        this.flowPlanName = flowPlanName;
    }

    public String getFlowUsed()
    {
        return flowUsed;
    }

    public void setFlowUsed(String flowUsed)
    {
        this.flowUsed = flowUsed;
    }

    public String getIfActivate()
    {
        return ifActivate;
    }

    public void setIfActivate(String ifActivate)
    {
        this.ifActivate = ifActivate;
    }

    public String getIfFinish()
    {
        return ifFinish;
    }

    public void setIfFinish(String ifFinish)
    {
        this.ifFinish = ifFinish;
    }

    /**
     * Returns the String flag as stored, not a boolean; test it with equals.
     */
    public String getIfLimitSpeed()
    {
        return ifLimitSpeed;
    }

    public void setIfLimitSpeed(String ifLimitSpeed)
    {
        this.ifLimitSpeed = ifLimitSpeed;
    }

    public String getIntradayDate()
    {
        return intradayDate;
    }

    public void setIntradayDate(String intradayDate)
    {
        this.intradayDate = intradayDate;
    }

    public String getLastUpdateDate()
    {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate)
    {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLimitSpeed()
    {
        return limitSpeed;
    }

    public void setLimitSpeed(String limitSpeed)
    {
        this.limitSpeed = limitSpeed;
    }

    /**
     * Returns limitValue; getLimitValve below returns the other field.
     */
    public String getLimitValue()
    {
        return limitValue;
    }

    public void setLimitValue(String limitValue)
    {
        this.limitValue = limitValue;
    }

    /**
     * Returns limitValve, not limitValue; the two accessor pairs sit next to each other and are
     * easy to swap by mistake.
     */
    public String getLimitValve()
    {
        return limitValve;
    }

    public void setLimitValve(String limitValve)
    {
        this.limitValve = limitValve;
    }

    /**
     * Returns the stored text only; no time arithmetic happens in this class.
     */
    public String getMinsRemaining()
    {
        return minsRemaining;
    }

    public void setMinsRemaining(String minsRemaining)
    {
        this.minsRemaining = minsRemaining;
    }

    public String getModifyDate()
    {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate)
    {
        this.modifyDate = modifyDate;
    }

    public String getModifyDateString()
    {
        return modifyDateString;
    }

    public void setModifyDateString(String modifyDateString)
    {
        this.modifyDateString = modifyDateString;
    }

    public String getModifyUserID()
    {
        return modifyUserID;
    }

    public void setModifyUserID(String modifyUserID)
    {
        this.modifyUserID = modifyUserID;
    }

    public String getOperatableStatus()
    {
        return operatableStatus;
    }

    public void setOperatableStatus(String operatableStatus)
    {
        this.operatableStatus = operatableStatus;
    }

    public String getOrderAmount()
    {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount)
    {
        this.orderAmount = orderAmount;
    }

    public String getOrderCreateDate()
    {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate)
    {
        this.orderCreateDate = orderCreateDate;
    }

    public String getOrderID()
    {
        return orderID;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    /**
     * Returns the status code as text; its valid codes are not listed here.
     */
    public String getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public String getPanlUserDate()
    {
        return panlUserDate;
    }

    public void setPanlUserDate(String panlUserDate)
    {
        this.panlUserDate = panlUserDate;
    }

    public String getPlanUseDateCCount()
    {
        return planUseDateCCount;
    }

    public void setPlanUseDateCCount(String planUseDateCCount)
    {
        this.planUseDateCCount = planUseDateCCount;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getSysStatus()
    {
        return sysStatus;
    }

    public void setSysStatus(String sysStatus)
    {
        this.sysStatus = sysStatus;
    }

    public String getUserCountry()
    {
        return userCountry;
    }

    /**
     * Overwrites the country code with whatever is passed, including null.
     */
    public void setUserCountry(String userCountry)
    {
        this.userCountry = userCountry;
    }

    /**
     * Prints all 44 fields as name='value', sorted by name with the upper-case IMSI and SN first.
     * Unset fields show as null, e.g. IMSI='null' on a fresh instance, and the boolean discount is
     * quoted like the Strings, as discount='false'.
     */
    @Override
    public String toString()
    {
        return "Reserve_DataEntity{" +
                "IMSI='" + IMSI + '\'' +
                ", SN='" + SN + '\'' +
                ", activateDate='" + activateDate + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", begindate='" + begindate + '\'' +
                ", creatorDate='" + creatorDate + '\'' +
                ", creatorDateString='" + creatorDateString + '\'' +
                ", creatorUserID='" + creatorUserID + '\'' +
                ", creatorUserName='" + creatorUserName + '\'' +
                ", customerID='" + customerID + '\'' +
                ", customerName='" + customerName + '\'' +
                ", daysRemaining='" + daysRemaining + '\'' +
                ", discount='" + discount + '\'' +
                ", enddate='" + enddate + '\'' +
                ", factoryFlag='" + factoryFlag + '\'' +
                ", flowDays='" + flowDays + '\'' +
                ", flowDealID='" + flowDealID + '\'' +
                ", flowExpireDate='" + flowExpireDate + '\'' +
                ", flowPlanID='" + flowPlanID + '\'' +
                ", flowPlanName='" + flowPlanName + '\'' +
                ", flowUsed='" + flowUsed + '\'' +
                ", ifActivate='" + ifActivate + '\'' +
                ", ifFinish='" + ifFinish + '\'' +
                ", ifLimitSpeed='" + ifLimitSpeed + '\'' +
                ", intradayDate='" + intradayDate + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", limitSpeed='" + limitSpeed + '\'' +
                ", limitValue='" + limitValue + '\'' +
                ", limitValve='" + limitValve + '\'' +
                ", minsRemaining='" + minsRemaining + '\'' +
                ", modifyDate='" + modifyDate + '\'' +
                ", modifyDateString='" + modifyDateString + '\'' +
                ", modifyUserID='" + modifyUserID + '\'' +
                ", operatableStatus='" + operatableStatus + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", orderCreateDate='" + orderCreateDate + '\'' +
                ", orderID='" + orderID + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", panlUserDate='" + panlUserDate + '\'' +
                ", planUseDateCCount='" + planUseDateCCount + '\'' +
                ", remark='" + remark + '\'' +
                ", sysStatus='" + sysStatus + '\'' +
                ", userCountry='" + userCountry + '\'' +
                '}';
    }
}
