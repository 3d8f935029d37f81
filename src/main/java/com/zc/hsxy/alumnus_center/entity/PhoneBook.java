package com.zc.hsxy.alumnus_center.entity;

/**
 * A phone book entry: id, name and type.
 */
public class PhoneBook {
	private int id;
	private String name;
	private String type;

	/**
	 * All three fields are fixed here; there are no setters.
	 */
	public PhoneBook(int id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}
}
