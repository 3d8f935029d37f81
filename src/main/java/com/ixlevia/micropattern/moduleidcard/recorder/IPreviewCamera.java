/*
 * Receives camera preview frames together with their pixel width and height.
 */
package com.ixlevia.micropattern.moduleidcard.recorder;

public interface IPreviewCamera {
	public void onPreviewFrame(byte[] data, int nWidth, int nHeight);
}
