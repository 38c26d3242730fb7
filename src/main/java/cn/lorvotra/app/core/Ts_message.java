package cn.lorvotra.app.core;

/**
 * 服务器时间差 (GET /sys/ts?ts=client seconds): data.diff is the difference the server reports.
 */
public class Ts_message {

    private boolean isSuccess;
    private DataEntity data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String diff;

        public String getDiff() {
            return diff;
        }
    }
}
