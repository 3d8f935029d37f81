/*
 * Plain mutable holder for a rectangle's left, top, width and height, all zero by default.
 */
package com.example.mpidfacerecog_gz.vo;

public class Position {

	private int TopEx = 0;
	private int LeftEx = 0;
	private int WidthEx = 0;
	private int HeightEx = 0;
	
	public Position() {
	}

	/**
	 * Arguments come as left, top, width, height, which callers must match; no setter checks its
	 * value.
	 */
	public Position(int left, int top, int width, int height) {
		super();
		TopEx = top;
		LeftEx = left;
		WidthEx = width;
		HeightEx = height;
	}

	public int getLeftEx() {
		return LeftEx;
	}

	public void setLeftEx(int leftEx) {
		LeftEx = leftEx;
	}

	public int getTopEx() {
		return TopEx;
	}

	public void setTopEx(int topEx) {
		TopEx = topEx;
	}

	public int getWidthEx() {
		return WidthEx;
	}

	public void setWidthEx(int widthEx) {
		WidthEx = widthEx;
	}

	public int getHeightEx() {
		return HeightEx;
	}

	public void setHeightEx(int heightEx) {
		HeightEx = heightEx;
	}

}
