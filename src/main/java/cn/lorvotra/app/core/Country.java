package cn.lorvotra.app.core;

import java.io.Serializable;

/**
 * 套餐地区 (GET /countries). Serializable because the list is cached in the preferences.
 */
public class Country implements Serializable {

    private static final long serialVersionUID = 6160716281853374529L;

    private String _id;
    private String name;
    private int code;// 0 = 全部
    private boolean selected;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }
}
