/*
 * Store screen for the full version: a table holds a title, a wrapped description, a status label
 * and a buy button that asks the platform interface to buy FULL_VERSION_SKU. A back button builds
 * a new MenuScreen. Each render call rewrites the status label from the platform interface before
 * drawing. MyInputProcessor takes the back key, and from this screen it also returns to the menu.
 */
package com.lorriro.briscola.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.altevik.common.AbstractScreen;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.util.MyInputProcessor;

import java.util.Locale;

/**
 * Store: the full version, without ads, bought through the platform's billing.
 */
public class StoreScreen extends AbstractScreen {
	public static final String FULL_VERSION_SKU = "full_version";
	/**
	 * This is a field because render replaces its text on every frame.
	 */
	private final Label status;

	public StoreScreen(final MyGdxGame game) {
		super(game);
		rootGroup = new Group();

		Table table = new Table(getSkin());
		// The bounds are fixed in world units: 400 wide starting at x 40, so the 380-wide
		// description cell below fits inside.
		table.setBounds(40f, 200f, 400f, 450f);
		table.add(myBundle.get("store_title"), "final_result").padBottom(40f).row();
		Label description = new Label(myBundle.get("store_full_version"), getSkin(), "dialog");
		// Wrapping needs a known width, and the cell width of 380 set below supplies it.
		description.setWrap(true);
		description.setAlignment(Align.center);
		table.add(description).width(380f).padBottom(30f).row();
		// It starts empty and gets its text at the first render call, before anything is drawn.
		status = new Label("", getSkin());
		table.add(status).padBottom(30f).row();
		TextButton buy = new TextButton(myBundle.get("store_buy"), getSkin(), "red");
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click sound plays only when the player has turned sound on.
				if (preferences.isSoundEnabled())
					Assets.click.play();
				// The click does not wait for a purchase result; render picks up any change
				// through hasPurchasedFullVersion.
				MyGdxGame.platformInterface.buyIAP(FULL_VERSION_SKU);
			}
		});
		table.add(buy).width(250f).height(60f);
		rootGroup.addActor(table);

		// The button style depends on the device language: "back_it" for Italian and "back" for
		// every other language. The button has no text of its own.
		TextButton back = new TextButton("", getSkin(), Locale.getDefault().getLanguage().equals("it") ? "back_it" : "back");
		back.setPosition(38f, 66f);
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (preferences.isSoundEnabled())
					Assets.click.play();
				// Each press builds a new MenuScreen instead of reusing an earlier one.
				game.setScreen(new MenuScreen(game));
			}
		});
		rootGroup.addActor(back);
	}

	@Override
	public void render(float delta) {
		// A purchase completes outside the game, so the answer is asked again on every frame.
		status.setText(myBundle.get(MyGdxGame.platformInterface.hasPurchasedFullVersion() ? "store_bought" : "store_not_bought"));
		super.render(delta);
	}

	@Override
	public Image getBackgroundImage() {
		return new Image(getGameTextureAtlas().findRegion("bck0"));
	}

	@Override
	public PreferencesInt getPreferences() {
		return MyGdxGame.preferences;
	}

	@Override
	public void createInputProcessor() {
		// MyInputProcessor handles the back key; from this screen it builds a new MenuScreen.
		inputProcessor = new MyInputProcessor(game);
	}
}
