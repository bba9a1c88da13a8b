/*
 * One walk through the setting screen changes background, deck, sound, number of players, speed
 * and game type, then checks the stored values and a four-player game that uses them.
 */
package com.lorriro.briscola.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.GdxTest;
import com.lorriro.briscola.screens.SettingScreen;

import org.junit.Test;

public class SettingScreenTest extends GdxTest {

	@Test
	public void eachSettingIsStoredAndUsedByTheGame() {
		tap(button("setting"));
		assertTrue(screen() instanceof SettingScreen);
		PreferencesInt prefs = screen().getPreferences();
		// Several buttons use the "right" style; the first one found here and the "left" button
		// found next together take background and deck from the defaults bck1 and n_deck to bck2
		// and f_deck.
		tap(all(Button.class, b -> b.getStyle() == skin().optional("right", b.getStyle().getClass())).first());
		tap(button("left"));
		tap(skinImage("sound_on"));
		tap(skinImage("4player"));
		tap(skinImage("slow"));
		ScrollPane pane = find(ScrollPane.class, p -> true);
		// The win3 option sits at the bottom of the scroll pane; updateVisualScroll jumps there
		// without animation, so the tap lands on it.
		pane.setScrollPercentY(1f);
		pane.updateVisualScroll();
		step(0.5f);
		tap(skinImage("win3"));
		assertNotNull(find(Label.class, l -> l.getText().toString().equals("Match of three wins")));
		assertEquals("bck2", prefs.getPreferedBck());
		assertEquals("f_deck", prefs.getPreferedDeck());
		assertTrue(prefs.isSoundEnabled());
		assertEquals(4, prefs.getNumberPlayers());
		assertEquals(PreferencesInt.Speed.MEDIUM, prefs.getSpeed());
		assertEquals(PreferencesInt.GameType.WIN3, prefs.getGameType());

		tap(button("back"));
		// Going back to the menu must leave the chosen deck loaded.
		assertTrue(Assets.instance.isDeckLoaded(prefs));
		tap(button("play"));
		BriscolaGame table = ((GameScreen) screen()).briscolaGame;
		assertTrue(table instanceof BriscolaGame44);
		// A delta of 0 requires the table's speed to equal MEDIUM's value exactly.
		assertEquals(PreferencesInt.Speed.MEDIUM.getValue(), table.speed, 0f);
		assertSame(Assets.gameAssetsAtlas.findRegion("bck2"), ((TextureRegionDrawable) screen().getBackgroundImage().getDrawable()).getRegion());
		// The briscola's texture is the first texture of the f_deck atlas, so the table deals from
		// the chosen deck.
		assertSame(Assets.instance.getDeck("deck/f_deck.atlas").getTextures().first(),
				((TextureRegionDrawable) table.briscola.getDrawable()).getRegion().getTexture());
	}
}
