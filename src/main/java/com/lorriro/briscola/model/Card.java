package com.lorriro.briscola.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lorriro.briscola.game.BriscolaGame;

/**
 * Una carta: la sua immagine e' la faccia; whereIam dice dove si trova e quindi se si vede la
 * faccia o il dorso del mazzo.
 */
public class Card extends Image {
	public Rank rank;
	public Suit suit;
	public double chance;
	public boolean clickable;
	public float position;
	/**
	 * The codes are those read by isFaceUp. Any other value shows the back.
	 */
	public int whereIam;
	public float destinationX, destinationY;
	private Drawable back;

	/**
	 * Carta senza immagine, per cercare una carta per seme e valore.
	 */
	public Card(Rank rank, Suit suit) {
		// Without a face, back stays null. This card is only fit for equals and lookups.
		this.rank = rank;
		this.suit = suit;
	}

	public Card(Rank rank, Suit suit, TextureRegion face, TextureAtlas deck, final BriscolaGame game) {
		super(face);
		this.rank = rank;
		this.suit = suit;
		// The back comes from the same atlas as the face, so it changes with the chosen deck.
		back = new TextureRegionDrawable(deck.findRegion("back"));
		// Girata e ingrandita attorno al centro.
		setOrigin(Align.center);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Solo le carte del player che si vedono: quelle prese restano cliccabili ma coperte.
				boolean playable = clickable && isFaceUp();
				if (playable)
					game.managePlayerPull(Card.this);
				// Returning false leaves the touch unhandled, so this listener gets no touchUp for
				// it.
				return playable;
			}
		});
	}

	/**
	 * Faccia in vista: 1 briscola girata, 3 in mano al player, 7 giocata dal com, 8 mostrata a
	 * quattro giocatori; ogni altro posto mostra il dorso.
	 */
	public boolean isFaceUp() {
		return whereIam == 1 || whereIam == 3 || whereIam == 7 || whereIam == 8;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isFaceUp()) {
			super.draw(batch, parentAlpha);
			return;
		}
		// The back is swapped in for one draw and the face is put back. getDrawable therefore
		// always returns the face.
		Drawable face = getDrawable();
		setDrawable(back);
		super.draw(batch, parentAlpha);
		setDrawable(face);
	}

	/**
	 * Gira la carta: stringe e riallarga sull'asse X, senza cambiarne lo stato.
	 */
	public void startAnimation() {
		// scaleX goes from 1 to 0 and back in 0.2 s, a net change of zero. A second call during
		// the flip stacks on the first.
		addAction(Actions.sequence(Actions.scaleBy(-1f, 0f, 0.1f), Actions.scaleBy(1f, 0f, 0.1f)));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Card))
			return false;
		Card c = (Card) o;
		// Only rank and suit are compared, so a card without an image matches the drawn card.
		return rank == c.rank && suit == c.suit;
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: it uses rank and suit only.
		return rank.hashCode() * 31 + suit.hashCode();
	}

	@Override
	public String toString() {
		return rank + " " + suit;
	}
}
