package com.lorriro.briscola.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.altevik.common.api.PreferencesInt;

/**
 * Stand-in for the phone's PreferencesManager on the desktop: the same keys and defaults, kept in
 * libGDX Preferences.
 */
public class DesktopPreferences implements PreferencesInt {
	private Preferences prefs() {
		return Gdx.app.getPreferences("briscola");
	}

	private void put(String key, Object value) {
		Preferences p = prefs();
		if (value instanceof Boolean) p.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer) p.putInteger(key, (Integer) value);
		else if (value instanceof Float) p.putFloat(key, (Float) value);
		else p.putString(key, value.toString());
		p.flush();
	}

	@Override public boolean isLogged() { return prefs().getBoolean("user_logged", false); }
	@Override public void setLogged(boolean logged) { put("user_logged", logged); }
	@Override public String getDifficult() { return prefs().getString("difficult_level", "high"); }
	@Override public void setDifficult(String difficult) { put("difficult_level", difficult); }
	@Override public boolean isSoundEnabled() { return prefs().getBoolean("sound_enabled", false); }
	@Override public void setSoundEnabled(boolean enabled) { put("sound_enabled", enabled); }
	@Override public void addWin() { put("total_win", getTotalWinnings() + 1); }
	@Override public void addDefeat() { put("total_defeat", getTotalDefeats() + 1); }
	@Override public void addBalance() { put("total_balance", getTotalBalance() + 1); }
	@Override public int getTotalWinnings() { return prefs().getInteger("total_win", 0); }
	@Override public int getTotalDefeats() { return prefs().getInteger("total_defeat", 0); }
	@Override public int getTotalBalance() { return prefs().getInteger("total_balance", 0); }
	@Override public String getPreferedDeck() { return prefs().getString("preferred_deck", "n_deck"); }
	@Override public void setPreferedDeck(String deck) { put("preferred_deck", deck); }
	@Override public boolean getPreferedDeckChanged() { return prefs().getString("deck_changed", "false").equals("true"); }
	@Override public void setPreferedDeckChanged(boolean changed) { put("deck_changed", changed ? "true" : "false"); }
	@Override public String getPreferedBck() { return prefs().getString("prefered_bck", "bck1"); }
	@Override public void setPreferedBck(String bck) { put("prefered_bck", bck); }
	@Override public boolean getPreferedBckChanged() { return prefs().getString("bck_changed", "false").equals("true"); }
	@Override public void setPreferedBckChanged(boolean changed) { put("bck_changed", changed ? "true" : "false"); }
	@Override public boolean haveTopullBeforePlayer() { return prefs().getBoolean("player_before", false); }
	@Override public void setHaveToPullBeforePlayer(boolean before) { put("player_before", before); }
	@Override public int getNumberPlayers() { return prefs().getInteger("number_players", 2); }
	@Override public void setNumberPlayers(int number) { put("number_players", number); }
	@Override public String getLastStarted() { return prefs().getString("last_started", "com2"); }
	@Override public void setLastStarted(String last) { put("last_started", last); }
	@Override public void setSpeed(Speed speed) { put("speed_game", speed.getValue()); }
	@Override public Speed getSpeed() { return Speed.fromFloat(prefs().getFloat("speed_game", Speed.HIGH.getValue())); }

	@Override
	public GameType getGameType() {
		return prefs().getString("game_type", GameType.SINGLE.toString()).equals(GameType.SINGLE.toString()) ? GameType.SINGLE : GameType.WIN3;
	}

	@Override public void setGameType(GameType type) { put("game_type", type.toString()); }

	@Override
	public boolean isPrefBackgroundValid() {
		for (String name : validBackgrounds) {
			if (getPreferedBck().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
}
