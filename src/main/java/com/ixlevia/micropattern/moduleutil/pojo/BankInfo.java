package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

/** One entry of ResultBank.bankList. */
public class BankInfo implements Serializable {
	/**
	 * A fixed id lets serialized instances be read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
}
