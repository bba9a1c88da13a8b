package com.lorriro.briscola.stubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.altevik.common.api.GooglePlayGameInt;

/**
 * Stand-in for the Google Play Games, billing and ads services, which are not rebuilt here: it
 * keeps the signed-in state, the scores and the achievements it is given and shows them in the
 * log. No purchase is ever completed: the full version stays unpaid unless a test sets it.
 */
public class PlayServicesStandIn implements GooglePlayGameInt {
	private static final String TAG = "PlayServices";
	private boolean signedIn;
	private boolean fullVersion;
	public final Array<Integer> scores = new Array<Integer>();
	public final Array<Achievements> achievements = new Array<Achievements>();

	/** For tests only: what the store would answer after a real purchase. */
	public void setPurchasedFullVersion(boolean purchased) {
		fullVersion = purchased;
	}

	@Override public void login() { signedIn = true; Gdx.app.log(TAG, "signed in"); }
	@Override public void logOut() { signedIn = false; Gdx.app.log(TAG, "signed out"); }
	@Override public boolean isSignedIn() { return signedIn; }
	@Override public void getScoresData() { getScores(); }
	@Override public boolean hasPurchasedFullVersion() { return fullVersion; }
	@Override public void unlockAchievements(Achievements achievement) { achievements.add(achievement); }
	@Override public void incrementAchievements(Achievements achievement) { achievements.add(achievement); }
	@Override public void getAchievements() { Gdx.app.log(TAG, "achievements: " + achievements); }
	@Override public void getScores() { Gdx.app.log(TAG, "leaderboard: " + scores); }
	@Override public void getMultiplayerScores() { Gdx.app.log(TAG, "no multiplayer leaderboard here"); }
	@Override public void submitMultiplayerScore(int score) { Gdx.app.log(TAG, "multiplayer score " + score + " not sent"); }
	@Override public void incrementMultiplayerAchievements() { Gdx.app.log(TAG, "no multiplayer achievements here"); }
	@Override public void buyIAP(String sku) { Gdx.app.log(TAG, "no billing service here: " + sku + " not bought"); }
	@Override public void displayInterstitial() { Gdx.app.log(TAG, "interstitial ad"); }
	@Override public void submitScore(int score) { scores.add(score); }
}
