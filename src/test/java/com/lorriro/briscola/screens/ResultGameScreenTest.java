/*
 * Puts a ResultGameScreen with given scores on the running game and checks the counters stored in
 * preferences, the scores and achievements that play received, and the banners and buttons shown.
 * result() steps one second after setting each screen, before any check, and in WIN3 play several
 * results chain into one match counted by GameManager.
 */
package com.lorriro.briscola.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.altevik.common.api.GooglePlayGameInt.Achievements;
import com.altevik.common.api.PreferencesInt;
import com.lorriro.briscola.GdxTest;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.GameManager;
import com.lorriro.briscola.game.GameScreen;

import org.junit.Test;

public class ResultGameScreenTest extends GdxTest {

	private void result(int playerScore, int comScore) {
		game.setScreen(new ResultGameScreen(game, playerScore, comScore));
		step(1f);
	}

	@Test
	public void aWinIsCountedAndItsScoreAndAchievementsSent() {
		result(72, 48);
		assertEquals(1, MyGdxGame.preferences.getTotalWinnings());
		assertEquals(72, (int) play.scores.first());
		assertTrue(play.achievements.contains(Achievements.FIRST_WIN, true));
		// 72 is at least 70 but below 80, so POINTS_70 is sent and POINTS_80 is not.
		assertTrue(play.achievements.contains(Achievements.POINTS_70, true));
		assertTrue(play.achievements.contains(Achievements.WIN_200, true));
		assertTrue(!play.achievements.contains(Achievements.POINTS_80, true));
		assertNotNull(skinImage("banner_win"));
		assertNotNull(button("continue_game"));
	}

	@Test
	public void aDefeatAndADrawAreCountedWithoutAScore() {
		result(40, 80);
		assertEquals(1, MyGdxGame.preferences.getTotalDefeats());
		assertNotNull(skinImage("banner_lose"));
		result(60, 60);
		assertEquals(1, MyGdxGame.preferences.getTotalBalance());
		assertNotNull(skinImage("banner_draw"));
		// Neither the defeat nor the draw submitted a score or counted a win.
		assertEquals(0, play.scores.size);
		assertEquals(0, MyGdxGame.preferences.getTotalWinnings());
	}

	@Test
	public void shareHandsTheResultToTheShareIntent() {
		result(80, 40);
		tap(button("share"));
		assertTrue(Gdx.app.getClipboard().getContents().startsWith("I just won a #BRISCOLA game!"));
	}

	@Test
	public void aMatchEndsWhenOneSideHasWonThree() {
		MyGdxGame.preferences.setGameType(PreferencesInt.GameType.WIN3);
		result(70, 50);
		result(50, 70);
		result(70, 50);
		// After 70-50, 50-70 and 70-50 the player has two wins, one short of three, so the screen
		// shows a points banner and a two-win counter, with no share button.
		assertNotNull(skinImage("banner_points"));
		assertNull(button("share"));
		assertNotNull(skinImage("wins_counter2"));
		tap(button("continue_game"));
		assertTrue(screen() instanceof GameScreen);
		// A third win ends the match with the win banner and the share button; new_game then
		// starts again with both counters at zero.
		result(90, 30);
		assertEquals(3, GameManager.getInstance().playerMatchWon);
		assertNotNull(skinImage("banner_win"));
		assertNotNull(button("share"));
		tap(button("new_game"));
		assertTrue(screen() instanceof GameScreen);
		assertEquals(0, GameManager.getInstance().playerMatchWon);
		assertEquals(0, GameManager.getInstance().comMatchWon);
	}

	@Test
	public void aResultLeftReleasesItsFont() {
		result(70, 50);
		int textures = Texture.getNumManagedTextures();
		result(50, 70);
		// The second result replaces the first, so the managed texture count stays level only if
		// the first screen's font texture is freed.
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	public void backGoesToTheMenu() {
		result(70, 50);
		tap(button("back"));
		assertTrue(screen() instanceof MenuScreen);
	}
}
