/*
 * Serializable record of a location fix holding time, longitude, latitude and address, all kept as
 * strings exactly as given, with no parsing or checking. The fixed serialVersionUID of 1 keeps
 * serialized copies readable as long as the fields stay the same. The values are set through the
 * constructor and can be replaced through the setters.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

import java.io.Serializable;

public class GPSInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private String mTime;
	private String mLongitude;
	private String mLatitude;
	private String mAddr;

	public GPSInfo(String mTime, String mLongitude, String mLatitude,
			String mAddr) {
		super();
		this.mTime = mTime;
		this.mLongitude = mLongitude;
		this.mLatitude = mLatitude;
		this.mAddr = mAddr;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	public String getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getmAddr() {
		return mAddr;
	}

	public void setmAddr(String mAddr) {
		this.mAddr = mAddr;
	}
}
