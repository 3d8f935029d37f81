/*
 * Header of an OCR response: requesting user and unit ids, the responding system id, and the
 * service code and function, all plain strings with simple getters and setters. Nothing is
 * validated, and any field may stay null.
 */
package com.ixlevia.micropattern.moduleidcard.pojo;

public class ResultIdcardOcrHead {
	private String reqUserId;
	private String reqUnitId;
	private String rspSysId;
	private String serviceCode;
	private String serviceFun;

	public String getReqUserId() {
		return reqUserId;
	}

	public void setReqUserId(String reqUserId) {
		this.reqUserId = reqUserId;
	}

	public String getReqUnitId() {
		return reqUnitId;
	}

	public void setReqUnitId(String reqUnitId) {
		this.reqUnitId = reqUnitId;
	}

	public String getRspSysId() {
		return rspSysId;
	}

	public void setRspSysId(String rspSysId) {
		this.rspSysId = rspSysId;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceFun() {
		return serviceFun;
	}

	public void setServiceFun(String serviceFun) {
		this.serviceFun = serviceFun;
	}

	/**
	 * String concatenation renders unset fields as "null", so this works on a partly filled head.
	 */
	@Override
	public String toString() {
		return "ResultIdcardOcrHead [reqUserId=" + reqUserId + ", reqUnitId=" + reqUnitId + ", rspSysId=" + rspSysId
				+ ", serviceCode=" + serviceCode + ", serviceFun=" + serviceFun + "]";
	}

}
