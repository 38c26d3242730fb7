/*
 * Carries the number and password of a customer's internet-phone account, read only through
 * getters.
 */
package cn.lorvotra.app.core;

/**
 * 网络电话账号 of a customer.
 */
public class ClientInfo {

    private String clientNumber;
    private String clientPwd;

    public String getClientNumber() {
        return clientNumber;
    }

    public String getClientPwd() {
        return clientPwd;
    }
}
