/*
 * Holds an amount and its discount amount, and orders instances by the whole-number part of the
 * amount.
 */
package com.zc.hsxy.entity;

public class FullDiscountEntity implements Comparable<FullDiscountEntity>
{
	private double amount;
	private double discountAamount;

	public FullDiscountEntity(double amount,double discountAamount){
		this.amount=amount;
		this.discountAamount=discountAamount;
	}

	public double getDiscountAamount() {
		return discountAamount;
	}


	public void setDiscountAamount(double discountAamount) {
		this.discountAamount = discountAamount;
	}


	public double getAmount() {
		return amount;
	}


	public void setAmount(double amount) {
		this.amount = amount;
	}

	//按金额整数部分从小到大进行排列
	@Override
	public int compareTo(FullDiscountEntity another) {
		// Amounts are truncated before subtracting: 99.9 versus 99.1 gives 0, and 50.5 versus
		// 100.0 gives -50.
		return (int)this.getAmount()-(int)another.getAmount();
	}
}
