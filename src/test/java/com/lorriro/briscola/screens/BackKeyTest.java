/*
 * Drives the running game through the GdxTest helpers and checks where the back key leads: from
 * the settings, store and result screens to the menu, in the game to a leave dialog, and on the
 * menu to ending the app.
 */
package com.lorriro.briscola.screens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.lorriro.briscola.GdxTest;
import com.lorriro.briscola.game.GameScreen;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class BackKeyTest extends GdxTest {

	@Test
	public void backLeadsEveryOtherScreenToTheMenu() {
		tap(button("setting"));
		back();
		assertTrue(screen() instanceof MenuScreen);
		tap(button("store"));
		back();
		assertTrue(screen() instanceof MenuScreen);
		game.setScreen(new ResultGameScreen(game, 70, 50));
		back();
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void backInTheGameAsksWhetherToLeave() {
		tap(button("play"));
		back();
		assertTrue(screen() instanceof GameScreen);
		assertNotNull(find(Dialog.class, d -> d.getStage() != null));
	}

	@Test
	public void backOnTheMenuEndsTheApp() {
		Application real = Gdx.app;
		boolean[] exited = { false };
		// Only exit is caught and recorded; every other call goes on to the real Application,
		// which the finally block puts back.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					if (method.getName().equals("exit"))
						return exited[0] = true;
					return method.invoke(real, args);
				});
		try {
			back();
		} finally {
			Gdx.app = real;
		}
		assertTrue(exited[0]);
	}
}
