/*
 * Runs one Briscola match as a screen. The constructor first makes sure the selected deck's assets
 * are loaded, then builds a two-player or four-player game actor and adds it to the root group.
 * Each frame, render lets the base class draw and then advances the match through updateGame.
 * openDialog asks the player to confirm leaving: the exit button clears the shared score counters,
 * switches to the menu and disposes this screen, while the stay button only hides the dialog.
 */
package com.lorriro.briscola.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.altevik.common.AbstractScreen;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.altevik.common.util.MyDialog;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.screens.MenuScreen;
import com.lorriro.briscola.util.MyInputProcessor;

import java.util.Locale;

public class GameScreen extends AbstractScreen {

	BriscolaGame briscolaGame;

	public GameScreen(final MyGdxGame game) {
		super(game);

		rootGroup = new Group();
		
		// finishLoading blocks until the queued deck assets are ready, so they can be used as soon
		// as the constructor returns.
		if (!Assets.instance.isDeckLoaded(MyGdxGame.preferences)) {
			Assets.instance.loadNewDeck(MyGdxGame.preferences);
			Assets.instance.finishLoading();
		}

		// Exactly two players selects BriscolaGame; any other count, not only four, selects
		// BriscolaGame44.
		if (MyGdxGame.preferences.getNumberPlayers() == 2) {
			briscolaGame = new BriscolaGame(this);
		} else {
			briscolaGame = new BriscolaGame44(this);
		}

		rootGroup.addActor(briscolaGame);
	}

	@Override
	public void show() {
		super.show();
	}

	public void openDialog() {
		// The bundle is rebuilt on each call from the default locale, so the dialog text follows
		// the device language.
		FileHandle baseFileHandle = Gdx.files.internal("i18n/myBundle");
		String languageName = Locale.getDefault().toString();
		Locale locale = new Locale(languageName);
		final I18NBundle myBundle = I18NBundle.createBundle(baseFileHandle, locale);

		Dialog dlgExit = new MyDialog("", 400f, 350f) {
			{

				getContentTable().add(myBundle.get("exit_message1")).padBottom(30f);

				getContentTable().row();

				TextButton btnExit = new TextButton(myBundle.get("exit_btn2"), getSkin(), "red");
				btnExit.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {

						if (GameScreen.this.preferences.isSoundEnabled()) {
							Assets.click.play();
						}
						// Totals and match-won counts live in the GameManager singleton and
						// outlive this screen, so leaving the match has to zero them here.
						GameManager.getInstance().setTotalComScore(0);
						GameManager.getInstance().setTotalPlayerScore(0);
						Screen screen = new MenuScreen((MyGdxGame) GameScreen.this.game);
						GameScreen.this.game.setScreen(screen);
						GameManager.getInstance().comMatchWon = 0;
						GameManager.getInstance().playerMatchWon = 0;
						// Disposal comes after setScreen, so this screen is no longer the active
						// one when its resources are released.
						GameScreen.this.dispose();
					}
				});
				btnExit.getCell(btnExit.getLabel());
				getContentTable().add(btnExit);

				getContentTable().row();

				TextButton btnStay = new TextButton(myBundle.get("exit_btn1"), getSkin(), "red");
				btnStay.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (GameScreen.this.preferences.isSoundEnabled()) {
							Assets.click.play();
						}
						hide();
					}
				});
				btnStay.getCell(btnStay.getLabel());
				getButtonTable().add(btnStay);
			}

			// Left empty because both buttons act through their own click listeners, not through
			// dialog results.
			@Override
			protected void result(Object object) {
			}
		};
		dlgExit.show(stage);

	}

	@Override
	public Image getBackgroundImage() {
		// A missing preference and one that fails the validity check both fall back to the bck1
		// region.
		if (preferences.getPreferedBck() == null) {
			return new Image(getGameTextureAtlas().findRegion("bck1"));
		} else {
			if (preferences.isPrefBackgroundValid()) {
				return new Image(getGameTextureAtlas().findRegion(preferences.getPreferedBck()));
			} else {
				return new Image(getGameTextureAtlas().findRegion("bck1"));
			}
		}
	}

	@Override
	public PreferencesInt getPreferences() {
		return MyGdxGame.preferences;
	}

	@Override
	public void createInputProcessor() {
		inputProcessor = new MyInputProcessor(game);

	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The match logic runs once per frame, after the base class has rendered.
		briscolaGame.updateGame();

	}
}
