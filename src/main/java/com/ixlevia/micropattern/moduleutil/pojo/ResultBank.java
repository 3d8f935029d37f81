/*
 * Serializable result with result and error strings plus a list of BankInfo entries.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;
import java.util.List;

public class ResultBank implements Serializable{
	private static final long serialVersionUID = 1L;

	public String result;
	public String errinfo;
	public List<BankInfo> bankList;
}
