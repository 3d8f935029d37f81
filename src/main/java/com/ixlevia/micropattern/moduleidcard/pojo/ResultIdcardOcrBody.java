/*
 * Body of an OCR response: a service sequence number, a result code and message, and two counted
 * lists, one of per-image scores and one of OCR items. Each count is stored beside its list, and
 * nothing here keeps ucCnt equal to ucInfoList's size or ocrCnt equal to ocrInfoList's size.
 */
package com.ixlevia.micropattern.moduleidcard.pojo;

import java.util.List;

public class ResultIdcardOcrBody {
	private String svrSeqNo;
	private String resCd;
	private String resMsg;
	private int ucCnt;
	/**
	 * Stored and returned by reference, so changes made by a caller through the getter show up in
	 * this object.
	 */
	private List<ResultIdcardOcrImageInfoItem> ucInfoList;
	private int ocrCnt;
	
	private List<ResultIdcardOcrInfoItem> ocrInfoList;
	
	public String getSvrSeqNo() {
		return svrSeqNo;
	}

	public void setSvrSeqNo(String svrSeqNo) {
		this.svrSeqNo = svrSeqNo;
	}

	public String getResCd() {
		return resCd;
	}

	public void setResCd(String resCd) {
		this.resCd = resCd;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public int getUcCnt() {
		return ucCnt;
	}

	public void setUcCnt(int ucCnt) {
		this.ucCnt = ucCnt;
	}

	public List<ResultIdcardOcrImageInfoItem> getUcInfoList() {
		return ucInfoList;
	}

	public void setUcInfoList(List<ResultIdcardOcrImageInfoItem> ucInfoList) {
		this.ucInfoList = ucInfoList;
	}

	public int getOcrCnt() {
		return ocrCnt;
	}

	public void setOcrCnt(int ocrCnt) {
		this.ocrCnt = ocrCnt;
	}

	public List<ResultIdcardOcrInfoItem> getOcrInfoList() {
		return ocrInfoList;
	}

	public void setOcrInfoList(List<ResultIdcardOcrInfoItem> ocrInfoList) {
		this.ocrInfoList = ocrInfoList;
	}

	/**
	 * Lists print through List.toString, item by item; a null list or field prints as "null" and
	 * never throws.
	 */
	@Override
	public String toString() {
		return "ResultIdcardOcrHeadBody [svrSeqNo=" + svrSeqNo + ", resCd=" + resCd + ", resMsg=" + resMsg + ", ucCnt="
				+ ucCnt + ", ucInfoList=" + ucInfoList + ", ocrCnt=" + ocrCnt + ", ocrInfoList=" + ocrInfoList + "]";
	}

}
