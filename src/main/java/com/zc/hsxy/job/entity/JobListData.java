/*
 * Holds one job posting as plain fields with getters and setters. JobListAdapter reads
 * stationName, headcount, publishTime and introduce from it for each row. It shares its first
 * thirteen fields with JobHistoryData but has no auditStatus, and adds schoolCode, createDate,
 * needApproval and items. Unlike JobHistoryData it declares no factory method, so the shown code
 * fills instances only through setters.
 */
package com.zc.hsxy.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization uses the default value computed from the
 * class's shape.
 */
public class JobListData implements Serializable {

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
     * Utils.getCurrentDate formats this value for the row; the adapter does not read createDate.
     */
    private long publishTime;
    private String introduce;
    private String schoolCode;
    private long createDate;
    private String needApproval;
    /**
     * The element type is left open, so code that reads items must cast each element, and setItems
     * accepts a list of any element type.
     */
    private List<?> items;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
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

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getNeedApproval() {
        return needApproval;
    }

    public void setNeedApproval(String needApproval) {
        this.needApproval = needApproval;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this object.
     */
    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }
}
