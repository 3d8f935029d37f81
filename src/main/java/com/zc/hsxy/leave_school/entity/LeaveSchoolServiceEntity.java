/*
 * Holds the service entries of one answer, each with a name, icon, colour and URL kept as received
 * strings. items is null when the key is absent, so callers must check before looping.
 */
package com.zc.hsxy.leave_school.entity;

import java.util.List;

/**
 * LeaveSchoolGetLeaveSchoolServiceInfo answer, read with Gson: field names are the server keys.
 */
public class LeaveSchoolServiceEntity {
    private List<ServiceInfo> items;

    public List<ServiceInfo> getItems() {
        return items;
    }

    public static class ServiceInfo {
        private String name;
        private String icon;
        private String color;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getUrl() {
            return url;
        }
    }
}
