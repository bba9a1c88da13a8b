/*
 * Declares the stored player settings and counters: chosen deck and background with their changed
 * flags, game type, wins, defeats and balance, difficulty, sound, login state, speed, player
 * count, last start date and a pull-before-player flag. Speed keeps its value as a float, so it
 * can be saved as a number and read back through fromFloat.
 */
package com.altevik.common.api;

public interface PreferencesInt {
	String DECK_PREFIX_N = "n_";
	String DECK_PREFIX_F = "f_";
	String DECK_PREFIX_P = "p_";
	String DECK_PREFIX_S = "s_";
	String[] validBackgrounds = {"bck1","bck2","bck3"};
	public enum Speed{
		MEDIUM(1.2f),
		HIGH(0.7f);
		private float value;
		private Speed(float value) {
			this.value = value;
		}
		public float getValue() {
			return value;
		}
		/**
		 * Matches by exact float equality, so fromFloat(1.2f) gives MEDIUM, while any value that
		 * matches no constant, such as 1.0f, falls back to HIGH.
		 */
		public static Speed fromFloat(float value){
			for (Speed speed : values()) {
				if (speed.value == value)
					return speed;
			}
			return HIGH;
		}
	}
	boolean getPreferedBckChanged();
	void setPreferedBckChanged(boolean changed);
	boolean getPreferedDeckChanged();
	void setPreferedDeckChanged(boolean changed);

	public enum GameType{
		SINGLE,
		WIN3;
	}
	GameType getGameType();

	void setGameType(GameType type);
	/**
	 * Plus total defeats in one
	 */
	void addDefeat();

	public int getTotalDefeats();
	
	/**
	 * Plus total winnings in one
	 */
	void addWin();
	
	public int getTotalWinnings();
	
	/**
	 * get total balance
	 */
	public int getTotalBalance();
	/**
	 * Plus total balance of games in one
	 */
	void addBalance();

	void setPreferedDeck(String position);

	String getPreferedDeck();
	
	String getPreferedBck();

	void setPreferedBck(String position);

	void setDifficult(String position);

	String getDifficult();

	void setSoundEnabled(boolean enabled);
	boolean isSoundEnabled();
	
	void setLogged(boolean enabled);

	boolean isLogged();

	void setSpeed(Speed speed);
	
	Speed getSpeed();
	

	int getNumberPlayers();

	void setNumberPlayers(int number);

	void setLastStarted(String date);

	String getLastStarted();
	
	boolean haveTopullBeforePlayer();

	void setHaveToPullBeforePlayer (boolean pull);

	boolean isPrefBackgroundValid();
	

}
