/*
 * Tests of the four-player engine: findWinner on full and partial tricks, and com2's choice of
 * card as the last player or as the leader. engine() resets the GameEngine44 singleton with fresh
 * players before each setup. The class extends GdxTest, so every test runs on the render thread
 * with a new game.
 */
package com.lorriro.briscola.model;

import static com.lorriro.briscola.model.GameEngineTest.BRISCOLA;
import static com.lorriro.briscola.model.GameEngineTest.allBut;
import static com.lorriro.briscola.model.GameEngineTest.cards;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.lorriro.briscola.GdxTest;

import org.junit.Test;

public class GameEngine44Test extends GdxTest {
	/**
	 * The cards have no images; equality is by rank and suit.
	 */
	final Card fourCoppe = new Card(Rank.FOUR, Suit.COPPE), fiveCoppe = new Card(Rank.FIVE, Suit.COPPE);
	final Card sevenCoppe = new Card(Rank.SEVEN, Suit.COPPE), aceCoppe = new Card(Rank.ACE, Suit.COPPE);
	final Card threeSpade = new Card(Rank.THREE, Suit.SPADE), deuceBastoni = new Card(Rank.DEUCE, Suit.BASTONI);
	final Card sixDenari = new Card(Rank.SIX, Suit.DENARI);

	/** com2 plays fourth, after the player, com1 (its partner) and com4. */
	private GameEngine44 engine(Card... com2Hand) {
		GameEngine44 engine = GameEngine44.getInstance();
		// Preparing the singleton again on each engine() call keeps one setup from leaking into
		// the next, as aNewGameForgetsTheEndOfTheLastOne checks.
		engine.prepareGameEngine(null, BRISCOLA);
		engine.setPlayer1(new Player());
		engine.setCom1(new PlayerCom());
		engine.setCom4(new PlayerCom());
		PlayerCom com2 = new PlayerCom();
		com2.handCards = cards(com2Hand);
		engine.setCom2(com2);
		return engine;
	}

	@Test
	public void winnerOfAFullOrShortTrick() {
		Card deuceDenari = new Card(Rank.DEUCE, Suit.DENARI);
		// null stands for cards not yet played; the four of coppe was led and the three of spade
		// cannot take it.
		assertSame(fourCoppe, GameEngine44.findWinner(fourCoppe, threeSpade, null, null, BRISCOLA));
		assertSame(aceCoppe, GameEngine44.findWinner(fourCoppe, aceCoppe, threeSpade, null, BRISCOLA));
		// The deuce of denari is a briscola, so it beats the ace of coppe.
		assertSame(deuceDenari, GameEngine44.findWinner(fourCoppe, aceCoppe, deuceDenari, threeSpade, BRISCOLA));
		// Between two briscole, the six of denari outranks the deuce.
		assertSame(sixDenari, GameEngine44.findWinner(fourCoppe, deuceDenari, sixDenari, aceCoppe, BRISCOLA));
	}

	@Test
	public void lastPlayerLoadsPointsWhenItsPartnerIsWinning() {
		// The arguments are the player's, com1's and com4's cards; com1's ace of coppe is winning,
		// so com2 adds the three of spade.
		Card answer = engine(threeSpade, deuceBastoni, sixDenari).pullCom2(fourCoppe, aceCoppe, fiveCoppe, null);
		assertSame(threeSpade, answer);
	}

	@Test
	public void lastPlayerSlipsALowCardOnAPoorTrickOfTheOpponents() {
		// com4's seven of coppe wins a trick without points, so com2 plays the deuce of bastoni
		// and keeps the three of spade and the ace of denari.
		Card answer = engine(threeSpade, deuceBastoni, new Card(Rank.ACE, Suit.DENARI)).pullCom2(fourCoppe, fiveCoppe, sevenCoppe, null);
		assertSame(deuceBastoni, answer);
	}

	/** All ten briscole and the ace of spades are out, so only the three of spades is sure to win. */
	@Test
	public void leaderPlaysACardWhoseHigherOnesAreAllOut() {
		Card threeCoppe = new Card(Rank.THREE, Suit.COPPE);
		GameEngine44 engine = engine(threeCoppe, threeSpade);
		// All ten denari ranks go to player1's taken pile, one of each rank.
		for (Rank r : Rank.values())
			engine.getPlayer1().deck.add(new Card(r, Suit.DENARI));
		engine.getPlayer1().deck.add(new Card(Rank.ACE, Suit.SPADE));
		assertSame(threeSpade, engine.pullCom2(null, null, null, null));
	}

	/** Behind at the end of one game, the leader hands over its carico; the next game starts afresh. */
	@Test
	public void aNewGameForgetsTheEndOfTheLastOne() {
		Card aceBastoni = new Card(Rank.ACE, Suit.BASTONI);
		GameEngine44 engine = engine(aceCoppe, fourCoppe);
		// player1's pile comes from allBut with these cards; with this pile com2 leads the ace of
		// coppe.
		engine.getPlayer1().deck = allBut(aceCoppe, fourCoppe, aceBastoni, new Card(Rank.ACE, Suit.DENARI),
				new Card(Rank.ACE, Suit.SPADE), threeSpade, deuceBastoni, sixDenari);
		assertSame(aceCoppe, engine.pullCom2(null, null, null, null));
		// A fresh engine() with the same hand leads the four of coppe, because nothing carries
		// over.
		assertSame(fourCoppe, engine(aceCoppe, fourCoppe).pullCom2(null, null, null, null));
	}

	@Test
	public void theLeaderPlaysACardFromItsHandAndItLeavesIt() {
		GameEngine44 engine = engine(threeSpade, deuceBastoni, sixDenari);
		// The hand is copied before the play, since pullCom2 removes the chosen card from com2's
		// hand.
		Array<Card> hand = new Array<Card>(engine.getCom2().handCards);
		Card led = engine.pullCom2(null, null, null, null);
		assertTrue(hand.contains(led, true));
		assertTrue(!engine.getCom2().handCards.contains(led, true));
		engine.getCom2().handCards = cards(deuceBastoni);
		// With one card left in hand and the player's four of coppe on the table, com2 must play
		// that card.
		assertSame(deuceBastoni, engine.pullCom2(fourCoppe, null, null, null));
	}
}
