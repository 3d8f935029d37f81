/*
 * Top-level ID card OCR result made of a head and a body, each set separately.
 */
package com.ixlevia.micropattern.moduleidcard.pojo;

/**
 * 	身份证识别，返回结果
 */
public class ResultIdcardOcr {
	private ResultIdcardOcrHead head;
	private ResultIdcardOcrBody body;

	/**
	 * Calls toString on head and body directly, so it throws NullPointerException unless both have
	 * been set.
	 */
	@Override
	public String toString() {
		return "ResultIdcardOcr [head=" + head.toString() + ", body=" + body.toString() + "]";
	}

	public ResultIdcardOcrHead getHead() {
		return head;
	}

	public void setHead(ResultIdcardOcrHead head) {
		this.head = head;
	}

	public ResultIdcardOcrBody getBody() {
		return body;
	}

	public void setBody(ResultIdcardOcrBody body) {
		this.body = body;
	}

}
