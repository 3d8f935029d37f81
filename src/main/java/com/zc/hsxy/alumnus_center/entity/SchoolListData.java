package com.zc.hsxy.alumnus_center.entity;

/**
 * A school organisation, parsed by Gson; ownerId is the information item opened on a tap.
 */
public class SchoolListData {
	private String name;
	private String image;
	/**
	 * A primitive long, so a missing ownerId stays 0.
	 */
	private long ownerId;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public long getOwnerId() {
		return ownerId;
	}
}
