/*
 * Holds one online exam and its questions as parsed by Gson, in the nested QuestionBean and
 * OptionsBean classes. Almost every field is read-only; the setters exist only for the two check
 * counters and an option's isCheck, so the answering screen can record choices in place. The outer
 * class and both nested classes are Serializable, so the whole tree can travel in an Intent.
 */
package com.zc.hsxy.teaching_center.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 在线考试 (the "item" of OnlineExam_OnlineExamInfos, read with Gson); passed between screens as
 * Serializable.
 */
public class OnlineExamEntity implements Serializable {
    private String examId;
    private String title;
    private String year;
    private String semester;
    private String examDate;
    private String score;
    private int isPass;
    private int allNum;
    private int singleNum;
    private int multipleNum;
    /**
     * One of the two counters that can be changed after parsing; multipleCheckNum is the other.
     */
    private int singleCheckNum;
    private int multipleCheckNum;
    /**
     * The exam's question list, filled from "item"; it is null when the JSON lacks that key.
     */
    private List<QuestionBean> item;

    public String getExamId() {
        return examId;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getSemester() {
        return semester;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getScore() {
        return score;
    }

    public int getIsPass() {
        return isPass;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getSingleNum() {
        return singleNum;
    }

    public int getMultipleNum() {
        return multipleNum;
    }

    public int getSingleCheckNum() {
        return singleCheckNum;
    }

    public void setSingleCheckNum(int singleCheckNum) {
        this.singleCheckNum = singleCheckNum;
    }

    public int getMultipleCheckNum() {
        return multipleCheckNum;
    }

    public void setMultipleCheckNum(int multipleCheckNum) {
        this.multipleCheckNum = multipleCheckNum;
    }

    public List<QuestionBean> getItem() {
        return item;
    }

    /**
     * Static, so Gson can build it without an outer instance. It must stay Serializable, or
     * serializing the exam throws NotSerializableException.
     */
    public static class QuestionBean implements Serializable {
        private String id;
        private String problem;
        private int type; // 0单选 1多选
        /**
         * Null when the JSON has no options for this question.
         */
        private List<OptionsBean> options;

        public String getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }

        public int getType() {
            return type;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean implements Serializable {
            private String id;
            private String optionValue;
            /**
             * The only option field with a setter, so it can change after parsing; isTrue stays as
             * parsed.
             */
            private int isCheck;
            private int isTrue;

            public String getId() {
                return id;
            }

            public String getOptionValue() {
                return optionValue;
            }

            public int getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(int isCheck) {
                this.isCheck = isCheck;
            }

            public int getIsTrue() {
                return isTrue;
            }
        }
    }
}
