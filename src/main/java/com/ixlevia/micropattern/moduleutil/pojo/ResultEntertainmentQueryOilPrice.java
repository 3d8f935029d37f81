/*
 * Serializable result with a response code and an error string plus a body, which holds a return
 * code and a list of price records made of string fields. The nested classes are non-static inner
 * classes, so each of their instances belongs to an enclosing result object.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;
import java.util.List;

public class ResultEntertainmentQueryOilPrice implements Serializable{
    private static final long serialVersionUID = 1L;

    public String showapi_res_code;
    public String showapi_res_error;
    public OilPriceBodyEntity showapi_res_body;

    public class OilPriceBodyEntity{
        public String ret_code;
        public List<OilPriceEntity> list;
    }

    public class OilPriceEntity{
        public String p90;
        public String ct;
        public String prov;
        public String p97;
        public String p93;
        public String p0;
    }

}
