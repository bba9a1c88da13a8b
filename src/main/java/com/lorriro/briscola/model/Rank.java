/*
 * Card ranks, each with points ten times its score; DEUCE to SEVEN score nothing.
 */
package com.lorriro.briscola.model;

public enum Rank {

	DEUCE(0), FOUR(1), FIVE(2), SIX(3), SEVEN(4), EIGHT(20), NINE(30), TEN(40),
	THREE(100), ACE(110);
	
	private int Rankpoints;
	
	private Rank(int points) {
		this.Rankpoints = points;
	}
	
	
	public int getRankpoints() {
		return Rankpoints;
	}
	
	
} //rank
