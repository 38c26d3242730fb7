/*
 * Response envelope for version data that holds error text, a success flag, a message and a nested
 * record of version, download link, log and level. Unlike AppVersionInfo, every field has a
 * setter, and the level is an Integer rather than a String.
 */
package cn.lorvotra.app.core;

public class AppVersionWrapper {

    /**
     * error : null
     * isSuccess : true
     * msg : success
     * data : {"version":"版本号","downLink":"APK下载地址","log":"版本更新信息","level":"是否强制更新"}
     */

    private String error;
    private boolean isSuccess;
    private String msg;
    private DataEntity data;

    public void setError(String error) {
        this.error = error;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The field names here are log and level, matching the sample keys, not updateLog and
     * updateLevel as in AppVersionInfo.
     */
    public static class DataEntity {
        /**
         * version : 版本号
         * downLink : APK下载地址
         * log : 版本更新信息
         * level : 是否强制更新
         */

        private String version;
        private String downLink;
        private String log;
        /**
         * A boxed Integer, so getLevel returns null when the level is absent; unboxing that null
         * into an int throws NullPointerException.
         */
        private Integer level;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setDownLink(String downLink) {
            this.downLink = downLink;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public String getVersion() {
            return version;
        }

        public String getDownLink() {
            return downLink;
        }

        public String getLog() {
            return log;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }
    }
}
