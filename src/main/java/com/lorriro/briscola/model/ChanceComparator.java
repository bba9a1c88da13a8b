/*
 * Orders cards by descending chance value, highest chance first.
 */
package com.lorriro.briscola.model;

import java.util.Comparator;

public class ChanceComparator implements Comparator<Card> {

	@Override
	public int compare(Card o1, Card o2) {
		return o2.chance - o1.chance > 0 ? 1 : -1;
	}

}
