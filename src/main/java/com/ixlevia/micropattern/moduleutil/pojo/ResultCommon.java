/*
 * Serializable result that holds only a result string and an error string.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class ResultCommon implements Serializable{
	private static final long serialVersionUID = 1L;

	public String result;
	public String errinfo;
}
