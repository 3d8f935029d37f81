/*
 * Cart row for one goods line. It adds to BaseInfo's id, name and choosed flag the variant text
 * (color, size, newClasses), the image url, shopCarId, the prices, the quantity and the inventory.
 */
package com.model.data;

/**
 * One goods line of the shopping cart.
 */
public class ProductInfo extends BaseInfo {
	private String color;
	private String size;
	private String newClasses;
	private String imageUrl;
	/**
	 * Kept apart from the inherited id, so the cart entry and the goods each keep their own
	 * identifier.
	 */
	private String shopCarId;
	private double price;
	/**
	 * Has a setter only; nothing in this class reads it back.
	 */
	private double markPrice;
	/**
	 * count and inventory are not checked against each other here.
	 */
	private int count;
	private int inventory;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNewClasses() {
		return newClasses;
	}

	public void setNewClasses(String newClasses) {
		this.newClasses = newClasses;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShopCarId() {
		return shopCarId;
	}

	public void setShopCarId(String shopCarId) {
		this.shopCarId = shopCarId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setMarkPrice(double markPrice) {
		this.markPrice = markPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
}
