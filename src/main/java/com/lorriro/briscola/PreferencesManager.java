package com.lorriro.briscola;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.altevik.common.api.PreferencesInt;

/**
 * Implements PreferencesInt on top of the app's default SharedPreferences; every getter reads it
 * fresh, so values written through apply() are visible immediately in the same process.
 */
public class PreferencesManager implements PreferencesInt {
    private final static String TAG = "PreferencesManager";
    Context context;

    public PreferencesManager(Context c) {
        this.context = c;
    }

    @Override
    public boolean isLogged() {
        // Defaults to false, so a fresh install reports the user as not logged in.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("user_logged", false);
    }

    @Override
    public void setLogged(boolean logged) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_logged", logged);
        editor.apply();
    }

    @Override
    public String getDifficult() {
        // Defaults to "high" when no level has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString("difficult_level", "high");
    }

    @Override
    public void setDifficult(String difficult) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("difficult_level", difficult);
        editor.apply();
    }

    @Override
    public boolean isSoundEnabled() {
        // Sound stays off until setSoundEnabled(true) has been called once.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("sound_enabled", false);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sound_enabled", enabled);
        editor.apply();
    }

    @Override
    public void addWin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        // Read-modify-write with no locking: two calls racing on different threads can both read
        // the same count and lose one increment. Starting from the default 0, the first win stores
        // 1.
        editor.putInt("total_win", getTotalWinnings() + 1);
        editor.apply();
    }

    @Override
    public void addDefeat() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        // Same read-then-write increment as addWin, so concurrent calls can drop a defeat.
        editor.putInt("total_defeat", getTotalDefeats() + 1);
        editor.apply();
    }

    @Override
    public int getTotalWinnings() {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getInt("total_win", 0);
    }

    @Override
    public int getTotalDefeats() {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getInt("total_defeat", 0);
    }

    @Override
    public void addBalance() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        // Same unsynchronized increment pattern as the win and defeat counters.
        editor.putInt("total_balance", getTotalBalance() + 1);
        editor.apply();
    }

    @Override
    public int getTotalBalance() {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getInt("total_balance", 0);
    }

    @Override
    public String getPreferedDeck() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Default is the concatenation "n_deck", returned when no deck has been chosen.
        return prefs.getString("preferred_deck", DECK_PREFIX_N+"deck");
    }

    @Override
    public void setPreferedDeck(String preferred) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("preferred_deck", preferred);
        editor.apply();
    }

    @Override
    public void setPreferedDeckChanged(boolean bool) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as the strings "true"/"false" rather than a boolean, so the reader must compare
        // text; writing this key with putBoolean would make getString throw ClassCastException.
        editor.putString("deck_changed", bool?"true":"false");
        editor.apply();
    }

    @Override
    public boolean getPreferedDeckChanged() {
        // Anything other than exactly "true" counts as unchanged, including a missing key.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString("deck_changed", "false").equals("true");
    }

    @Override
    public boolean haveTopullBeforePlayer() {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("player_before", false);
    }

    @Override
    public void setHaveToPullBeforePlayer(boolean before) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("player_before", before);
        editor.apply();
    }

    @Override
    public int getNumberPlayers() {
        // Defaults to 2 players; the setter accepts any int without range checking.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getInt("number_players", 2);
    }

    @Override
    public void setNumberPlayers(int number) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("number_players", number);
        editor.apply();
    }

    @Override
    public void setLastStarted(String last) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_started", last);
        editor.apply();
    }

    @Override
    public String getLastStarted() {
        // Defaults to "com2" when nothing has been recorded.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString("last_started", "com2");
    }

    @Override
    public GameType getGameType() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        String s = prefs.getString("game_type", GameType.SINGLE.toString());
        // Any stored value other than SINGLE's name maps to WIN3, so an unknown or renamed string
        // silently becomes WIN3.
        return s.equals(GameType.SINGLE.toString())?GameType.SINGLE:GameType.WIN3;
    }

    @Override
    public void setGameType(GameType gameType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("game_type", gameType.toString());
        editor.apply();
    }

    @Override
    public void setPreferedBck(String bck) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("prefered_bck", bck);
        editor.apply();
    }

    @Override
    public String getPreferedBck() {
        // Defaults to "bck1"; isPrefBackgroundValid checks the result against the known list.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString("prefered_bck", "bck1");
    }

    @Override
    public void setPreferedBckChanged(boolean bool) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        // Same string-encoded flag as deck_changed; keep reader and writer using strings.
        editor.putString("bck_changed", bool?"true":"false");
        editor.apply();
    }

    @Override
    public boolean getPreferedBckChanged() {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString("bck_changed", "false").equals("true");
    }

    @Override
    public Speed getSpeed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        Speed s;
        try {
            // Speed is stored as its float value, and fromFloat maps it back; if the stored float
            // matches no Speed or the key holds another type, the catch falls back to HIGH.
            s = Speed.fromFloat(prefs.getFloat("speed_game", Speed.HIGH.getValue()));
        }catch (Exception e){
            Log.e(TAG, "getSpeed: ", e);
            s = Speed.HIGH;
        }
        return s;
    }

    @Override
    public void setSpeed(Speed speed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        //Use a SharedPrefEditor class to edit the default preferences XML, then commit the changes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("speed_game", speed.getValue());
        editor.apply();
    }

    @Override
    public boolean isPrefBackgroundValid() {
        // the stored background is valid if it matches one of the known names
        if(getPreferedBck()!=null){
            // Case-insensitive match against PreferencesInt.validBackgrounds; getPreferedBck is
            // re-read on each iteration.
            for (int i = 0; i< PreferencesInt.validBackgrounds.length; i++){
                if(getPreferedBck().equalsIgnoreCase(validBackgrounds[i]))
                    return true;
            }
        }
        // Also returned when the stored name is null or matches none of the valid entries.
        return false;
    }
}
