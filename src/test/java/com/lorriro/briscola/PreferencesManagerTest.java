/*
 * Robolectric tests of PreferencesManager on Android's default SharedPreferences. They cover the
 * defaults on an empty store, reading back every setter, the string form of the changed flags,
 * fallbacks for unreadable stored values, and which background names are valid.
 */
package com.lorriro.briscola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevik.common.api.PreferencesInt.GameType;
import com.altevik.common.api.PreferencesInt.Speed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {
	private final PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
	/**
	 * Direct access to the same store lets tests read raw values and plant unexpected ones.
	 */
	private final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void defaults() {
		assertFalse(prefs.isLogged());
		assertEquals("high", prefs.getDifficult());
		assertFalse(prefs.isSoundEnabled());
		// One summed assertion shows that the win, defeat and balance totals all start at zero.
		assertEquals(0, prefs.getTotalWinnings() + prefs.getTotalDefeats() + prefs.getTotalBalance());
		assertEquals("n_deck", prefs.getPreferedDeck());
		assertEquals("bck1", prefs.getPreferedBck());
		// A single negated OR asserts that all three flags start false.
		assertFalse(prefs.getPreferedDeckChanged() || prefs.getPreferedBckChanged() || prefs.haveTopullBeforePlayer());
		assertEquals(2, prefs.getNumberPlayers());
		assertEquals("com2", prefs.getLastStarted());
		assertEquals(GameType.SINGLE, prefs.getGameType());
		assertEquals(Speed.HIGH, prefs.getSpeed());
	}

	@Test
	public void eachSettingIsReadBack() {
		prefs.setLogged(true);
		prefs.setDifficult("low");
		prefs.setSoundEnabled(true);
		prefs.addWin();
		prefs.addWin();
		prefs.addDefeat();
		prefs.addBalance();
		prefs.setPreferedDeck("p_deck");
		prefs.setPreferedBck("bck3");
		prefs.setHaveToPullBeforePlayer(true);
		prefs.setNumberPlayers(4);
		prefs.setLastStarted("com4");
		prefs.setGameType(GameType.WIN3);
		prefs.setSpeed(Speed.MEDIUM);
		assertTrue(prefs.isLogged() && prefs.isSoundEnabled() && prefs.haveTopullBeforePlayer());
		assertEquals("low", prefs.getDifficult());
		assertEquals(2, prefs.getTotalWinnings());
		assertEquals(1, prefs.getTotalDefeats());
		assertEquals(1, prefs.getTotalBalance());
		assertEquals("p_deck", prefs.getPreferedDeck());
		assertEquals("bck3", prefs.getPreferedBck());
		assertEquals(4, prefs.getNumberPlayers());
		assertEquals("com4", prefs.getLastStarted());
		assertEquals(GameType.WIN3, prefs.getGameType());
		assertEquals(Speed.MEDIUM, prefs.getSpeed());
	}

	@Test
	public void changedFlagsAreKeptAsStrings() {
		prefs.setPreferedDeckChanged(true);
		prefs.setPreferedBckChanged(true);
		// The flags are stored as the strings "true" and "false"; getString would throw
		// ClassCastException if they were stored as booleans.
		assertEquals("true", shared.getString("deck_changed", null));
		assertEquals("true", shared.getString("bck_changed", null));
		assertTrue(prefs.getPreferedDeckChanged() && prefs.getPreferedBckChanged());
		prefs.setPreferedDeckChanged(false);
		assertEquals("false", shared.getString("deck_changed", null));
		assertFalse(prefs.getPreferedDeckChanged());
	}

	@Test
	public void unknownStoredValuesFallBack() {
		// An unknown game_type name reads back as WIN3, and a speed stored as the float 3 falls
		// back to HIGH.
		shared.edit().putString("game_type", "BEST_OF_FIVE").putFloat("speed_game", 3f).apply();
		assertEquals(GameType.WIN3, prefs.getGameType());
		assertEquals(Speed.HIGH, prefs.getSpeed());
		// A string stored under the speed key must also read as HIGH rather than fail.
		shared.edit().putString("speed_game", "fast").apply();
		assertEquals(Speed.HIGH, prefs.getSpeed());
	}

	@Test
	public void onlyTheThreeBackgroundsAreValid() {
		assertTrue(prefs.isPrefBackgroundValid());
		// The name check ignores case, so "BCK2" counts as valid.
		prefs.setPreferedBck("BCK2");
		assertTrue(prefs.isPrefBackgroundValid());
		prefs.setPreferedBck("bck0");
		// "bck0" is rejected even though StoreScreen uses a region of that name as its background.
		assertFalse(prefs.isPrefBackgroundValid());
	}
}
