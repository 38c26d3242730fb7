/*
 * Serializable record of a shop's details: identity, name, active flag, phone numbers, address,
 * contact, description, logo path, registration time, category, owning customer and favourite
 * flag, all kept as strings. The getters and setters pass values through unchanged. The one
 * derived value is the logo thumbnail address, which is computed from the stored logo path by
 * PlatformUtils on each call rather than stored.
 */
package cn.lorvotra.app.core;

import cn.lorvotra.app.util.PlatformUtils;

import java.io.Serializable;

public class DemoBoundDevice implements Serializable {
    /**
     * Keep this unchanged while the field layout stays compatible, so serialized copies can still
     * be read back.
     */
    private static final long serialVersionUID = 3744638539033975332L;

    private String shop_id;
    private String shop_name;
    /**
     * The active and favourite flags are stored as text, not booleans, so callers compare strings
     * rather than test a boolean value.
     */
    private String shop_isactive;
    private String shop_address;
    private String shop_telephone;
    private String shop_mobile;
    private String shop_contact;
    private String shop_desc;
    /**
     * Stores the full logo path; the thumbnail form is derived from it in getShop_logo_path_thumb,
     * so changing this value also changes that result.
     */
    private String shop_logo_path;
    private String shop_regtime;
    private String category_id;
    private String customer_id;
    private String isFavorite;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_isactive() {
        return shop_isactive;
    }

    public void setShop_isactive(String shop_isactive) {
        this.shop_isactive = shop_isactive;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_telephone() {
        return shop_telephone;
    }

    public void setShop_telephone(String shop_telephone) {
        this.shop_telephone = shop_telephone;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getShop_contact() {
        return shop_contact;
    }

    public void setShop_contact(String shop_contact) {
        this.shop_contact = shop_contact;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getShop_logo_path() {
        return shop_logo_path;
    }

    public void setShop_logo_path(String shop_logo_path) {
        this.shop_logo_path = shop_logo_path;
    }

    public String getShop_regtime() {
        return shop_regtime;
    }

    public void setShop_regtime(String shop_regtime) {
        this.shop_regtime = shop_regtime;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Derives the thumbnail address each time from shop_logo_path through
     * PlatformUtils.getThumbUrl; nothing is cached, and what a null path yields depends on that
     * helper.
     */
    public String getShop_logo_path_thumb() {
        return PlatformUtils.getThumbUrl(shop_logo_path);
    }
}
