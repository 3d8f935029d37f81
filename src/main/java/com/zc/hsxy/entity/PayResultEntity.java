package com.zc.hsxy.entity;

import java.io.Serializable;

/**
 * An order to pay as the pay screen gets it in its "tyfw_entity" extra: the "item" of the
 * order-saving answer (read by Gson).
 */
public class PayResultEntity implements Serializable {
	private Item item;

	public Item getItem() {
		return item;
	}

	/**
	 * Item is Serializable too, so the whole order can go in the "tyfw_entity" extra.
	 */
	public static class Item implements Serializable {
		private String orderNum;
		private String description;
		private double money;

		public String getOrderNum() {
			return orderNum;
		}

		public String getDescription() {
			return description;
		}

		public double getMoney() {
			return money;
		}
	}
}
