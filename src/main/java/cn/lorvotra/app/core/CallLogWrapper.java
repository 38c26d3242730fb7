/*
 * Holds the call-log reply: a list of calls whose number, time, duration in seconds and charge all
 * arrive as strings, so any sum or comparison of them needs parsing first.
 */
package cn.lorvotra.app.core;

import java.util.List;

/**
 * 通话记录 (POST /wifires/callAccountlog).
 */
public class CallLogWrapper {

    /**
     * Stays null unless the reply fills it, so check it before iterating.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String called;// 被叫号码
        private String createDate;// yyyy-MM-dd HH:mm:ss
        private String length;// 通话秒数
        private String money;// 话费(元)

        public String getCalled() {
            return called;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getLength() {
            return length;
        }

        public String getMoney() {
            return money;
        }
    }
}
