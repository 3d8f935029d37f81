package com.zc.hsxy.work_log.entity;

/**
 * One internship of the user in the practice log list, parsed by Gson; internStatus "0" means
 * still in practice.
 */
public class WorkLogList {
    private int id;
    private String stationName;
    private String companyName;
    /**
     * internStatus is a String, so compare it with "0", not 0.
     */
    private String internStatus;

    public int getId() {
        return id;
    }

    public String getStationName() {
        return stationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getInternStatus() {
        return internStatus;
    }
}
