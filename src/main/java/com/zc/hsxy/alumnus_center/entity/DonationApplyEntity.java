package com.zc.hsxy.alumnus_center.entity;

/**
 * One field of a donation form, parsed by Gson from the "items" array: type 0 text, 1 long text,
 * 2 mobile, 3 email, 4 amount, 5 title; value is what the user typed, result the submitted answer.
 */
public class DonationApplyEntity {
	private long id;
	private String name;
	private int type;
	private boolean required;
	private String value;
	private String result;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The only setter: value holds the user's input while the other fields stay as parsed.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getResult() {
		return result;
	}
}
