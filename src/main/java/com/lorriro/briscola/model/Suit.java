/*
 * Four card suits, each carrying a fixed point value read through getSuitpoints.
 */
package com.lorriro.briscola.model;

public enum Suit {

		DENARI(2), BASTONI(3), SPADE(4), COPPE(1);
	
	private int Suitpoints;
	
	Suit(int points) {
		this.Suitpoints = points;
	}
	
	
	public int getSuitpoints() {
		return Suitpoints;
	}
	
	
}
