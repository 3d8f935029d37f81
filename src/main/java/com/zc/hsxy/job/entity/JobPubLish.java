/*
 * One posting with its header fields and a list of items to fill in. Being Serializable, the
 * posting and its nested items can be put into an Intent or Bundle extra. Every field except an
 * item's addText is read-only after parsing.
 */
package com.zc.hsxy.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One internship posting with its audit state and the items an application must fill in,
 * parsed by Gson from the InternPublish answer.
 */
public class JobPubLish implements Serializable {

    /**
     * Numeric keys that are missing leave id and headcount at 0.
     */
    private int id;
    private String stationName;
    private String companyName;
    private int headcount;
    private String linkman;
    private String payment;
    private String contactWay;
    private String contactMail;
    private String workTime;
    private String workSite;
    /**
     * Stored as the number received; nothing here converts its unit.
     */
    private long publishTime;
    private String introduce;
    private String state;
    private String auditStatus;
    /**
     * Null when the answer has no "items" key, so code that loops over it must check first.
     */
    private List<ItemsBean> items;

    public int getId() {
        return id;
    }

    public String getStationName() {
        return stationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getHeadcount() {
        return headcount;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getPayment() {
        return payment;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getContactMail() {
        return contactMail;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getWorkSite() {
        return workSite;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getState() {
        return state;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {

        private String id;
        private String name;
        private String type;
        private String addText;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getAddText() {
            return addText;
        }

        /**
         * addText is the only writable field. It can hold text filled in after parsing while the
         * rest of the item stays as received.
         */
        public void setAddText(String addText) {
            this.addText = addText;
        }
    }
}
