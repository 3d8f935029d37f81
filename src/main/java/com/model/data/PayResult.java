package com.model.data;

import java.util.Map;

/**
 * The answer of an Alipay payment: its resultStatus ("9000" paid) and result text.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
			result = rawResult.get("result");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
