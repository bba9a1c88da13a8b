/*
 * Orders cards by descending rank points, so sorting puts the highest-ranked card first.
 */
package com.lorriro.briscola.model;

import java.util.Comparator;

public class CardRankComparator implements Comparator<Card> {

	@Override
	public int compare(Card o1, Card o2) {
		return o2.rank.getRankpoints() - o1.rank.getRankpoints() > 0 ? 1 : -1;
	}

}
