/*
 * Shared singleton holding match-wide data: preferences, a dialog, players, a deck, the cards on
 * the table, total scores and matches won. The fields are public and can be changed directly. The
 * only behaviour is soundDeal, which plays the deal sound only when sound is enabled in the
 * preferences.
 */
package com.lorriro.briscola.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.model.Card;
import com.lorriro.briscola.model.Player;

/**
 * Gestione di preferenze globali.
 */
public class GameManager {
	
	/**
	 * Created when the class is loaded. At that moment dealSound copies whatever Assets.deal
	 * refers to.
	 */
	private static GameManager instance = new GameManager();
	
    public PreferencesInt preferences;
    
    public Dialog dialog; 
    
    public Array<Player> players = new Array<Player>();
    
    public Array<Card> deck; 
    
    public Array<Card> cardsOnTheTable = new Array<Card>();  
    
    private int totalPlayerScore = 0;    
    private int totalComScore = 0;    
    /**
     * sound effects
      */
    Sound dealSound = Assets.deal; 
    
    /**
     * Singleton: prevent instantiation from other classes
     */
    private GameManager() {}
     
    /**
     * The instance of GameManager which can be accessed from other 
     * classes by invoking GameManager.getInstance()
     */
    public static GameManager getInstance() {
        return instance;
    }

	public void setTotalComScore(int totalComScore) {
		this.totalComScore = totalComScore;
	}
	
	public void setTotalPlayerScore(int totalPlayerScore) {
		this.totalPlayerScore = totalPlayerScore;
	}

	public int playerMatchWon = 0;
	public int comMatchWon = 0;

	/**
	 * The sound preference is read on every call, so changing it takes effect at once.
	 */
	public void soundDeal() {
		if(MyGdxGame.preferences.isSoundEnabled()){
		dealSound.play();
		}
	}
	
}
