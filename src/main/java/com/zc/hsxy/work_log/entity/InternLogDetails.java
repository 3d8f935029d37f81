/*
 * Groups three plain holders, with no state of its own. PublishBean and RemarkBean parse
 * themselves from JSON text through Gson, while LogsBean is built through its constructor.
 */
package com.zc.hsxy.work_log.entity;

import com.google.gson.Gson;

/**
 * The parts of the InternLog_GetInternLog answer: the posting (publish), the log entries (logs)
 * and the teacher's remark.
 */
public class InternLogDetails {

    public static class PublishBean {
        private int id;
        private String companyName;
        private String stationName;

        /**
         * Creates a new Gson on each call. A null or empty string returns null, and malformed JSON
         * throws JsonSyntaxException.
         */
        public static PublishBean objectFromData(String str) {
            return new Gson().fromJson(str, PublishBean.class);
        }

        public int getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getStationName() {
            return stationName;
        }
    }

    public static class LogsBean {
        private long createDate;
        private int id;
        private String logger;
        private int internPublishId;
        private int userId;
        private String userName;

        /**
         * Fills every field at once; the class has getters only for the date and the log text.
         */
        public LogsBean(long createDate, int id, String logger, int internPublishId, int userId, String userName) {
            this.createDate = createDate;
            this.id = id;
            this.logger = logger;
            this.internPublishId = internPublishId;
            this.userId = userId;
            this.userName = userName;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getLogger() {
            return logger;
        }
    }

    public static class RemarkBean {
        private String remark;
        private long createDate;

        /**
         * Works like PublishBean.objectFromData: null or empty input gives null.
         */
        public static RemarkBean objectFromData(String str) {
            return new Gson().fromJson(str, RemarkBean.class);
        }

        public String getRemark() {
            return remark;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
