/*
 * Serializable result with result and error strings plus user, log, request table and customer
 * identifiers and a customer flag.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class ResultVerifyVerifyCode implements Serializable{
	private static final long serialVersionUID = 1L;

	public String result;
	public String errinfo;
	public String userId;
	public String tsubLogID;
	public String requestTableID;
	public String customerId;
	public String custFlag;
}
