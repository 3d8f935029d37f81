/*
 * Plain holder for a face rectangle in an image, given by its left and top corner plus its width
 * and height as integers. The four-argument constructor takes them in left, top, width, height
 * order, and the empty constructor leaves all four at zero.
 */
package com.ixlevia.micropattern.moduleutil.pojo;

public class FacePosition {

	private int LeftEx;		//图片的人脸区域左顶点
	private int TopEx;		//图片的人脸区域上顶点
	private int WidthEx;	//图片的人脸区域长度
	private int HeightEx;	//图片的人脸区域高度

	public FacePosition() {

	}

	public FacePosition(int left, int top, int width, int height) {
		this.TopEx = top;
		this.LeftEx= left;
		this.WidthEx = width;
		this.HeightEx = height;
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
