package com.zc.hsxy.entity;

/**
 * One campus-card business record of the OneCardSolutionList "items" (read by Gson).
 */
public class OneCardSolutionEntity {
	private int code;
	private String describe;
	private String opFare;
	/**
	 * The raw number from the answer, not a date; a missing key leaves 0.
	 */
	private long createDate;

	public int getCode() {
		return code;
	}

	public String getDescribe() {
		return describe;
	}

	public String getOpFare() {
		return opFare;
	}

	public long getCreateDate() {
		return createDate;
	}
}
