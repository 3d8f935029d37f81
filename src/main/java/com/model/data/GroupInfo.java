/*
 * Cart row for a shop. BaseInfo supplies its id, name and choosed selection flag, and this class
 * adds the shop address, the delivery text and fee, the discount figures and the new-customer
 * terms. All of these are plain get/set fields with no calculation.
 */
package com.model.data;

import org.json.JSONArray;

/**
 * A shop of the shopping cart with its delivery and discount terms.
 */
public class GroupInfo extends BaseInfo {
	private String address;
	private String deliver;
	/**
	 * Each double reads 0.0 until it is set.
	 */
	private double deliverFee;
	private double discount;
	/**
	 * Kept as the raw JSONArray without parsing, and the getter hands out this same instance, so
	 * changes made by a caller show here too.
	 */
	private JSONArray fullDiscount;
	private String fullReduction;
	/**
	 * Held as a String rather than a boolean, so readers compare its text.
	 */
	private String isFirst;
	private double newCustomerDiscount;
	private double newCustomerLimit;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeliver() {
		return deliver;
	}

	public void setDeliver(String deliver) {
		this.deliver = deliver;
	}

	public double getDeliverFee() {
		return deliverFee;
	}

	public void setDeliverFee(double deliverFee) {
		this.deliverFee = deliverFee;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public JSONArray getFullDiscount() {
		return fullDiscount;
	}

	public void setFullDiscount(JSONArray fullDiscount) {
		this.fullDiscount = fullDiscount;
	}

	public String getFullReduction() {
		return fullReduction;
	}

	public void setFullReduction(String fullReduction) {
		this.fullReduction = fullReduction;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public double getNewCustomerDiscount() {
		return newCustomerDiscount;
	}

	public void setNewCustomerDiscount(double newCustomerDiscount) {
		this.newCustomerDiscount = newCustomerDiscount;
	}

	public double getNewCustomerLimit() {
		return newCustomerLimit;
	}

	public void setNewCustomerLimit(double newCustomerLimit) {
		this.newCustomerLimit = newCustomerLimit;
	}
}
