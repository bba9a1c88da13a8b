/*
 * Plain unit tests of CommonEngine's static choice and search functions, run on cards built
 * without images. A chance value is set by hand wherever a choice depends on it. The trump suit
 * comes from BRISCOLA, and the denari cards here act as briscole.
 */
package com.lorriro.briscola.model;

import static com.lorriro.briscola.model.GameEngineTest.BRISCOLA;
import static com.lorriro.briscola.model.GameEngineTest.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class CommonEngineTest {

	/**
	 * Only the chance value is set; the card has no image and no listener.
	 */
	private static Card card(Rank rank, Suit suit, double chance) {
		Card card = new Card(rank, suit);
		card.chance = chance;
		return card;
	}

	@Test
	public void takeOrSlip() {
		Card aceDenari = card(Rank.ACE, Suit.DENARI, 0.9), sixDenari = card(Rank.SIX, Suit.DENARI, 0.2);
		Card deuceCoppe = card(Rank.DEUCE, Suit.COPPE, 0.1), threeCoppe = card(Rank.THREE, Suit.COPPE, 0.5);
		Card sevenDenari = new Card(Rank.SEVEN, Suit.DENARI), tenCoppe = new Card(Rank.TEN, Suit.COPPE);
		// a winning briscola is taken only by a higher one
		assertSame(aceDenari, CommonEngine.prendiOVaiLiscio(cards(aceDenari, sixDenari), cards(deuceCoppe), cards(), sevenDenari, BRISCOLA));
		// The six of denari cannot beat the seven of denari, so the low coppe card is played
		// instead.
		assertSame(deuceCoppe, CommonEngine.prendiOVaiLiscio(cards(sixDenari), cards(deuceCoppe), cards(), sevenDenari, BRISCOLA));
		// a plain winner is taken by a higher card of its suit, or by a briscola
		assertSame(threeCoppe, CommonEngine.prendiOVaiLiscio(cards(), cards(deuceCoppe), cards(threeCoppe), tenCoppe, BRISCOLA));
		// The three of coppe and both briscole could take the ten; the six of denari, lowest in
		// chance at 0.2, is chosen.
		assertSame(sixDenari, CommonEngine.prendiOVaiLiscio(cards(aceDenari, sixDenari), cards(deuceCoppe), cards(threeCoppe), tenCoppe, BRISCOLA));
	}

	@Test
	public void slipLoadOrGivePoints() {
		Card deuceCoppe = card(Rank.DEUCE, Suit.COPPE, 0.1), fourSpade = card(Rank.FOUR, Suit.SPADE, 0.4);
		Card threeCoppe = card(Rank.THREE, Suit.COPPE, 0.5), aceSpade = card(Rank.ACE, Suit.SPADE, 0.7);
		Card sixDenari = card(Rank.SIX, Suit.DENARI, 0.2);
		// liscia gives the deuce (chance 0.1) from the second group, while dammiPunti gives the
		// four of spade (0.4) from the same group.
		assertSame(deuceCoppe, CommonEngine.liscia(cards(sixDenari), cards(deuceCoppe, fourSpade), cards(threeCoppe), null, BRISCOLA));
		assertSame(fourSpade, CommonEngine.dammiPunti(cards(sixDenari), cards(deuceCoppe, fourSpade), cards(threeCoppe), null, BRISCOLA));
		assertSame(aceSpade, CommonEngine.carica(cards(sixDenari), cards(deuceCoppe), cards(threeCoppe, aceSpade), null, BRISCOLA));
		// With the last two groups empty, carica still returns a card, here the only one in the
		// first group.
		assertSame(sixDenari, CommonEngine.carica(cards(sixDenari), cards(), cards(), null, BRISCOLA));
	}

	@Test
	public void rankAndSuitSearches() {
		Card deuceCoppe = new Card(Rank.DEUCE, Suit.COPPE), aceCoppe = new Card(Rank.ACE, Suit.COPPE);
		Card tenSpade = new Card(Rank.TEN, Suit.SPADE), nineCoppe = new Card(Rank.NINE, Suit.COPPE);
		Array<Card> hand = cards(tenSpade, deuceCoppe, aceCoppe, nineCoppe);
		// Rank alone decides, whatever the suit: the deuce is lowest and the ace highest of the
		// four cards.
		assertSame(deuceCoppe, CommonEngine.findCardWithLowerRank(hand));
		assertSame(aceCoppe, CommonEngine.findCardWithHigherRank(hand));
		// Of the other coppe cards only the ace outranks the nine, and the nine itself is not
		// returned; Array equality compares with Card.equals, that is by rank and suit.
		assertEquals(cards(aceCoppe), CommonEngine.findCardsWithSameSuitAndBestRank(nineCoppe, hand));
		// Three of the four cards are coppe: the deuce, the ace and the nine.
		assertEquals(3, CommonEngine.findCardsWithSameSuit(Suit.COPPE, hand).size);
	}
}
