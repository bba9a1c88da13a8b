/*
 * Builds and deals the deck. The constructor creates ten cards for each of four suits from regions
 * of the given atlas, shuffles them and reads the animation speed from preferences. getCards
 * removes cards from the end of the deck. giveCardToPlayerAndCom animates two cards that already
 * have their targets, staggered so that the hand winner's card arrives first.
 */
package com.lorriro.briscola.model;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.BriscolaGame;

public class Dealer {
	/**
	 * Cards are dealt from the end of this array, so after the shuffle its last element is the
	 * next card out.
	 */
	public Array<Card> deck;
	int index = 0, index2 = 0;
	/**
	 * speed is the base time in seconds for the deal animations: the delays are speed or half of
	 * it, and each move lasts half of it.
	 */
	float speed = 0f, duration = 0f;
	BriscolaGame game;
	private PreferencesInt prefs;
	TextureAtlas textureAtlas;

	public Dealer(BriscolaGame game, TextureAtlas textureAtlas) {
		this.game = game;
		prefs = MyGdxGame.preferences;
		this.textureAtlas = textureAtlas;
		deck = new Array<Card>();
		initDeck();
		deck.shuffle();

		if (prefs.getSpeed() != null) {
			speed = prefs.getSpeed().getValue();
		} else {
			speed = PreferencesInt.Speed.HIGH.getValue(); // Velocità di default
		}
	}

	private void initDeck() {

		// The first two characters of the preferred deck name form the region prefix, so a name
		// beginning with ab makes the first lookup abbastoni_asso. A name shorter than two
		// characters makes substring throw.
		String PREFIX = MyGdxGame.preferences.getPreferedDeck().substring(0, 2);

		// BASTONI
		createCard(Rank.ACE, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_asso"), game);
		createCard(Rank.DEUCE, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_due"), game);
		createCard(Rank.THREE, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_tre"), game);
		createCard(Rank.FOUR, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_quattro"), game);
		createCard(Rank.FIVE, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_cinque"), game);

		createCard(Rank.SIX, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_sei"), game);
		createCard(Rank.SEVEN, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_sette"), game);
		createCard(Rank.EIGHT, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_otto"), game);
		createCard(Rank.NINE, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_nove"), game);
		createCard(Rank.TEN, Suit.BASTONI, textureAtlas.findRegion(PREFIX + "bastoni_dieci"), game);

		// COPPE
		createCard(Rank.ACE, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_asso"), game);
		createCard(Rank.DEUCE, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_due"), game);
		createCard(Rank.THREE, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_tre"), game);
		createCard(Rank.FOUR, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_quattro"), game);
		createCard(Rank.FIVE, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_cinque"), game);

		createCard(Rank.SIX, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_sei"), game);
		createCard(Rank.SEVEN, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_sette"), game);
		createCard(Rank.EIGHT, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_otto"), game);
		createCard(Rank.NINE, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_nove"), game);
		createCard(Rank.TEN, Suit.COPPE, textureAtlas.findRegion(PREFIX + "coppe_dieci"), game);

		// DENARI
		createCard(Rank.ACE, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_asso"), game);
		createCard(Rank.DEUCE, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_due"), game);
		createCard(Rank.THREE, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_tre"), game);
		createCard(Rank.FOUR, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_quattro"), game);
		createCard(Rank.FIVE, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_cinque"), game);

		createCard(Rank.SIX, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_sei"), game);
		createCard(Rank.SEVEN, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_sette"), game);
		createCard(Rank.EIGHT, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_otto"), game);
		createCard(Rank.NINE, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_nove"), game);
		createCard(Rank.TEN, Suit.DENARI, textureAtlas.findRegion(PREFIX + "denari_dieci"), game);

		// SPADE
		createCard(Rank.ACE, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_asso"), game);
		createCard(Rank.DEUCE, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_due"), game);
		createCard(Rank.THREE, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_tre"), game);
		createCard(Rank.FOUR, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_quattro"), game);
		createCard(Rank.FIVE, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_cinque"), game);

		createCard(Rank.SIX, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_sei"), game);
		createCard(Rank.SEVEN, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_sette"), game);
		createCard(Rank.EIGHT, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_otto"), game);
		createCard(Rank.NINE, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_nove"), game);
		createCard(Rank.TEN, Suit.SPADE, textureAtlas.findRegion(PREFIX + "spade_dieci"), game);
	}

	/**
	 * Every card starts at the same spot, centred horizontally on x 240 at y 340, so the undealt
	 * cards share one position.
	 */
	private void createCard(Rank rank, Suit suit, TextureRegion tr, BriscolaGame game) {
		Card img = new Card(rank, suit, tr, textureAtlas, game);
		img.setPosition(240 - img.getWidth() / 2, 340);
		deck.add(img);
	}

	/**
	 * Pops number cards from the end of the deck, so the returned array holds them in reverse deck
	 * order and the deck shrinks by number.
	 */
	public Array<Card> getCards(int number) {
		Array<Card> cards = new Array<Card>();
		for (int i = 0; i < number; i++) {
			cards.add(deck.pop());
		}
		return cards;
	}

	/**
	 * Both cards must have their destinations set before the call, because moveTo takes the
	 * coordinates when the actions are built. The hand winner's card waits half a speed less: with
	 * speed 1 and a player win, the player card waits 0.5 and arrives at 1.0, while the com card
	 * waits 1.0 and arrives at 1.5.
	 */
	public void giveCardToPlayerAndCom(final Card playerCard, final Card comCard, final boolean playerWinsHand, final boolean lastHand) {
		float delayPlayer = speed;
		float delayCom = speed;
		if (playerWinsHand) {
			delayPlayer -= speed / 2;
		} else {
			delayCom -= speed / 2;
		}

		playerCard.addAction(Actions.sequence(Actions.delay(delayPlayer),
				Actions.moveTo(playerCard.destinationX, playerCard.destinationY, speed / 2, Interpolation.exp10), Actions.run(new Runnable() {
					@Override
					public void run() {
						// On the last hand the player card is moved without starting its
						// animation.
						if (!lastHand) {
							playerCard.startAnimation();
						}

						// whereIam becomes 3 only once the move has finished.
						playerCard.whereIam = 3;
						if (MyGdxGame.preferences.isSoundEnabled()) {
							Assets.deal.play();
						}
					}
				})));

		// The com card gets only the move and the deal sound, with no animation start and no
		// whereIam update.
		comCard.addAction(Actions.sequence(Actions.delay(delayCom),
				Actions.moveTo(comCard.destinationX, comCard.destinationY, speed / 2, Interpolation.exp10), Actions.run(new Runnable() {
					@Override
					public void run() {
						if (MyGdxGame.preferences.isSoundEnabled()) {
							Assets.deal.play();
						}
					}
				})));

	}
}
