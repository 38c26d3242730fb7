/*
 * Holds one country's calling-rate entry as plain string fields with getters and setters, and is
 * serializable so an entry can be passed whole; lists of these arrive inside the country-and-cost
 * response wrappers.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

/**
 *
 * 每个国家分类的价格
 */
public class CountryAndCost implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7127255872478962970L;
    private String countryCode;//国家代号
    private String countryName;//国家名
    private String prices;	//一分钟接通以后收取的话费
	private String id;	//提交订单号
	private String backcall;	//买入价格
	private String sortLetters;//国家快的索引

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors are spelled BackCall but write and read the field backcall.
     */
    public void setBackCall(String backCall) {
        this.backcall = backCall;
    }
	
	public void setPrices(String prices) {
		this.prices = prices;
	}

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }


	public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getId() {
        return id;
    }
	
	public String getPrices() {
		return prices;
	}

    public String getBackCall() {
        return backcall;
    }

    public String getSortLetters()
    {
        return sortLetters;
    }
}
