/*
 * Checks the engine's trick rules and the computer's card choices with no screen involved.
 * calculateWinner is called statically, while the choice tests build the engine from getInstance
 * through engine(), which makes denari the trump suit and gives the computer a chosen hand. Taken
 * cards go in the player's deck, often through allBut. Each choice test checks the card returned,
 * that the card left the computer's hand, and sometimes the chance value set on it.
 */
package com.lorriro.briscola.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.lorriro.briscola.GdxTest;

import org.junit.Test;

public class GameEngineTest extends GdxTest {
	static final Card BRISCOLA = new Card(Rank.FIVE, Suit.DENARI);

	static Array<Card> cards(Card... cards) {
		return new Array<Card>(cards);
	}

	/** Every card but the ones given, to stand for the cards already taken. */
	static Array<Card> allBut(Card... kept) {
		// One card is built for each suit and rank. removeValue with false compares by equals, so
		// a kept card made elsewhere still matches its copy here; only the first match is removed.
		Array<Card> rest = new Array<Card>();
		for (Suit s : Suit.values())
			for (Rank r : Rank.values())
				rest.add(new Card(r, s));
		for (Card c : kept)
			rest.removeValue(c, false);
		return rest;
	}

	private GameEngine engine(Card... comHand) {
		GameEngine engine = GameEngine.getInstance();
		// The engine comes from getInstance and is shared, so reset runs before the briscola and
		// the hands are set, and whatever reset restores cannot overwrite them.
		engine.reset();
		engine.setBriscola(BRISCOLA);
		// Both hands are replaced outright: the computer holds exactly the cards given, and the
		// player holds none until a test sets them.
		engine.getPlayerCom().handCards = cards(comHand);
		engine.getPlayer().handCards = new Array<Card>();
		return engine;
	}

	@Test
	public void winnerOfATrick() {
		Card aceCoppe = new Card(Rank.ACE, Suit.COPPE), deuceDenari = new Card(Rank.DEUCE, Suit.DENARI);
		Card tenCoppe = new Card(Rank.TEN, Suit.COPPE), threeCoppe = new Card(Rank.THREE, Suit.COPPE);
		Card aceSpade = new Card(Rank.ACE, Suit.SPADE), sevenDenari = new Card(Rank.SEVEN, Suit.DENARI);
		// The arguments are the led card, the answer and the briscola. The deuce of denari is
		// trump, so it beats the ace of coppe whichever of the two is led.
		assertSame(deuceDenari, GameEngine.calculateWinner(aceCoppe, deuceDenari, BRISCOLA));
		assertSame(deuceDenari, GameEngine.calculateWinner(deuceDenari, aceCoppe, BRISCOLA));
		// An answer in a suit that is neither the led suit nor trump loses even as an ace.
		assertSame(tenCoppe, GameEngine.calculateWinner(tenCoppe, aceSpade, BRISCOLA));
		assertSame(threeCoppe, GameEngine.calculateWinner(tenCoppe, threeCoppe, BRISCOLA));
		assertSame(aceCoppe, GameEngine.calculateWinner(aceCoppe, threeCoppe, BRISCOLA));
		assertSame(sevenDenari, GameEngine.calculateWinner(deuceDenari, sevenDenari, BRISCOLA));
	}

	@Test
	public void scoreCountsOnlyTheFiveScoringRanks() {
		Player player = new Player();
		player.deck = allBut();
		assertEquals(120, player.countScore());
		player.deck = cards(new Card(Rank.ACE, Suit.SPADE), new Card(Rank.THREE, Suit.SPADE), new Card(Rank.TEN, Suit.SPADE),
				new Card(Rank.NINE, Suit.SPADE), new Card(Rank.EIGHT, Suit.SPADE), new Card(Rank.SEVEN, Suit.SPADE), new Card(Rank.DEUCE, Suit.SPADE));
		// These seven spades score 30, the value of the whole deck's 120 that falls in one suit,
		// so SEVEN and DEUCE add nothing.
		assertEquals(30, player.countScore());
	}

	@Test
	public void computerLeadsItsLowestBriscolaWithOnlyBriscole() {
		Card deuce = new Card(Rank.DEUCE, Suit.DENARI);
		GameEngine engine = engine(new Card(Rank.ACE, Suit.DENARI), deuce, new Card(Rank.SEVEN, Suit.DENARI));
		// contains with true checks identity, so this exact deuce object must be gone from the
		// hand, leaving two cards.
		assertSame(deuce, engine.choiceCardToPull());
		assertEquals(2, engine.getPlayerCom().handCards.size);
		assertFalse(engine.getPlayerCom().handCards.contains(deuce, true));
	}

	@Test
	public void computerTakesALedCardWithAHigherOneOfItsSuit() {
		Card threeCoppe = new Card(Rank.THREE, Suit.COPPE);
		GameEngine engine = engine(new Card(Rank.ACE, Suit.SPADE), threeCoppe, new Card(Rank.THREE, Suit.BASTONI));
		// The computer answers the led ten of coppe in its suit with the three, which beats the
		// ten as winnerOfATrick shows.
		assertSame(threeCoppe, engine.choiceAnswerToPull(new Card(Rank.TEN, Suit.COPPE)));
		assertFalse(engine.getPlayerCom().handCards.contains(threeCoppe, true));
	}

	/** All ten briscole and the ace of spades are out, so only the three of spades is sure to win. */
	@Test
	public void computerLeadsACardWhoseHigherOnesAreAllOut() {
		Card threeSpade = new Card(Rank.THREE, Suit.SPADE), threeCoppe = new Card(Rank.THREE, Suit.COPPE);
		GameEngine engine = engine(threeCoppe, threeSpade);
		for (Rank r : Rank.values())
			engine.getPlayer().deck.add(new Card(r, Suit.DENARI));
		engine.getPlayer().deck.add(new Card(Rank.ACE, Suit.SPADE));
		assertSame(threeSpade, engine.choiceCardToPull());
		// The choice sets chance on the card it returns, and a delta of 0 demands exactly 1.
		assertEquals(1, threeSpade.chance, 0);
	}

	@Test
	public void withEveryCardSeenNoCardCountsAsASureWinner() {
		Card sevenCoppe = new Card(Rank.SEVEN, Suit.COPPE), deuceSpade = new Card(Rank.DEUCE, Suit.SPADE);
		Card aceDenari = new Card(Rank.ACE, Suit.DENARI), fourBastoni = new Card(Rank.FOUR, Suit.BASTONI);
		GameEngine engine = engine(sevenCoppe, deuceSpade);
		engine.getPlayer().handCards = cards(aceDenari, fourBastoni);
		// The two hands and this deck together hold every card, so nothing is left unseen.
		engine.getPlayer().deck = allBut(sevenCoppe, deuceSpade, aceDenari, fourBastoni);
		assertSame(deuceSpade, engine.choiceCardToPull());
		assertTrue(sevenCoppe.chance == 0 && deuceSpade.chance == 0);
	}

	@Test
	public void inTheLastHandsTheBriscolaThreeIsPlayedBeforeTheAceCanTakeIt() {
		Card threeDenari = new Card(Rank.THREE, Suit.DENARI), sevenCoppe = new Card(Rank.SEVEN, Suit.COPPE);
		Card aceDenari = new Card(Rank.ACE, Suit.DENARI), led = new Card(Rank.DEUCE, Suit.SPADE);
		GameEngine engine = engine(threeDenari, sevenCoppe);
		engine.getPlayer().handCards = cards(aceDenari);
		// Apart from the two hands and the led deuce of spades, every card is already taken, so no
		// card is left to draw.
		engine.getPlayer().deck = allBut(threeDenari, sevenCoppe, aceDenari, led);
		// The three of denari wins the spade now, before the player's ace of denari can take it.
		// Array equality compares the items in order, so only the seven of coppe may remain.
		assertSame(threeDenari, engine.choiceAnswerToPull(led));
		assertEquals(cards(sevenCoppe), engine.getPlayerCom().handCards);
	}
}
