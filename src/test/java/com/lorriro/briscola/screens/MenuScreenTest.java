/*
 * Taps through the menu's buttons and popups on the running game and checks what each one shows or
 * does. For parts of two tests, Gdx.net and Gdx.app are replaced by keeping proxies, which record
 * one method's calls instead of running them, and finally blocks put them back. dialog() counts a
 * popup as open only while it sits on a stage.
 */
package com.lorriro.briscola.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.altevik.common.api.UtilInterface;
import com.lorriro.briscola.GdxTest;
import com.lorriro.briscola.MyGdxGame;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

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
		// Two wins and one defeat were stored, so the dialog must hold one label reading 2 and one
		// reading 1.
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("2")));
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("1")));
	}

	/** Stands in for what the platform hands over: the calls of the named method are kept, not run. */
	@SuppressWarnings("unchecked")
	private static <T> T keeping(Class<T> type, T real, String method, List<Object> kept) {
		return (T) Proxy.newProxyInstance(MenuScreenTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, m, args) -> m.getName().equals(method) ? kept.add(args[0]) : m.invoke(real, args));
	}

	@Test
	public void ratingDialogShowsTheVersionAndClosesOnX() {
		tap(atlasImage("rating_credits_button"));
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("(versione dev)")));
		assertNotNull(atlasImage("rating_popup_rateus"));
		Net net = Gdx.net;
		List<Object> opened = new Vector<Object>();
		// openURI calls are recorded instead of opening a browser, and both links must start with
		// https.
		Gdx.net = keeping(Net.class, net, "openURI", opened);
		try {
			tap(atlasImage("more_games_popup_social_facebook"));
			tap(atlasImage("more_games_popup_social_website"));
		} finally {
			Gdx.net = net;
		}
		assertEquals(2, opened.size());
		for (Object uri : opened)
			assertTrue(uri.toString(), uri.toString().startsWith("https://"));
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
	public void aSignInDialogClosedByHandLeavesTheNextPopupAlone() throws InterruptedException {
		Application app = Gdx.app;
		List<Object> posted = new Vector<Object>();
		// Only runnables posted while the two taps run are kept, and none of them runs on its own.
		Gdx.app = keeping(Application.class, app, "postRunnable", posted);
		try {
			tap(button("login"));
			tap(skinImage("login"));
		} finally {
			Gdx.app = app;
		}
		// The sign-in popup is closed by hand, then the rating popup is opened and shut with x.
		tap(button("red"));
		tap(atlasImage("rating_credits_button"));
		tap(skinImage("x"));
		// The sign-in's two-second task comes due and runs, as the app's next frame would run it.
		Thread.sleep(2500);
		// Exactly one runnable was kept, and once it has run, no popup may be left on a stage.
		assertEquals(1, posted.size());
		((Runnable) posted.get(0)).run();
		step(1f);
		assertNull(dialog());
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
		// Once signed in, the logout button stands at x 20; after signing out, the login button
		// takes the same place.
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
		// The store's red button asks for the full version, but play still reports it unpaid and
		// the screen says so.
		tap(button("red"));
		step(0.1f);
		assertFalse(play.hasPurchasedFullVersion());
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("Full version not bought")));
		tap(button("back"));
		assertTrue(screen() instanceof MenuScreen);
	}
}
