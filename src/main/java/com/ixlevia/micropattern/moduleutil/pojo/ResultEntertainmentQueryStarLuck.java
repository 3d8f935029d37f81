/*
 * Serializable flat result, all in public fields, made of strings for a name, dates, a summary and
 * several rated areas, plus integer number and error code fields.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class ResultEntertainmentQueryStarLuck implements Serializable{
    private static final long serialVersionUID = 1L;

    public String QFriend;
    public String all;
    public String color;
    public String datetime;
    public String health;
    public String love;
    public String money;
    public String name;
    public int number;
    public String resultcode;
    public String summary;
    public String work;
    public String date;
    public int    error_code;
}
