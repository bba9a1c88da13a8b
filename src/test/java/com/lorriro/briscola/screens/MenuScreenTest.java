package com.lorriro.briscola.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.altevik.common.api.UtilInterface;
import com.lorriro.briscola.GdxTest;
import com.lorriro.briscola.MyGdxGame;

import org.junit.Test;

public class MenuScreenTest extends GdxTest {

	private Dialog dialog() {
		return find(Dialog.class, d -> d.getStage() != null);
	}

	@Test
	public void startOpensTheMenuWithAllItsButtons() {
		step(1f);
		assertTrue(screen() instanceof MenuScreen);
		for (String style : new String[] { "play", "setting", "store", "login", "stats", "achiements", "leader_board" })
			assertNotNull(style, button(style));
		assertNotNull(skinImage("briscola_logo"));
		assertNotNull(atlasImage("rating_credits_button"));
		assertNotNull(atlasImage("more_games_button_en"));
	}

	@Test
	public void statsDialogShowsTheStoredCounters() {
		MyGdxGame.preferences.addWin();
		MyGdxGame.preferences.addWin();
		MyGdxGame.preferences.addDefeat();
		tap(button("stats"));
		assertNotNull(dialog());
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("2")));
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("1")));
	}

	@Test
	public void ratingDialogShowsTheVersionAndClosesOnX() {
		tap(atlasImage("rating_credits_button"));
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("(versione dev)")));
		assertNotNull(atlasImage("rating_popup_rateus"));
		tap(skinImage("x"));
		step(1f);
		assertNull(dialog());
	}

	@Test
	public void moreGamesDialogShowsTheOtherGames() {
		tap(atlasImage("more_games_button_en"));
		assertNotNull(atlasImage("tresette"));
		assertNotNull(atlasImage("scopa"));
	}

	@Test
	public void signIn() {
		tap(button("login"));
		tap(skinImage("login"));
		assertTrue(play.isSignedIn());
	}

	@Test
	public void signOutWhenOnline() {
		MyGdxGame.utilInterface = new UtilInterface() {
			public String findVersion() { return "dev"; }
			public boolean isConnected() { return true; }
		};
		play.login();
		MyGdxGame.preferences.setLogged(true);
		step(0.1f);
		assertEquals(20f, button("logout").getX(), 0f);
		tap(button("logout"));
		tap(skinImage("logout"));
		assertFalse(play.isSignedIn());
		assertFalse(MyGdxGame.preferences.isLogged());
		step(0.1f);
		assertEquals(20f, button("login").getX(), 0f);
	}

	@Test
	public void leaderboardAndAchievementsAskToSignInFirst() {
		tap(button("leader_board"));
		assertNotNull(skinImage("login"));
		tap(button("red"));
		step(1f);
		assertNull(dialog());
		tap(button("achiements"));
		assertNotNull(skinImage("login"));
	}

	@Test
	public void storeAsksForTheFullVersionButItStaysUnpaid() {
		tap(button("store"));
		assertTrue(screen() instanceof StoreScreen);
		tap(button("red"));
		step(0.1f);
		assertFalse(play.hasPurchasedFullVersion());
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("Full version not bought")));
		tap(button("back"));
		assertTrue(screen() instanceof MenuScreen);
	}
}
