package com.altevik.common.api;

/**
 * Interface that provides method for start a {@link Intent.ACTION_SEND} with an empty intent and
 * later set the information and send the intent to application. 
 *
 */
public interface ShareIntentInt {
	/**
	 * Builds the share intent; sendIntent must follow it.
	 */
	void createIntent(String intentExtra, String intentType);
	void sendIntent();
}
