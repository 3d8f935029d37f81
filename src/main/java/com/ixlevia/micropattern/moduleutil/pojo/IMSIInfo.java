/*
 * Serializable holder, with public fields, for a chip name and two IMEI and IMSI string pairs.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class IMSIInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String chipName;
	public String imei_1;
	public String imsi_1;
	public String imei_2;
	public String imsi_2;
}
