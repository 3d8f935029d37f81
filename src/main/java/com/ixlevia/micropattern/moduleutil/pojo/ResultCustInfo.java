/*
 * Serializable result with result and error strings plus a user id.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class ResultCustInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	public String result;
	public String errinfo;
	public String userId;
}
