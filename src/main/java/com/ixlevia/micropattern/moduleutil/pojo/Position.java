/*
 * Integer rectangle given by its left and top corner plus its width and height, with the same
 * fields and constructor order as FacePosition. The empty constructor leaves all four values at
 * zero.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

public class Position {

	private int LeftEx;		//脸区域左顶点坐标
	private int TopEx;		//人脸区域上顶点坐标
	private int WidthEx;	//人脸区域长度
	private int HeightEx;	//人脸区域高度

	public Position() {

	}

	public Position(int left, int top, int width, int height) {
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
