/*
 * Carries one job-history record as plain fields with getters and setters. objectFromData builds
 * it from JSON, and JobHistoryAdapter reads it for each row. The adapter uses stationName,
 * headcount, publishTime, introduce and auditStatus.
 */
package com.zc.hsxy.job.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class JobHistoryData implements Serializable{

    private int id;
    private String stationName;
    private String companyName;
    private String working;
    private int headcount;
    private String linkman;
    private String payment;
    private String contactWay;
    private String contactMail;
    private String workTime;
    private String workSite;
    /**
     * Passed unchanged to Utils.getCurrentDate, which turns it into the date text shown on the
     * row.
     */
    private long publishTime;
    private String introduce;
    /**
     * The adapter compares it with the strings "0" to "3"; null or any other value leaves the
     * badge drawable as it was.
     */
    private String auditStatus;//0未审批  1不通过 2通过 3已安排
    /**
     * A new Gson instance maps JSON keys onto fields of the same name. Absent keys leave 0, 0L or
     * null in the matching fields, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static JobHistoryData objectFromData(String str) {

        return new Gson().fromJson(str, JobHistoryData.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    public int getHeadcount() {
        return headcount;
    }

    public void setHeadcount(int headcount) {
        this.headcount = headcount;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkSite() {
        return workSite;
    }

    public void setWorkSite(String workSite) {
        this.workSite = workSite;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

}
