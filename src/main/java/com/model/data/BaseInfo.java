package com.model.data;

/**
 * A row of the shopping cart: a shop (GroupInfo) or one of its goods (ProductInfo).
 */
public class BaseInfo {
	protected String id;
	protected String name;
	/**
	 * Cart checked state; false until set, for shops and goods alike.
	 */
	protected boolean choosed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
