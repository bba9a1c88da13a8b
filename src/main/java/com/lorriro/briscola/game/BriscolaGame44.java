/*
 * Drives a four-seat briscola table, one human and three computer seats, as chains of delayed
 * scene2d actions. prepareTableGame stacks the deck and places the briscola, dealCardsToPlayers
 * deals three cards per seat starting with the next leader, and start picks that leader and calls
 * openHand. Computer plays run in timed runnables from openHand and forwardGame, while a human tap
 * enters managePlayerPull; each play fills the next empty one of the four pulled slots. Once all
 * four are set, findWinner asks GameEngine44 for the winning card and banks the trick for one of
 * two sides, and closeHand and openHand refill hands and begin the next trick.
 */
package com.lorriro.briscola.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.model.Card;
import com.lorriro.briscola.model.Dealer;
import com.lorriro.briscola.model.GameEngine44;
import com.lorriro.briscola.model.Player;
import com.lorriro.briscola.model.PlayerCom;
import com.lorriro.briscola.screens.ResultGameScreen;

public class BriscolaGame44 extends BriscolaGame {

	/**
	 * Seat identifiers in the clockwise play order this class follows: after the human comes COM1
	 * (right, x 450), then COM4 (top, y 720), then COM2 (left, x -70).
	 */
	public enum players {
		PLAYER,
		COM1,
		COM4,
		COM2
	};

	//GameEngine for manage logic programming
	private GameEngine44 gameEngine = GameEngine44.getInstance();

	/**
	 * label for who should start
	 */
	private boolean winsPlayer = false;
	/**
	 * Together with winsPlayer, these mark the seat that took the last trick, or on the first
	 * trick the seat start picks. openHand reads them to decide who leads next, and closeHand
	 * reads them to deal in play order from that seat.
	 */
	private boolean winsCom4 = false;
	private boolean winsCom1 = false;
	private boolean winsCom2 = false;
	/**
	 * True only while the game expects the human to play. managePlayerPull ignores taps otherwise
	 * and clears it at once, so a double tap plays just one card.
	 */
	private boolean waitingPlayerPull;

	/**
	 * card by 4 players
	 */
	private Card playerCard;
	/**
	 * With playerCard, the card each seat has put down in the current trick. They are kept per
	 * seat so findWinner can match the engine's winning card back to its owner, and closeHand sets
	 * all of them to null.
	 */
	private Card com1Card, com2Card, com4Card;

	/**
	 * card pull 
	 */
	private Card thirdPulled;
	/**
	 * Play-order slots three and four, alongside firstPulled and secondPulled. A slot is null
	 * until filled, so the first null slot is where the next card goes.
	 */
	private Card fourthPulled;

	/**
	 * Computer seats, created inside the deal runnables, so they stay null until
	 * dealCardsToPlayers has run those actions. com4's won tricks are banked with the human's,
	 * while com1 and com2 share com1's pile.
	 */
	private PlayerCom com4,com1,com2;

	/**
	 * final phase, we need to know if we are ready to end the deck
	 */
	private boolean finalPhase;

	public BriscolaGame44(GameScreen gameScreen) {
		super(gameScreen);
		MyGdxGame.log("BriscolaGame44", "BriscolaGame44()");
		finalPhase = false;
	}

	/**
	 * Handles the human's chosen card: it fills the first empty play slot, removes the card from
	 * the hand, records the freed hand slot in playerFreePos and slides the card to the human's
	 * table spot at (260,230). The argument to forwardGame is how many cards remain in the trick,
	 * so a human leading (first slot) passes 3 and a human closing the trick (fourth slot) passes
	 * 0.
	 */
	@Override
	public void managePlayerPull(Card c) {
		// Cleared immediately so only one card is accepted per turn.
		if (waitingPlayerPull) {
			waitingPlayerPull=false;
			if (firstPulled==null) {
				firstPulled = c;
				playerFreePos = (int) c.position;
				player.handCards.removeValue(c, false);
				playerCard = c;
				firstPulled.addAction(parallel(Actions.moveTo(260, 230,speed/2,Interpolation.exp5Out), randomTilt(),scaleCardIn(true)));
				forwardGame(3);
			} else if (secondPulled==null) {
				secondPulled = c;
				playerFreePos = (int) c.position;
				player.handCards.removeValue(c, false);
				playerCard = c;
				secondPulled.addAction(parallel(Actions.moveTo(260, 230,speed/2,Interpolation.exp5Out),randomTilt(), scaleCardIn(true)));
				forwardGame(2);
			} else if (thirdPulled==null) {
				thirdPulled = c;
				playerFreePos = (int) c.position;
				player.handCards.removeValue(c, false);
				playerCard = c;
				thirdPulled.addAction(parallel(Actions.moveTo(260, 230, speed/2, Interpolation.exp5Out), randomTilt(), scaleCardIn(true)));
				forwardGame(1);
			} else if (fourthPulled==null) {
				fourthPulled = c;
				playerFreePos = (int) c.position;
				player.handCards.removeValue(c, false);
				playerCard = c;
				fourthPulled.addAction(parallel(Actions.moveTo(260, 230, speed/2, Interpolation.exp5Out), randomTilt(), scaleCardIn(true)));
				forwardGame(0);
			}
		}
	}

	/**
	 * Schedules the i computer seats that follow the human in clockwise order, one every speed
	 * seconds, then calls findWinner after the last one. With i of 3, com1, com4 and com2 fill
	 * slots two to four. With 2, com1 and com4 fill three and four. With 1, only com1 fills four.
	 * With 0 the human closed the trick and the winner is found at once.
	 */
	private void forwardGame(final int i) {
		if (i==0) {
			findWinner();
		} else if (i==1) {
			addAction(Actions.sequence(Actions.delay(speed), Actions.run(new Runnable(){
				@Override
				public void run() {
					// The engine receives every slot, with nulls for cards not yet played, and
					// returns com1's choice.
					Card c = gameEngine.pullCom1(firstPulled, secondPulled, thirdPulled, fourthPulled);
					fourthPulled = c;
					// Side seats hold their cards at 90 degrees, so rotation is reset before the
					// card lands on the table.
					fourthPulled.setRotation(0);
					fourthPulled.whereIam=7;
					com1.handCards.removeValue(c, false);
					com1Card = c;
					// com1's table spot is (300,490). This card completes the trick, so findWinner
					// follows in the same runnable.
					fourthPulled.addAction(parallel(Actions.moveTo(300,490,speed/2,Interpolation.exp5Out),randomTilt()));
					findWinner();
					MyGdxGame.log("**************************","*****************************************************");
					MyGdxGame.log("IV --> ","com1 pull ="+c);
					MyGdxGame.log("**************************","*****************************************************");
					if (prefs.isSoundEnabled()) 
						Assets.deal.play();
				}
			})));
		} else if (i==2) {
			addAction(Actions.sequence(Actions.delay(speed), Actions.run(new Runnable(){
				@Override
				public void run() {
					Card c = gameEngine.pullCom1(firstPulled, secondPulled, thirdPulled, fourthPulled);
					thirdPulled = c;
					thirdPulled.setRotation(0);
					thirdPulled.whereIam=7;
					com1.handCards.removeValue(c, false);
					com1Card = c;
					thirdPulled.addAction(parallel(Actions.moveTo(300,490,speed/2,Interpolation.exp5Out),randomTilt()));
					MyGdxGame.log("**************************","*****************************************************");
					MyGdxGame.log("III --> ","com1 pull ="+c);
					MyGdxGame.log("**************************","*****************************************************");
					if (prefs.isSoundEnabled()) 
						Assets.deal.play();
				}
			}),Actions.delay(speed),Actions.run(new Runnable(){
				@Override
				public void run() {
					Card c = gameEngine.pullCom4(firstPulled, secondPulled, thirdPulled, fourthPulled);
					fourthPulled = c;
					fourthPulled.setRotation(0);
					fourthPulled.whereIam=7;
					com4.handCards.removeValue(c, false);
					com4Card = c;
					// In the final phase com4 plays to y 505 instead of 555, the same 50 pixels
					// that openHand lowers com4's hand by once the final phase starts.
					if (finalPhase) {
						fourthPulled.addAction(parallel(Actions.moveTo(100,505,speed/2,Interpolation.exp5Out),randomTilt()));
					} else {
						fourthPulled.addAction(parallel(Actions.moveTo(100,555,speed/2,Interpolation.exp5Out),randomTilt()));
					}
					findWinner();
					MyGdxGame.log("**************************","*****************************************************");
					MyGdxGame.log("IV --> ","com4 pull ="+c);
					MyGdxGame.log("**************************","*****************************************************");
					if (prefs.isSoundEnabled()) 
						Assets.deal.play();
				}
			})));
		} else if (i==3) {
			addAction(Actions.sequence(Actions.delay(speed),Actions.run(new Runnable(){
				@Override
				public void run() {
					Card c = gameEngine.pullCom1(firstPulled, secondPulled, thirdPulled, fourthPulled);
					secondPulled = c;
					secondPulled.setRotation(0);
					secondPulled.whereIam=7;
					com1.handCards.removeValue(c, false);
					com1Card = c;
					secondPulled.addAction(parallel(Actions.moveTo(300,490,speed/2,Interpolation.exp5Out),randomTilt()));
					secondPulled.startAnimation();
					MyGdxGame.log("**************************","*****************************************************");
					MyGdxGame.log("II --> ","com1 pull ="+c);
					MyGdxGame.log("**************************","*****************************************************");
					if (prefs.isSoundEnabled()) 
						Assets.deal.play();
				}
			}),Actions.delay(speed),Actions.run(new Runnable(){
				@Override
				public void run() {
					Card c = gameEngine.pullCom4(firstPulled, secondPulled, thirdPulled, fourthPulled);
					thirdPulled = c;
					thirdPulled.setRotation(0);
					thirdPulled.whereIam=7;
					com4.handCards.removeValue(c, false);
					com4Card = c;
					if (finalPhase) {
						thirdPulled.addAction(parallel(Actions.moveTo(100,505,speed/2,Interpolation.exp5Out),randomTilt()));
					} else {
						thirdPulled.addAction(parallel(Actions.moveTo(100,555,speed/2,Interpolation.exp5Out),randomTilt()));
					}
					MyGdxGame.log("**************************","*****************************************************");
					MyGdxGame.log("III --> ","com4 pull ="+c);
					MyGdxGame.log("**************************","*****************************************************");
					if (prefs.isSoundEnabled()) 
						Assets.deal.play();
				}
			}),Actions.delay(speed),Actions.run(new Runnable(){
				@Override
				public void run() {
					Card c = gameEngine.pullCom2(firstPulled, secondPulled, thirdPulled, fourthPulled);
					fourthPulled = c;
					fourthPulled.setRotation(0);
					fourthPulled.whereIam=7;
					com2.handCards.removeValue(c, false);
					com2Card = c;
					// com2's table spot is (95,250). As the last card of the trick it triggers
					// findWinner.
					fourthPulled.addAction(parallel(Actions.moveTo(95,250,speed/2,Interpolation.exp5Out),randomTilt()));
					findWinner();
					MyGdxGame.log("**************************","*****************************************************");
					MyGdxGame.log("IV -->","com2 pull ="+c);
					MyGdxGame.log("**************************","*****************************************************");
					if (prefs.isSoundEnabled()) 
						Assets.deal.play();
				}
			})));
		} 
	}

	/**
	 * Resolves a full trick. GameEngine44 returns the winning card from the four slots and the
	 * briscola, and the seat whose card matches gets its flag. The player and com4 bank into
	 * player.deck and com1 and com2 into com1.deck, so each side's cards sit in one pile.
	 * closeHand must run before openHand, since the next trick's plays need empty slots.
	 */
	private void findWinner(){
		winsPlayer = false;
		winsCom4 = false;
		winsCom1 = false;
		winsCom2 = false;
		Card winnerCard = GameEngine44.findWinner(firstPulled, secondPulled, thirdPulled, fourthPulled, briscola);
		// Comparison is by reference, so a seat is matched only when the engine returns one of the
		// four card objects passed in.
		if (playerCard == winnerCard) {
			winsPlayer = true;
			MyGdxGame.log(getClass().getName(), "player wins");
		} else if (com4Card == winnerCard) {
			winsCom4 = true;
			MyGdxGame.log(getClass().getName(), "com4 wins");
		} else if (com1Card == winnerCard) {			
			winsCom1 = true;
			MyGdxGame.log(getClass().getName(), "com1 wins");
		} else if (com2Card == winnerCard) {			
			winsCom2 = true;
			MyGdxGame.log(getClass().getName(), "com2 wins");
		}
		//add cards won
		if (winsPlayer||winsCom4) {
			// Pile for the player and com4: cards finish at (-20,-130), unrotated, below and left
			// of the table origin.
			addCardsToDeck(playerCard,-20,-130,0);
			addCardsToDeck(com4Card,-20,-130,0);
			addCardsToDeck(com1Card,-20,-130,0);
			addCardsToDeck(com2Card,-20,-130,0);
			player.deck.add(playerCard);
			player.deck.add(com4Card);
			player.deck.add(com2Card);
			player.deck.add(com1Card);
		} else {
			// Pile for com1 and com2: cards finish at (470,620), rotated 110 degrees.
			addCardsToDeck(playerCard,470,620,110);
			addCardsToDeck(com4Card,470,620,110);
			addCardsToDeck(com1Card,470,620,110);
			addCardsToDeck(com2Card,470,620,110);
			com1.deck.add(playerCard);
			com1.deck.add(com4Card);
			com1.deck.add(com2Card);
			com1.deck.add(com1Card);
		}
		closeHand();
		openHand(true);
	}

	/**
	 * Animates one won card. After a speed-second pause that leaves the trick visible, it gathers
	 * at (100,250), waits speed/3, gets whereIam 9, snaps to the given rotation and slides to the
	 * pile position. Only the actor moves; the caller adds the card to the matching deck.
	 */
	private void addCardsToDeck(final Card c,final float finalX, final float finalY, final float rotation){
		float x = 100;
		float y = 250;
		c.addAction(Actions.sequence(
				Actions.delay(speed),
				Actions.moveTo(x,y,speed/2,Interpolation.exp5Out),
				Actions.delay(speed/3),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						c.whereIam=9;
					}
				}),
				Actions.rotateTo(rotation), 
				Actions.moveTo(finalX,finalY,speed/2,Interpolation.exp5Out)));
	}

	/**
	 * Refills hands after a trick while not in the final phase, in play order starting with the
	 * winner, staggered by delays of 3 to 6 seconds. Side seats get 90 degrees and only the
	 * human's card is flagged for the flip. Each card goes to the hand slot its owner just
	 * emptied. Every per-seat card and play slot is then cleared, which managePlayerPull and
	 * openHand rely on to find the next empty slot.
	 */
	private void closeHand(){
		if (!finalPhase) {
			if (winsPlayer) {
				dealCard(player, (int)playerCard.position, 3, 0, true);
				dealCard(com1, (int)com1Card.position, 4, 90, false);
				dealCard(com4, (int)com4Card.position, 5, 0, false);
				dealCard(com2, (int)com2Card.position, 6, 90, false);
			} else if (winsCom1) {
				dealCard(com1, (int)com1Card.position, 3, 90, false);
				dealCard(com4, (int)com4Card.position, 4, 0, false);
				dealCard(com2, (int)com2Card.position, 5, 90, false);
				dealCard(player, (int)playerCard.position, 6, 0, true);
			} else if (winsCom4) {
				dealCard(com4, (int)com4Card.position, 3, 0, false);
				dealCard(com2, (int)com2Card.position, 4, 90, false);
				dealCard(player, (int)playerCard.position, 5, 0, true);
				dealCard(com1, (int)com1Card.position, 6, 90, false);
			} else if (winsCom2) {
				dealCard(com2, (int)com2Card.position, 3, 90, false);
				dealCard(player, (int)playerCard.position, 4, 0, true);
				dealCard(com1, (int)com1Card.position, 5, 90, false);
				dealCard(com4, (int)com4Card.position, 6, 0, false);
			} 
		}
		playerCard=null;
		com4Card=null;
		com1Card=null;
		com2Card=null;

		firstPulled=null;
		secondPulled=null;
		thirdPulled=null;
		fourthPulled=null;
	}

	/**
	 * Draws the next dealer card for a seat, or the briscola once the dealer's deck is empty, puts
	 * it in the given hand slot and animates it there after delay seconds. When the deck is empty
	 * after the draw, finalPhase turns on and the deck counter is taken off the stage, so
	 * closeHand deals nothing on later tricks.
	 */
	private void dealCard(final Player p,final int position,float delay, final float degrees, final boolean player){
		Card c;
		if (dealer.deck.size == 0) c=briscola;
		else
			c = dealer.getCards(1).first();
		if (dealer.deck.size == 0) {
			finalPhase = true;
			dealerDeckCounterButton.remove();
		}
		p.setHandCard(c, position);
		final Card card = c;
		c.addAction(Actions.sequence(
				Actions.delay(delay), 
				Actions.moveTo(c.destinationX,c.destinationY,speed/2,Interpolation.exp5Out),
				Actions.rotateTo(degrees), 
				Actions.run(new Runnable(){
					@Override
					public void run() {
						if (prefs.isSoundEnabled()) Assets.deal.play();
						if (player) {
							card.startAnimation();
							card.whereIam=3;
						}
						// Checked when the card lands, so no decrement is queued once the deck is
						// empty, including for the card that emptied it.
						if (dealer.deck.size > 0) addAction(Actions.run(decrementCounter));
					}
				})));
	}

	/**
	 * Either ends the game or starts the next trick. Otherwise the previous winner leads. The
	 * human just gets waitingPlayerPull. A computer leader plays, then the computers seated before
	 * the human follow, each speed seconds apart, and the last of them hands the turn to the
	 * human.
	 */
	private void openHand(boolean wait){
		// 40 is the full deck, so this holds only once every card has been won into one of the two
		// piles. After 2*speed the result screen opens with both piles' scores.
		if (player.deck.size+com1.deck.size==40) {
			MyGdxGame.log("Game", "END GAME!!!!!!!!");
			addAction(Actions.sequence(Actions.delay(speed+speed),Actions.run(new Runnable() {
				@Override
				public void run() {	
					ResultGameScreen rs = new ResultGameScreen((MyGdxGame)gameScreen.game, player.countScore(), com1.countScore());
					gameScreen.game.setScreen(rs);
				}
			})));
		} else{
			// With wait false, as on the first trick from start, the lead waits 2*speed. After a
			// trick it waits 7 seconds while the human still holds more than two cards, else 2
			// seconds.
			float delay = speed+speed;
			if (wait) {
				if (player.handCards.size > 2) delay=7;
				else delay=2;
			}
			// In the final phase each com4 hand card gets startAnimation and drops 50 pixels. The
			// whereIam 8 check makes this happen once per card even though openHand runs after
			// every trick.
			if (finalPhase) {
				addAction(Actions.sequence(Actions.delay(delay),Actions.run(new Runnable(){
					@Override
					public void run() {
						for (Card c : com4.handCards){
							if (c.whereIam != 8) {
								c.whereIam=8;
								c.startAnimation();
								c.addAction(parallel(Actions.moveTo(c.getX(),c.getY()-50,speed/2,Interpolation.exp5Out)));
							}
						}
					}
				})));
			}
			if (winsPlayer) { 
				waitingPlayerPull=true;
			} else if (winsCom1) {
				// com1 leads: com1, com4 and com2 fill slots one to three, speed seconds apart.
				// waitingPlayerPull is set in com2's runnable, so the human can play only after
				// all three are down.
				addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable(){
					@Override
					public void run() {
						Card c = gameEngine.pullCom1(firstPulled, secondPulled, thirdPulled, fourthPulled);
						firstPulled=c;
						firstPulled.setRotation(0);
						firstPulled.whereIam=7;
						com1.handCards.removeValue(c, false);
						com1Card=c;
						firstPulled.addAction(parallel(Actions.moveTo(300,490,speed/2,Interpolation.exp5Out),randomTilt()));
						MyGdxGame.log("**************************","*****************************************************");
						MyGdxGame.log("I -->","com1 pull ="+c);
						MyGdxGame.log("**************************","*****************************************************");
						if (prefs.isSoundEnabled()) 
							Assets.deal.play();
					}
				}),Actions.delay(speed),Actions.run(new Runnable(){
					@Override
					public void run() {						
						Card c = gameEngine.pullCom4(firstPulled, secondPulled, thirdPulled, fourthPulled);
						secondPulled=c;
						secondPulled.setRotation(0);
						secondPulled.whereIam=7;
						com4.handCards.removeValue(c, false);
						com4Card=c;
						secondPulled.addAction(parallel(Actions.moveTo(110,555,speed/2,Interpolation.exp5Out),randomTilt()));
						MyGdxGame.log("**************************","*****************************************************");
						MyGdxGame.log("II -->","com4 pull ="+c);
						MyGdxGame.log("**************************","*****************************************************");
						if (prefs.isSoundEnabled()) 
							Assets.deal.play();
					}
				}),Actions.delay(speed),Actions.run(new Runnable(){
					@Override
					public void run() {
						Card c = gameEngine.pullCom2(firstPulled, secondPulled, thirdPulled, fourthPulled);
						thirdPulled=c;
						thirdPulled.setRotation(0);
						thirdPulled.whereIam=7;
						com2.handCards.removeValue(c, false);
						com2Card=c;
						thirdPulled.addAction(parallel(Actions.moveTo(95,250,speed/2,Interpolation.exp5Out),randomTilt()));
						waitingPlayerPull=true;
						MyGdxGame.log("**************************","*****************************************************");
						MyGdxGame.log("III","com2 pull ="+c);
						MyGdxGame.log("**************************","*****************************************************");
						if (prefs.isSoundEnabled()) 
							Assets.deal.play();
					}
				}) ));
			} else if (winsCom4) {
				// com4 leads: com4 and com2 fill slots one and two, then the human plays third and
				// forwardGame(1) brings com1 in last.
				addAction(Actions.sequence(
						Actions.delay(delay),
						Actions.run(new Runnable(){
					@Override
					public void run() {
						Card c = gameEngine.pullCom4(firstPulled, secondPulled, thirdPulled, fourthPulled);
						firstPulled=c;
						firstPulled.setRotation(0);
						firstPulled.whereIam=7;
						com4.handCards.removeValue(c, false);
						com4Card=c;
						firstPulled.addAction(parallel(Actions.moveTo(110,555,speed/2,Interpolation.exp5Out),randomTilt()));
						MyGdxGame.log("**************************","*****************************************************");
						MyGdxGame.log("I -->","com4 pull ="+c);
						MyGdxGame.log("**************************","*****************************************************");
						if (prefs.isSoundEnabled()) 
							Assets.deal.play();
					}
				}),Actions.delay(speed),Actions.run(new Runnable(){
					@Override
					public void run() {						
						Card c = gameEngine.pullCom2(firstPulled, secondPulled, thirdPulled, fourthPulled);
						secondPulled=c;
						secondPulled.setRotation(0);
						secondPulled.whereIam=7;
						com2.handCards.removeValue(c, false);
						com2Card=c;
						secondPulled.addAction(parallel(Actions.moveTo(95,250,speed/2,Interpolation.exp5Out),randomTilt()));
						waitingPlayerPull=true;
						MyGdxGame.log("**************************","*****************************************************");
						MyGdxGame.log("II -->","com2 pull ="+c);
						MyGdxGame.log("**************************","*****************************************************");
						if (prefs.isSoundEnabled()) 
							Assets.deal.play();
					}
				})));
			} else if (winsCom2) {
				// com2 leads alone before the human. The human plays second, and forwardGame(2)
				// then schedules com1 and com4.
				addAction(Actions.sequence(
						Actions.delay(delay),
						Actions.run(new Runnable(){
					@Override
					public void run() {
						Card c = gameEngine.pullCom2(firstPulled, secondPulled, thirdPulled, fourthPulled);
						firstPulled=c;
						firstPulled.setRotation(0);
						firstPulled.whereIam=7;
						com2.handCards.removeValue(c, false);
						com2Card=c;
						firstPulled.addAction(parallel(Actions.moveTo(95,250,speed/2,Interpolation.exp5Out),randomTilt()));
						waitingPlayerPull=true;
						MyGdxGame.log("**************************","*****************************************************");
						MyGdxGame.log("I -->","com2 pull ="+c);
						MyGdxGame.log("**************************","*****************************************************");
						if (prefs.isSoundEnabled()) 
							Assets.deal.play();
					}
				})));
			}
		}
	}

	/**
	 * Sets up the table before dealing. It makes sure the chosen card atlas is loaded, with
	 * finishLoading blocking until it is, and shows the counter and exit button. It adds the
	 * dealer's cards as stage actors stacked at (210,360) turned 135 degrees, draws the briscola,
	 * then starts dealCardsToPlayers.
	 */
	@Override
	public void prepareTableGame() {
		MyGdxGame.log("BriscolaGame44", "prepareTableGame()");
		// CHECK FOR BACKGROUND IMAGE DECK CARDS
		if (!Assets.instance.isDeckLoaded(MyGdxGame.preferences)) {
			Assets.instance.loadNewDeck(MyGdxGame.preferences);
			Assets.instance.finishLoading();
		}
		// Deck counter
		displayDealerCounter();
		//button to exit game
		Image backIcon = new Image(Assets.instance.skin.getDrawable("exit_game"));
		backIcon.setPosition(435, 760);
		// touchDown must return true for scene2d to deliver the matching touchUp, which opens the
		// exit dialog.
		backIcon.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (prefs.isSoundEnabled()) Assets.click.play();
				gameScreen.openDialog();
			}
		});
		addActor(backIcon);

		// create the cards
		dealer = new Dealer(this, Assets.instance.getDeck("deck/"+MyGdxGame.preferences.getPreferedDeck()+".atlas"));
		// add the values to the stages
		for (Card card : dealer.deck)
			addActor(card);
		// action for the cards on the table
		for (Card card : dealer.deck) {
			// The rotation has duration 0, so each card is already turned while it slides into the
			// stack.
			card.addAction(Actions.moveTo(210, 360, speed/2, Interpolation.exp5Out));
			card.addAction(Actions.rotateTo(135, 0, Interpolation.exp5Out));
			card.whereIam=5;
		}
		// assign the briscola
		briscola = dealer.getCards(1).first();
		// The briscola stays on the stack for speed*6 seconds, then slides to (170,410) while
		// turning to 45 degrees.
		Action briscolaAction = new ParallelAction(Actions.parallel(Actions.moveTo(170, 410, speed, Interpolation.exp5Out),
				Actions.rotateTo(45, speed*0.5f, Interpolation.exp5Out)));
		briscola.addAction(Actions.sequence(Actions.rotateTo(135, 0, Interpolation.exp5Out), Actions.delay(speed*6), briscolaAction));
		briscola.whereIam=1;
		// z-index 1 puts the briscola near the bottom of the stage's drawing order, under the
		// other cards.
		briscola.setZIndex(1);
		// Start
		dealCardsToPlayers();
	}

	/**
	 * Runs after every seat is dealt. It registers the briscola and the four seats with the
	 * engine, then advances the stored lastStarted value one seat clockwise (player to com1 to
	 * com4 to com2 to player) and sets that seat's flag, so openHand(false) makes it lead. Each
	 * new game therefore starts with the next seat round the table.
	 */
	private void start(){
		waitingPlayerPull = false;
		gameEngine.prepareGameEngine(this, briscola);
		gameEngine.setPlayer1(player);
		gameEngine.setCom4(com4);
		gameEngine.setCom1(com1);
		gameEngine.setCom2(com2);	
		if (prefs.getLastStarted().equals("player")) {
			prefs.setLastStarted("com1");
			winsCom1 = true;
		}
		else if (prefs.getLastStarted().equals("com1")){
			prefs.setLastStarted("com4");
			winsCom4 = true;
		} else if (prefs.getLastStarted().equals("com4")){
			prefs.setLastStarted("com2");
			winsCom2 = true;
		} else if (prefs.getLastStarted().equals("com2")){
			prefs.setLastStarted("player");
			winsPlayer = true;
		}
		openHand(false);
	}
	/**
	 * Maps hand slots 1 to 3 to their x,y positions, each slot with its own array. For the human,
	 * 85,65,195,65,305,65 yields slot 1 at (85,65), slot 2 at (195,65) and slot 3 at (305,65).
	 */
	private ObjectMap<Integer,int[]> createCoordinates(int pos1_x,int pos1_y,int pos2_x,int pos2_y,int pos3_x,int pos3_y){
		ObjectMap<Integer,int[]> map = new ObjectMap<Integer, int[]>();
		int[] coordinates = {pos1_x,pos1_y};
		map.put(1, coordinates);
		coordinates = new int[]{pos2_x,pos2_y};
		map.put(2, coordinates);
		coordinates = new int[]{pos3_x,pos3_y};
		map.put(3, coordinates);
		return map;
	}

	/**
	 * Deals one seat's three cards, one every speed/3 seconds. Each card moves to its destination,
	 * scales by isPlayer, turns to rotation and runs decrementCounter. The list must hold at least
	 * three cards. Only the human's place value 8 has a follow-up: after 3*speed, once the moves
	 * are done, the cards start animating and get whereIam 8. The computers' value 9 is not
	 * applied here.
	 */
	private void dealCards(final int rotation, final Array<Card> cards,final int place,final boolean isPlayer){
		addAction(Actions.sequence(
				Actions.delay(speed/3), 
				Actions.run(new Runnable(){
					@Override
					public void run() {
						if (prefs.isSoundEnabled()) Assets.deal.play();
						cards.get(0).addAction(
								Actions.parallel(Actions.run(decrementCounter),
										Actions.moveTo(cards.get(0).destinationX, cards.get(0).destinationY, speed/2, Interpolation.exp5Out),
										scaleCardOut(isPlayer), 
										Actions.rotateTo(rotation,0,Interpolation.exp5)));
					}
				}),
				Actions.delay(speed/3), 
				Actions.run(new Runnable(){
					@Override
					public void run() {
						if (prefs.isSoundEnabled()) Assets.deal.play();
						cards.get(1).addAction(
								Actions.parallel(Actions.run(decrementCounter),
										Actions.moveTo(cards.get(1).destinationX,cards.get(1).destinationY,speed/2,Interpolation.exp5Out),
										scaleCardOut(isPlayer),
										Actions.rotateTo(rotation,0,Interpolation.exp5)));
					}
				}),
				Actions.delay(speed/3), 
				Actions.run(new Runnable(){
					@Override
					public void run() {
						if (prefs.isSoundEnabled()) Assets.deal.play();
						cards.get(2).addAction(
								Actions.parallel(Actions.run(decrementCounter),
										Actions.moveTo(cards.get(2).destinationX,cards.get(2).destinationY,speed/2,Interpolation.exp5Out),
										scaleCardOut(isPlayer),
										Actions.rotateTo(rotation,0,Interpolation.exp5)));
					}
				})));
		if (place==8){
			addAction(Actions.sequence(Actions.delay(speed+speed+speed),Actions.run(new Runnable(){
				@Override
				public void run() {
					cards.get(0).startAnimation();
					cards.get(0).whereIam=place;
					cards.get(1).startAnimation();
					cards.get(1).whereIam=place;
					cards.get(2).startAnimation();
					cards.get(2).whereIam=place;
				}
			})));
		}
	}

	/**
	 * Builds one runnable per seat that creates it with its hand positions, draws three cards and
	 * deals them. The order depends on lastStarted so the seat start will make leader is dealt
	 * first, then clockwise. A stored com2 gives player, com1, com4, com2, and start then lets the
	 * player lead. start is queued last because the seat fields are null until their runnables
	 * run.
	 */
	private void dealCardsToPlayers(){
		RunnableAction[] ra = new RunnableAction[4];
		ra[0] = Actions.run(new Runnable(){
			@Override
			public void run() {
				player = new Player(createCoordinates(85,65,195,65,305,65));
				player.setHandCards(dealer.getCards(3));
				dealCards(0,player.handCards,8,true);
			}
		});
		ra[1] = Actions.run(new Runnable(){
			@Override
			public void run() {
				// com1's slots are 110 pixels apart vertically on the right edge, and its cards
				// are dealt at 90 degrees.
				com1 =  new PlayerCom(createCoordinates(450,280,450,390,450,500));
				com1.setHandCards(dealer.getCards(3));
				dealCards(90,com1.handCards,9,false);
			}
		});
		ra[2] = Actions.run(new Runnable(){
			@Override
			public void run() {
				com4 =  new PlayerCom(createCoordinates(85,720,195,720,305,720));
				com4.setHandCards(dealer.getCards(3));
				dealCards(0,com4.handCards,9,false);
			}
		});
		ra[3] = Actions.run(new Runnable(){
			@Override
			public void run() {
				// com2 mirrors com1 on the left at x -70.
				com2 =  new PlayerCom(createCoordinates(-70,280,-70,390,-70,500));
				com2.setHandCards(dealer.getCards(3));
				dealCards(90,com2.handCards,9,false);			
			}
		});

		if (prefs.getLastStarted().equals("com2")){
			addAction(Actions.sequence(
					Actions.delay(speed),ra[0],
					Actions.delay(speed),ra[1],
					Actions.delay(speed),ra[2],
					Actions.delay(speed),ra[3],
					Actions.delay(speed),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							start();
						}
					})));
		} else if (prefs.getLastStarted().equals("player")){
			addAction(Actions.sequence(
					Actions.delay(speed),ra[1],
					Actions.delay(speed),ra[2],
					Actions.delay(speed),ra[3],
					Actions.delay(speed),ra[0],
					Actions.delay(speed),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							start();
						}
					})));
		} else if (prefs.getLastStarted().equals("com1")){
			addAction(Actions.sequence(
					Actions.delay(speed),ra[2],
					Actions.delay(speed),ra[3],
					Actions.delay(speed),ra[0],
					Actions.delay(speed),ra[1],
					Actions.delay(speed),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							start();
						}
					})));
		} else if (prefs.getLastStarted().equals("com4")){
			addAction(Actions.sequence(
					Actions.delay(speed),ra[3],
					Actions.delay(speed),ra[0],
					Actions.delay(speed),ra[1],
					Actions.delay(speed),ra[2],
					Actions.delay(speed),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							start();
						}
					})));
		}
	}

	/**
	 * Shows the dealer counter starting at 40, fully transparent at first and fading in over 2
	 * seconds.
	 */
	@Override
	public void displayDealerCounter() {
		dealerDeckCounterButton.addAction(Actions.alpha(0));
		dealerDeckCounterButton.setPosition(115, 410);
		dealerDeckCounterButton.setZIndex(1000);
		dealerDeckCounterButton.getLabelCell().padBottom(10);
		dealerDeckCounterButton.addAction(Actions.fadeIn(2));
		addActor(dealerDeckCounterButton);
		dealerDeckCounterButton.setText("40");
	}

}
