/*
 * Receives four values from rectCoords when a face, ID-card or bank-card preview detection
 * succeeds.
 */
package com.example.mpidfacerecog_gz.callback;

public interface DetectSuccessCallback {
	public void onDetectSuccessCallback(int x, int y, int w, int h);
}
