package com.lorriro.briscola.util;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.GameScreen;
import com.lorriro.briscola.screens.MenuScreen;

/**
 * Handles the back key (Escape on the desktop) before the stage: the game asks whether to leave,
 * the menu ends the app, every other screen goes back to the menu. Other input goes to the stage.
 */
public class MyInputProcessor extends InputAdapter {
	private final Game game;

	public MyInputProcessor(Game game) {
		this.game = game;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Other keys return false, so the stage still receives them.
		if (keycode != Keys.BACK && keycode != Keys.ESCAPE)
			return false;
		if (game.getScreen() instanceof GameScreen) {
			((GameScreen) game.getScreen()).openDialog();
		} else if (game.getScreen() instanceof MenuScreen) {
			Gdx.app.exit();
		} else {
			// The cast needs the game to be a MyGdxGame; a plain Game throws ClassCastException
			// here.
			game.setScreen(new MenuScreen((MyGdxGame) game));
		}
		// The key is consumed, so the stage never sees the back key.
		return true;
	}
}
