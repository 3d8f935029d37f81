/*
 * Listener with no arguments, called when a captured picture passes its native check or
 * compression.
 */
package com.example.mpidfacerecog_gz.callback;

public interface TakePicSuccessCallback
{
	public void onTakePicSuccessCallback();
}
