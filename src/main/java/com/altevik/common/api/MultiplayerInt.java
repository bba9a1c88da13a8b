package com.altevik.common.api;

/**
 * Access to Google Play version information for multiplayer.
 */
public interface MultiplayerInt {

	/**
	 * Get the version of Google play
	 */
	String findVersion();


}
