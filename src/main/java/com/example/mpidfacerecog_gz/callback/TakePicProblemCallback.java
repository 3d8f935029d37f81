/*
 * Listener with no arguments, called when a captured picture fails its native check or
 * compression.
 */
package com.example.mpidfacerecog_gz.callback;

public interface TakePicProblemCallback {
	public void onTakePicProblemCallback();
}
