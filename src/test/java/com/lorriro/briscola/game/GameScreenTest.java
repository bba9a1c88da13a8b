/*
 * End-to-end games on the shared test application. Two- and four-player games are played to the
 * result screen by tapping cards, then the taken piles, points and recorded result are checked.
 * Other tests send two quick touches during a card's flight and use the exit dialog's Stay and
 * Leave paths.
 */
package com.lorriro.briscola.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorriro.briscola.GdxTest;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.model.Card;
import com.lorriro.briscola.model.GameEngine;
import com.lorriro.briscola.model.GameEngine44;
import com.lorriro.briscola.model.Player;
import com.lorriro.briscola.screens.MenuScreen;
import com.lorriro.briscola.screens.ResultGameScreen;

import org.junit.Test;

public class GameScreenTest extends GdxTest {

	private BriscolaGame table() {
		return ((GameScreen) screen()).briscolaGame;
	}

	/** Taps a card of the player's hand now and then, as a player would, until the result. */
	private void playToResult() {
		// 2400 rounds of 0.1 s cap a game at about 240 s, plus 0.5 s for each tap; the loop stops
		// as soon as the game screen is left.
		for (int i = 0; i < 2400 && screen() instanceof GameScreen; i++) {
			step(0.1f);
			Player player = screen() instanceof GameScreen ? table().player : null;
			// Only a face-up first card is tapped, because Card accepts touches only on face-up
			// cards.
			if (player != null && player.handCards != null && player.handCards.size > 0 && player.handCards.first().isFaceUp())
				tap(player.handCards.first());
		}
		assertTrue(screen() instanceof ResultGameScreen);
	}

	private int score(Player... players) {
		int score = 0;
		for (Player p : players)
			score += p.countScore();
		return score;
	}

	@Test
	public void twoPlayerGameIsPlayedToTheResult() {
		tap(button("play"));
		assertTrue(table().getClass() == BriscolaGame.class);
		step(5f);
		// After the deal the counter reads 34, which is 40 cards minus three dealt to each of the
		// two players.
		assertEquals("34", table().dealerDeckCounterButton.getText().toString());
		Card briscola = table().briscola;
		playToResult();
		GameEngine engine = GameEngine.getInstance();
		// All 40 cards end in the two taken piles, and their points add up to the deck's 120.
		assertEquals(40, engine.getPlayer().deck.size + engine.getPlayerCom().deck.size);
		assertEquals(120, score(engine.getPlayer(), engine.getPlayerCom()));
		// contains with identity true checks the exact briscola card object, not just an equal
		// card.
		assertTrue(engine.getPlayer().deck.contains(briscola, true) || engine.getPlayerCom().deck.contains(briscola, true));
		// Exactly one result is recorded per finished game.
		assertEquals(1, MyGdxGame.preferences.getTotalWinnings() + MyGdxGame.preferences.getTotalDefeats() + MyGdxGame.preferences.getTotalBalance());
	}

	@Test
	public void aSecondTapWhileThePlayedCardFliesIsIgnored() {
		MyGdxGame.preferences.setHaveToPullBeforePlayer(true);
		tap(button("play"));
		step(9f);
		Player player = table().player;
		touch(player.handCards.get(0));
		// touch has no step after it, so the second touch arrives while the first card is still
		// moving; the hand must go from three cards to two only once.
		touch(player.handCards.get(0));
		assertEquals(2, player.handCards.size);
	}

	@Test
	public void fourPlayerGameIsPlayedToTheResult() {
		MyGdxGame.preferences.setNumberPlayers(4);
		tap(button("play"));
		assertTrue(table() instanceof BriscolaGame44);
		playToResult();
		GameEngine44 engine = GameEngine44.getInstance();
		// In the four-player game all 40 cards and 120 points end in just two piles, player1's and
		// com1's.
		assertEquals(40, engine.getPlayer1().deck.size + engine.getCom1().deck.size);
		assertEquals(120, score(engine.getPlayer1(), engine.getCom1()));
	}

	@Test
	public void exitDialogStaysOrLeavesToTheMenu() {
		GameManager.getInstance().playerMatchWon = 2;
		tap(button("play"));
		tap(skinImage("exit_game"));
		tap(find(TextButton.class, b -> b.getText().toString().equals("Stay")));
		step(1f);
		// After the one-second step the dialog has been removed, so no dialog is attached to a
		// stage.
		assertNull(find(Dialog.class, d -> d.getStage() != null));
		assertTrue(screen() instanceof GameScreen);
		// On the game screen the back key opens the same dialog through MyInputProcessor.
		back();
		tap(find(TextButton.class, b -> b.getText().toString().equals("Leave")));
		assertTrue(screen() instanceof MenuScreen);
		assertEquals(0, GameManager.getInstance().playerMatchWon);
		assertNotNull(button("play"));
	}
}
