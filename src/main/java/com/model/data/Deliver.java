/*
 * Holds an order's delivery address, receiver name, phone and building, filled through the
 * four-argument constructor or the setters. building can be set here but has no getter in this
 * class.
 */
package com.model.data;

/**
 * Delivery address of an order.
 */
public class Deliver {
	private String address;
	private String name;
	private String phone;
	private String building;

	public Deliver() {
	}

	public Deliver(String address, String name, String phone, String building) {
		this.address = address;
		this.name = name;
		this.phone = phone;
		this.building = building;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setBuilding(String building) {
		this.building = building;
	}
}
