/*
 * Serializable result with an integer error code, a reason and a result string.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class ResultEntertainmentQueryHuoXingWen  implements Serializable{
	private static final long serialVersionUID = 1L;

	public int    error_code;
	public String reason;
	public String result;
}
