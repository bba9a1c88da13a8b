/*
 * Declares the game-services calls the shared code can make: sign-in state, scores and
 * achievements, a full-version purchase check, in-app buying and interstitial ads, with
 * achievements named by the Achievements enum instead of string IDs.
 */
package com.altevik.common.api;

/**
 * 
 * Interface to implement the Google Play Game services
 * 
 *
 */
public interface GooglePlayGameInt {
	/**
	 * Achievements
	 */
	enum Achievements {
		FIRST_WIN,
		ACE_THREE_KING,
		POINTS_70,
		POINTS_80,
		POINTS_90,
		WIN_10,
		WIN_50,
		WIN_200
	}
	/**
	 * login
	 */
	void login();

	/**
	 * logout
	 */
	void logOut();

	boolean isSignedIn();

	void getScoresData();

    boolean hasPurchasedFullVersion();
	
	void unlockAchievements(Achievements achievement);
	
	void incrementAchievements(Achievements achievements);

	void getAchievements();

	void getScores();

	void getMultiplayerScores();

	void submitMultiplayerScore(int score);

	void incrementMultiplayerAchievements();

	void buyIAP(String sku);

	void displayInterstitial();
	
	void submitScore(int score);

}
