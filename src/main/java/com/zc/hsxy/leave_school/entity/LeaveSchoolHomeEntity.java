package com.zc.hsxy.leave_school.entity;

import java.util.List;

/**
 * "items" of the LeaveSchoolHomeActivity answer, read with Gson: field names are the server keys.
 */
public class LeaveSchoolHomeEntity {
    private String next;
    private String tip;
    /**
     * Both lists are null when their keys are missing from the answer.
     */
    private List<Modules> needKnow;
    private List<Modules> selfService;

    public String getNext() {
        return next;
    }

    public String getTip() {
        return tip;
    }

    public List<Modules> getNeedKnow() {
        return needKnow;
    }

    public List<Modules> getSelfService() {
        return selfService;
    }

    public static class Modules {
        /**
         * A boxed Long, so a missing id stays null rather than 0.
         */
        private Long id;
        private String name;
        private String icon;
        // "1" web page, "2" service list, "zxzx" online consult
        private String type;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }
    }
}
