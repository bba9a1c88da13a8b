/*
 * Holds one player's taken cards and hand cards, places each hand card at screen coordinates
 * looked up by hand slot 1 to 3, and totals the points of the taken cards. The coordinates map
 * must be set, through the constructor or setCoordinates, before any card is placed, and
 * setHandCards must run before setHandCard, because setHandCard appends to handCards.
 */
package com.lorriro.briscola.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class Player {
		
	public Player(){
		
	}
	
	/**
	 * The map is keyed by hand slot 1, 2 and 3, and each value is an {x, y} pair read by
	 * setPosition.
	 */
	public Player(ObjectMap<Integer, int[]> coordinates){
		this.coordinates = coordinates;
	}
	
	/**
	 * Cards this player has taken in tricks; countScore totals them.
	 */
	public Array<Card> deck = new Array<Card>();
	private ObjectMap<Integer, int[]> coordinates;

	/**
	 * Stays null until setHandCards assigns it.
	 */
	public Array<Card> handCards;
    
	public void addToDeck(Card firstPulled, Card secondPulled){
		deck.add(firstPulled);
		deck.add(secondPulled);		
	}
	
	/**
	 * Reads indexes 0 to 2, so the array needs at least three cards; each card's slot is its index
	 * plus one.
	 */
	public void setHandCards(Array<Card> cards){
		
		Card c = cards.get(0);
		c.clickable = true;
		c.position = 1;
		setPosition(c, 1);
		Card c1 = cards.get(1);
		c1.clickable =true;
		c1.position = 2;
		setPosition(c1, 2);
		Card c2 = cards.get(2);
		c2.clickable =true;
		c2.position = 3;
		setPosition(c2, 3);
		// The given array becomes the hand itself, so later setHandCard calls append to it.
		handCards = cards;
	}
	
	/**
	 * Copies the slot's {x, y} into the card's destination; a position outside 1 to 3 leaves the
	 * card unchanged.
	 */
	public void setPosition(Card card, int position){
		switch(position){
		case 1:
				card.destinationX = coordinates.get(1)[0];
				card.destinationY = coordinates.get(1)[1];
			break;
		
		case 2:
			card.destinationX = coordinates.get(2)[0];
			card.destinationY = coordinates.get(2)[1];
		break;
				
		case 3:
			card.destinationX = coordinates.get(3)[0];
			card.destinationY = coordinates.get(3)[1];
		break;
		
		default:
			break;
		
		}
		
	}

	/**
	 * Each scoring rank adds its rank points divided by ten: ACE 110 gives 11, THREE gives 10, TEN
	 * 4, NINE 3, EIGHT 2, so an ACE plus a NINE gives 14; every other rank adds nothing.
	 */
	public int countScore() {
		int score = 0;
		for (Card c: deck){
			switch(c.rank) {
			case ACE:
				score = score + Rank.ACE.getRankpoints()/10;
				break;
				
			case THREE:
				score = score + Rank.THREE.getRankpoints()/10;
			break;
			
			case TEN:
				score = score + Rank.TEN.getRankpoints()/10;
			break;
			
			case NINE:
				score = score + Rank.NINE.getRankpoints()/10;
			break;
			
			case EIGHT:
				score = score + Rank.EIGHT.getRankpoints()/10;
			break;
		
			default:
			break;
			}
		}
	return score;
	}

	public Card pull(Card briscola, Card firstPulled){
		return null;	
	}
	
	public ObjectMap<Integer, int[]> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(ObjectMap<Integer, int[]> coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * Marks the card clickable, moves it to the slot's coordinates and appends it to the hand.
	 */
	public void setHandCard(Card card, int position) {
		card.position = position;
		card.clickable = true;
		setPosition(card, position);
		handCards.add(card);
		
	}
	
	
}
