/*
 * Listener with no arguments, called on each bank-card preview frame where any edge value is
 * positive.
 */
package com.example.mpidfacerecog_gz.callback;

public interface DetectBankCardEdgeCallback {
	public void onDetectBankEdgeCardCallback();
}
