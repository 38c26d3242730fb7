package cn.lorvotra.app.core;

import java.io.Serializable;

/**
 * 固定套餐 (GET /plans). Serializable because it is passed as the Intent extra "meal_info".
 */
public class BandwidthPlan implements Serializable {

    private static final long serialVersionUID = -3309437316562219385L;

    private String name;
    private String img;// 图片地址
    private String amount;// 价格(元)
    private int days;// 天数
    private String createdAt;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getAmount() {
        return amount;
    }

    public int getDays() {
        return days;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
