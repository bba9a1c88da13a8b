package com.altevik.common.api;

/**
 * Device helper queries for the platform layer.
 */
public interface UtilInterface {
	/**
	 * Get the version of google plays service
	 */
	String findVersion();
	/**
	 * Check if device hava connection to internet
	 * @return true if connected
	 */
	boolean isConnected();

}
