/*
 * Pairs a success flag with the ClientInfo account returned by the account-creation and lookup
 * requests.
 */
package cn.lorvotra.app.core;

/**
 * 网络电话账号包装类 (POST /wifires/createClient, /wifires/getClientNumData).
 */
public class ClientInfoWrapper {

    private boolean isSuccess;
    private ClientInfo data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public ClientInfo getData() {
        return data;
    }
}
