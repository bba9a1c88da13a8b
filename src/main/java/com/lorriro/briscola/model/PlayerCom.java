/*
 * Computer-controlled player that asks the GameEngine singleton which card to play, and marks its
 * hand cards with whereIam 4.
 */
package com.lorriro.briscola.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class PlayerCom extends Player {
	
	public PlayerCom(){
		super();
	}
	
	public PlayerCom(ObjectMap<Integer, int[]> coordinates) {
		super(coordinates);
	}

	/**
	 * With a card already played it asks the engine for an answer to it; with null the computer
	 * leads and the engine picks an opening card.
	 */
	public Card pull(Card pulled){	
			Card cardToPull = null;
			
	if (pulled != null){
		cardToPull = GameEngine.getInstance().choiceAnswerToPull(pulled);
		}
	else{
		cardToPull = GameEngine.getInstance().choiceCardToPull();
			
		}
	
		return cardToPull;
	}

		
	
	/**
	 * Unlike the base version, this does not set clickable on the cards.
	 */
	@Override
	public void setHandCards(Array<Card> cards){
		
		Card c = cards.get(0);
		c.position = 1;
		c.whereIam = 4;
		setPosition(c, 1);
		
		Card c1 = cards.get(1);
		c1.position = 2;
		c1.whereIam = 4;
		setPosition(c1, 2);
		
		Card c2 = cards.get(2);
		c2.position = 3;
		c2.whereIam = 4;
		setPosition(c2, 3);
		
		handCards = cards;
	}


	@Override
	public void setHandCard(Card card, int position) {
		// The super call sets clickable to true, so the false below must come after it.
		super.setHandCard(card, position);
		card.whereIam = 4;
		card.clickable = false;
	}
}
