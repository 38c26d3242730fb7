/*
 * Read-only holder for the auth answer: a success flag plus a nested DataEntity with the key and
 * secret, with getters and no setters.
 */
package cn.lorvotra.app.ui;

/**
 * 接口密钥 (POST /sys/auth): data.key and data.secret.
 */
public class Auth_Message {

    private boolean isSuccess;
    private DataEntity data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String key;
        private String secret;

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }
    }
}
