/*
 * Immutable pair of a contact's display name and phone number, both set once in the constructor.
 */
package cn.lorvotra.app.interphone;

/**
 * 联系人：通讯录中的一个姓名和号码
 */
public class SortModel {

    private String name;
    private String phone;

    public SortModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
