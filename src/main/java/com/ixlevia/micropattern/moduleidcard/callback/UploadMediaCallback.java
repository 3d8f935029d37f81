package com.ixlevia.micropattern.moduleidcard.callback;

/**
 * Reports an upload's outcome: response data on success, an error message otherwise.
 */
public interface UploadMediaCallback {
	void onUploadSuccess(String responseData);
	void onUploadError(String errorMsg);
}
