/*
 * Serializable result with an error number, a message and a nested entity that holds phone,
 * prefix, province, city, supplier and suit strings. The entity is a non-static inner class.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class ResultEntertainmentQueryPhoneLocation implements Serializable{
    private static final long serialVersionUID = 1L;

    public String errNum;
    public String retMsg;
    public IDPhoneEntity retData;

    public class IDPhoneEntity {
        public String suit;
        public String phone;
        public String prefix;
        public String province;
        public String city;
        public String supplier;
    }

}
