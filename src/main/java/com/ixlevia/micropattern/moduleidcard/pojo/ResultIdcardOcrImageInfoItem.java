/*
 * One entry of the body's ucInfoList: an image name and its score, the score kept as a string and
 * never parsed here.
 */
package com.ixlevia.micropattern.moduleidcard.pojo;

public class ResultIdcardOcrImageInfoItem {
	/**
	 * Package-private, so other classes in this package can read and write these fields directly.
	 */
	String imageName;
	String ucScore;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getUcScore() {
		return ucScore;
	}

	public void setUcScore(String ucScore) {
		this.ucScore = ucScore;
	}

	@Override
	public String toString() {

		return "IdcardOcrImageInfoItem [imageName=" + imageName + ", ucScore="
				+ ucScore + "]";
	}

}
