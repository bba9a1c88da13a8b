package com.lorriro.briscola;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.altevik.common.api.GooglePlayGameInt;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.api.ShareIntentInt;
import com.altevik.common.api.UtilInterface;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.screens.MenuScreen;

/**
 * The game: the launchers hand it the platform's implementations, which the screens reach
 * through the static fields.
 */
public class MyGdxGame extends Game {

	/**
	 * The constructor sets these fields. Each new game overwrites them, so screens always see the
	 * platform of the last game built.
	 */
	public static PreferencesInt preferences;
	public static GooglePlayGameInt platformInterface;
	public static UtilInterface utilInterface;
	public static ShareIntentInt shareIntentInt;

	public MyGdxGame(PreferencesInt preferences, GooglePlayGameInt platformInterface, UtilInterface utilInterface,
			ShareIntentInt shareIntentInt) {
		MyGdxGame.preferences = preferences;
		MyGdxGame.platformInterface = platformInterface;
		MyGdxGame.utilInterface = utilInterface;
		MyGdxGame.shareIntentInt = shareIntentInt;
	}

	@Override
	public void create() {
		// Assets must be ready before the first screen is built, because the screens draw from
		// them.
		Assets.instance.init(new AssetManager());
		setScreen(new MenuScreen(this));
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first, and only then are the assets freed.
		super.dispose();
		Assets.instance.dispose();
	}

	/**
	 * Debug log, shown only when the application's log level is debug.
	 */
	public static void log(String tag, String message) {
		Gdx.app.debug(tag, message);
	}
}
