/*
 * Device list reply: a success flag and entries that each keep only the SN string.
 */
package cn.lorvotra.app.TrafficMall.javabean;

import java.util.List;

/**
 * 用户的设备 (POST /wifires/getMyDevice).
 */
public class GetMyDevice {

    private boolean isSuccess;
    private List<DataEntity> data;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Named exactly as the JSON key, since Gson matches by field name.
         */
        private String SN;

        public String getSN() {
            return SN;
        }
    }
}
