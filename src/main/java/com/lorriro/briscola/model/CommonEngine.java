/*
 * Chooses the card to play from three caller-supplied groups, briscole, lisci and carichi, given
 * the currently winning card and the briscola card, with one strategy per public method. Each
 * strategy sorts the groups with ChanceComparator, so first() yields the highest chance and peek()
 * the lowest, and a later group's pick overwrites an earlier one. A combined fallback runs when
 * nothing was chosen. Sorting happens in place, so callers see their arrays reordered, while the
 * suit filters build new arrays and leave their input untouched.
 */
package com.lorriro.briscola.model;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class CommonEngine {
	
	private static final String TAG = "CommonEngine";
	
	public static Card prendiOVaiLiscio(Array<Card> briscole, Array<Card> lisci, Array<Card> carichi, Card winner,
			Card briscola) {
		Card best = null;
		ChanceComparator comparator = new ChanceComparator();
		// When the winner has the briscola suit, the lowest-chance lisci card overrides the
		// lowest-chance carichi card, and the highest-chance briscole card is returned at once
		// only if it outranks the winner.
		if (winner.suit == briscola.suit) {
			if (carichi.size > 0) {
				carichi.sort(comparator);
				best = carichi.peek();
			}

			if (lisci.size > 0) {
				lisci.sort(comparator);
				best = lisci.peek();
			}

			if (briscole.size > 0) {
				briscole.sort(comparator);
				Card temp = briscole.first();
				if (temp.rank.getRankpoints() > winner.rank.getRankpoints()) {
					best = temp;
					return best;
				}
			}

		} else {
			// Otherwise a card of the winner's suit that outranks it is sought, with carichi
			// overriding lisci, but any briscole present override both with their lowest-chance
			// card.
			if (lisci.size > 0) {
				Array<Card> cards = CommonEngine.findCardsWithSameSuit(winner.suit, lisci);
				if (cards.size > 0) {
					cards.sort(comparator);
					Card temp = cards.first();
					if (temp.rank.getRankpoints() > winner.rank.getRankpoints()) {
						best = temp;
					}
				}
			}
			if (carichi.size > 0) {
				Array<Card> cards = CommonEngine.findCardsWithSameSuit(winner.suit, carichi);
				if (cards.size > 0) {
					cards.sort(comparator);
					Card temp = cards.first();
					if (temp.rank.getRankpoints() > winner.rank.getRankpoints()) {
						best = temp;
					}
				}
			}

			if (briscole.size > 0) {
				briscole.sort(comparator);
				best = briscole.peek();
			}
		}

		if (best == null) { // Parte comune
			if (lisci.size > 0) {
				lisci.sort(comparator);
				best = lisci.peek();
			}

			// With exactly one briscole card this step is skipped and the carichi step decides.
			if (best == null && briscole.size > 1) {
				briscole.sort(comparator);
				best = briscole.peek();
			}

			if (best == null && carichi.size > 0) {
				carichi.sort(comparator);
				best = carichi.peek();
			}

		}
		return best;
	}
	
	/**
	 * Effective priority is lisci, then briscole, then carichi, each giving its lowest-chance
	 * card, because every later check overwrites best.
	 */
	public static Card liscia(Array<Card> briscole, Array<Card> lisci, Array<Card> carichi, Card winner, Card briscola) {
		Card best = null;
		if (carichi.size > 0) {
			carichi.sort(new ChanceComparator());
			best = carichi.peek();
		}

		if (briscole.size > 0) {
			briscole.sort(new ChanceComparator());
			best = briscole.peek();
		}
		if (lisci.size > 0) {
			lisci.sort(new ChanceComparator());
			best = lisci.peek();
		}

		if (best == null) {
			Array<Card> bests = new Array<Card>();
			bests.addAll(carichi);
			bests.addAll(lisci);
			bests.addAll(briscole);
			bests.sort(new ChanceComparator());
			best = bests.peek();
		}
		return best;
	}
	
	/**
	 * Same order as liscia, except that the lisci pick is the highest-chance card, taken through
	 * first().
	 */
	public static Card dammiPunti(Array<Card> briscole, Array<Card> lisci, Array<Card> carichi, Card winner,
			Card briscola) {
		Card best = null;

		if (carichi.size > 0) {
			carichi.sort(new ChanceComparator());
			best = carichi.peek();
		}

		if (briscole.size > 0) {
			briscole.sort(new ChanceComparator());
			best = briscole.peek();
		}

		if (lisci.size > 0) {
			lisci.sort(new ChanceComparator());
			best = lisci.first();
		}

		if (best == null) {
			Array<Card> bests = new Array<Card>();
			bests.addAll(carichi);
			bests.addAll(lisci);
			bests.addAll(briscole);
			bests.sort(new ChanceComparator());
			best = bests.peek();
		}
		return best;
	}
	
	/**
	 * Prefers the highest-chance carichi card, then the highest-chance lisci card; briscole are
	 * reached only through the fallback, which then holds only briscole and yields the
	 * lowest-chance one.
	 */
	public static Card carica(Array<Card> briscole, Array<Card> lisci, Array<Card> carichi, Card winner,
			Card briscola) {
		Card best = null;

		if (carichi.size > 0) {
			carichi.sort(new ChanceComparator());
			best = carichi.first();
		} else if (lisci.size > 0) {
			lisci.sort(new ChanceComparator());
			best = lisci.first();
		}

		if (best == null) {
			Array<Card> bests = new Array<Card>();
			bests.addAll(carichi);
			bests.addAll(lisci);
			bests.addAll(briscole);
			bests.sort(new ChanceComparator());
			best = bests.peek();
		}
		return best;
	}
	
	/**
	 * Sorts the caller's array by descending rank points and returns its top card.
	 */
	public static Card findCardWithHigherRank(Array<Card> cards) {
		Comparator<Card> comparator = new CardRankComparator();
		cards.sort(comparator);
		return cards.first();
	}
	
	public static Card findCardWithLowerRank(Array<Card> cards) {
		Comparator<Card> comparator = new CardRankComparator();
		cards.sort(comparator);
		return cards.peek();
	}
	
	public static Array<Card> findCardsWithSameSuitAndBestRank(Card card, Array<Card> cards) {
		Array<Card> returnList = new Array<Card>();
		for (Card c : cards) {
			// Rank points must be strictly greater, so a card of equal value is excluded.
			if (c.suit == card.suit && c.rank.getRankpoints() > card.rank.getRankpoints()) {
				returnList.add(c);
			}
		}
		return returnList;
	}
	
	public static Array<Card> findCardsWithSameSuit(Suit suit, Array<Card> cards) {
		Array<Card> returnList = new Array<Card>();

		for (Card c : cards) {
			if (c.suit == suit) {
				returnList.add(c);
			}
		}
		return returnList;
	}

}
