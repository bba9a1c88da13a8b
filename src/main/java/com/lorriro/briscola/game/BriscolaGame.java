/*
 * Runs one match of briscola between the player and the computer on a scene2d Table: it lays out
 * the deck and the turned trump card, deals three cards each, moves played cards to the table,
 * picks each hand's winner, refills hands from the deck, and opens the result screen when the
 * cards run out. Control goes through the STATES machine: updateGame acts only in WAIT_DEALER,
 * WAIT_COM and WAIT_WINNER, and first sets RUNNING so each step runs once. Timed actions restore a
 * waiting state when their animations end. managePlayerPull handles the player's card and acts
 * only in WAIT_PLAYER. firstPulled and secondPulled hold the current hand in play order until
 * closeHand clears them.
 */
package com.lorriro.briscola.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.model.Card;
import com.lorriro.briscola.model.Dealer;
import com.lorriro.briscola.model.GameEngine;
import com.lorriro.briscola.model.Player;
import com.lorriro.briscola.model.PlayerCom;
import com.lorriro.briscola.screens.ResultGameScreen;

import java.util.Locale;
import java.util.Random;

/***
 * La colonna, layout, contiene tutto il necessario per la partita,
 * carte, label, eccetera eccetera.
 */
public class BriscolaGame extends Table{
	
	private static final String TAG = "BriscolaGame";

	/**
	 * Il mazziere: distribuisce le carte.
	 * Nel mazzo ci sono tutte le carte, usate in momenti diversi dal gioco.
	 */
    Dealer dealer;
    
    /**
     * Both stay null until the delayed setup action in prepareTableGame fetches them from
     * GameEngine. State only becomes WAIT_DEALER after that action, so updateGame never reaches
     * them while they are null.
     */
    Player player;
    PlayerCom com_2;
    
    /**
     * First card of the current hand, played by whichever side leads. Null means nothing has been
     * played yet, and the next card played lands in the left table slot at x=30.
     */
    Card firstPulled;
    /**
     * Answering card of the current hand, placed at x=150. Once both are set, the hand goes to
     * WAIT_WINNER.
     */
    Card secondPulled;
    
    /**
     * Posizione in mano dell'ultima carta giocata dal player
     */
    int playerFreePos;
    
    /**
     * Posizione in mano dell'ultima carta giocata dal com
     */
    private int comFreePos;
    
    /**
     * Base animation time in seconds, and most delays are multiples of it. For example, with speed
     * 1 the deal of all six cards ends by 3.5 s and the state changes at 5 s.
     */
    float speed = 0;
    /**
     * Set by findHandWinner and read by openHand, which uses it to decide who draws first and who
     * leads the next hand.
     */
    private boolean playerWinsHand;

    
    /**
     * Always the HIGH speed value, whatever the user's preference. Only the scale and tilt
     * durations use it.
     */
    private float delay = PreferencesInt.Speed.HIGH.getValue();

    /**
     * Starts as RUNNING so updateGame does nothing until the setup animation has switched it to
     * WAIT_DEALER.
     */
    private STATES state = STATES.RUNNING;  //inizia con lo stato running. 
    
    public enum STATES{
    	WAIT_DEALER,
    	WAIT_PLAYER,
    	WAIT_COM,
    	RUNNING,
    	WAIT_WINNER,
    }
   
    /**
     * Runnable che decrementa il contatore delle carte nel mazzo
     */
    protected Runnable decrementCounter= new Runnable(){
    	@Override
    	public void run(){
    		decrementCounter(1);
    	}
    };
    
    /**
     * Preferenze di gioco
     */
    PreferencesInt prefs = MyGdxGame.preferences;

	private GameEngine gameEngine;
	
    
    /**
     * Falls back to HIGH speed when no speed preference is stored. The bundle, the label style and
     * the counter button are built before prepareTableGame, because that method uses the style for
     * the score label and displayDealerCounter uses the button.
     */
    public BriscolaGame(GameScreen screen){
    	if(prefs.getSpeed() != null){
    		speed = prefs.getSpeed().getValue();
    	}else{
    		speed = PreferencesInt.Speed.HIGH.getValue();
    	}
    	this.gameScreen = screen; 
    	
        FileHandle baseFileHandle = Gdx.files.internal("i18n/myBundle");
        languageName = Locale.getDefault().toString();
        locale = new Locale(languageName);
        myBundle = I18NBundle.createBundle(baseFileHandle, locale);
    	
    	menuTextStyle = new Label.LabelStyle();
	    BitmapFont font = new BitmapFont(Gdx.files.internal("skin/roboto_20.fnt"),
	            Gdx.files.internal("skin/roboto_20.png"), false);
	    menuTextStyle.font = font;
	    
        
        dealerDeckCounterButton = new TextButton("",Assets.instance.skin, "deckcounter_button");
        prepareTableGame();
    } 
    

	/**
     * Crea e ritorna le coordinate delle carte in mano al player,
     * in una mappa che ad ogni posizione associa una coordinata {x, y}.
     * 
     * @return
     */
    private ObjectMap<Integer, int[]> createPlayerCoordinates(){
    	// Maps hand slots 1 to 3 to screen coordinates, 140 px apart along y=65, at the bottom of
    	// the table.
    	ObjectMap<Integer, int[]> coord = new ObjectMap<Integer, int[]>();
    	int[] coo = {30, 65};
    	coord.put(1, coo);
    	coo = new int [] { 170, 65 };
    	coord.put(2, coo);
    	coo =  new int [] { 310, 65 };
    	coord.put(3, coo);
    	return coord;
    }
    
    /**
     * Same three slots as the player's hand, but at y=570 near the top, where the computer's cards
     * sit.
     */
    private ObjectMap<Integer, int[]> createComCoordinates(){
    	ObjectMap<Integer, int[]> coo = new ObjectMap<Integer, int[]>();
    	int[] coord =  {30, 570};
    	coo.put(1, coord);
    	coord = new int [] { 170, 570 };
    	coo.put(2, coord);
    	coord =  new int [] { 310, 570 };
    	coo.put(3, coord);
    	return coo;
    }
    
	TextButton dealerDeckCounterButton;
    
    private Label playerScoreLbl;

    
    /**
     * Builds the table: the exit button, the optional score label, the deck with its counter, and
     * the trump card. It then schedules the animation that places them, and only after that sets
     * WAIT_DEALER.
     */
    public void prepareTableGame(){
    	
    	final Image exitButton = new Image(Assets.instance.skin.getDrawable("exit_game"));
    	exitButton.setPosition(435, 760);
    	exitButton.addListener(new InputListener(){
    		@Override
    		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    			// scene2d delivers touchUp to a listener only if its touchDown returned true, so
    			// returning true is what makes the exit dialog open.
    			return true;
    		}
    		/**
    		 * Apre dialog per uscita dalla partita
    		 */
    		@Override
    		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    			if (prefs.isSoundEnabled()){
    				Assets.click.play();
    			}
    			gameScreen.openDialog();
    		};
    	});
    	addActor(exitButton);
    	// On "high" difficulty no score label is created, so playerScoreLbl stays null. Every
    	// later use either checks for null or repeats this difficulty test.
    	if (!"high".equals(prefs.getDifficult())){//no score in difficult high
    		playerScoreLbl = new Label("score: ", menuTextStyle);
    		playerScoreLbl.setColor(Color.WHITE);
    		playerScoreLbl.setPosition(300, 770);
    		addActor(playerScoreLbl);
		}
    	
    	gameEngine = GameEngine.getInstance();
    	// The engine is a shared instance, so it is reset here before cards and the trump card are
    	// given to it.
    	gameEngine.reset();
    	// The file path is built from the preferred deck name: for a deck named "x", it becomes
    	// "deck/x.atlas".
    	String deckToLoad ="deck/".concat(MyGdxGame.preferences.getPreferedDeck().concat(".atlas"));

    	dealer = new Dealer(this,Assets.instance.getDeck(deckToLoad));
    	    	displayDealerCounter();
    	// Every card is added as an actor while still in the deck. The trump card is taken out
    	// afterwards, so it is already on the stage.
    	for (Card card : dealer.deck) {
			addActor(card);
		}
    	
    	//carta di briscola girata
        briscola = dealer.getCards(1).first();
        // whereIam records where a card is: 1 is the trump card under the deck, 3 is set when a
        // card reaches the player's hand, 7 when a computer card lands on the table, and 5 when a
        // card is won.
        briscola.whereIam = 1;//1 = briscola in deck briscola
        briscola.setZIndex(1);
        
        /*
         * Dopo un ritardo pari a speed sposta il mazzo e la briscola al loro posto,
         * poi passa allo stato di attesa del mazziere.
         */
    	addAction(Actions.sequence(
				Actions.delay(speed),
				Actions.run(new Runnable() {					
					@Override
					public void run() {
						//sposta il mazzo
						for (Card card : dealer.deck) {
							// The deck slides to (380,340) in half a speed unit. The trump card
							// goes there too, waits three units, then slides left to (287,345)
							// while turning 90 degrees so it shows sideways under the deck.
							card.addAction(Actions.moveTo(380, 340, speed / 2, Interpolation.exp5Out));
						}
						ParallelAction par2 = new ParallelAction(
								Actions.moveTo(287, 345, speed, Interpolation.circleOut),
								Actions.rotateTo(90f, speed * .5f, Interpolation.exp5Out)
						);
						briscola.addAction(Actions.sequence(
								Actions.moveTo(380, 340, speed / 2, Interpolation.exp5Out),
								Actions.delay(speed * 3),
								par2
						));
						// recupera player e com
						com_2= gameEngine.getPlayerCom();
						com_2.setCoordinates(createComCoordinates());
						player= gameEngine.getPlayer();
						player.setCoordinates(createPlayerCoordinates());
						
						//imposta la briscola nel motore di gioco
						gameEngine.setBriscola(briscola);
						
						if (!"high".equals(prefs.getDifficult())){//no score in difficult high
							playerScoreLbl.setText(myBundle.get("score")+": "+player.countScore());
						}
					}
               }),
               Actions.after(Actions.run(new Runnable() {					
           				@Override
           				public void run() {
           					state = STATES.WAIT_DEALER;
           				}
           			})
               )));
    }
    
    /**
     * This preference decides who leads. findHandWinner flips it when the game ends, so the first
     * player alternates between games.
     */
    private boolean haveToPlayBeforePlayer(){
    	return prefs.haveTopullBeforePlayer();
    }

	/**
	 * Parses the counter's current text as an integer and subtracts number from it. The text must
	 * stay numeric, which displayDealerCounter makes sure of by setting "40". Example: "40" minus
	 * 1 gives "39", and after the six dealt cards it reads 34.
	 */
	private void decrementCounter(int number){
    	String actualString = dealerDeckCounterButton.getText().toString();
    	int actualNumber  =Integer.parseInt(actualString);
    	actualNumber -= number;
    	dealerDeckCounterButton.setText(actualNumber+"");
    	MyGdxGame.log("", "dealerDeckCounterButton.getText()="+dealerDeckCounterButton.getText());
    }
    
    private Label.LabelStyle menuTextStyle;
	private String languageName;
	private Locale locale;
	private I18NBundle myBundle;
	Card briscola;
	GameScreen gameScreen;

    /**
     * Each array must hold at least three cards. Within one side, the cards leave at 0, speed/2
     * and speed after that side's start. The side served first starts at 0 and the other at
     * 2*speed. Example: with speed 1 and beforePlayer true, the player's cards leave at 0, 0.5 and
     * 1, and the computer's at 2, 2.5 and 3, each move taking 0.5.
     */
    public void giveCardsToPlayerAndCom(final Array<Card> playerCards, final Array<Card> comCards, boolean beforePlayer){
    	float delayPlayer = speed + speed;
    	float delayCom = speed + speed;
    	//il player riceve le carte per primo
    	if (beforePlayer){
    		delayPlayer = 0f;
    	}else{//quindi riceve prima il com.
    		delayCom = 0;
    	}
    	// Player cards grow by 0.2 while moving. On arrival they lower the counter, start their
    	// animation and are marked 3. scaleCardIn takes the 0.2 off again when the card is played.
    	playerCards.get(0).addAction(
    			Actions.sequence(
    					Actions.delay(delayPlayer),
    					
    					new ParallelAction(
    							Actions.parallel(
    									Actions.moveTo(playerCards.get(0).destinationX, playerCards.get(0).destinationY, speed / 2, Interpolation.exp5Out),
    									scaleCardOut(true)
    							)),
    					//fine parallel
    					Actions.run(decrementCounter),
    					Actions.run(new Runnable(){
    						public void run(){
    							playerCards.get(0).startAnimation();
    							playerCards.get(0).whereIam = 3;
    							
    						}
    					})
    			));
    	playerCards.get(1).addAction(
    			Actions.sequence(
    					Actions.delay(speed/2 + delayPlayer),
    					new ParallelAction(
    							Actions.parallel(
    									Actions.moveTo(playerCards.get(1).destinationX, playerCards.get(1).destinationY, speed / 2, Interpolation.exp5Out),
    									scaleCardOut(true)
    							)),
    					//fine parallel
    					Actions.run(decrementCounter),
    					Actions.run(new Runnable(){
    						public void run(){
    							playerCards.get(1).startAnimation();
    							playerCards.get(1).whereIam = 3;
    							
    						}
    					})
    			));
    	playerCards.get(2).addAction(
    			Actions.sequence(
    					Actions.delay(speed + delayPlayer),
    					new ParallelAction(
    							Actions.parallel(
    									Actions.moveTo(playerCards.get(2).destinationX, playerCards.get(2).destinationY, speed / 2, Interpolation.exp5Out),
    									scaleCardOut(true)
    							)),
    					//fine parallel
    					Actions.run(decrementCounter),
    					Actions.run(new Runnable(){
    						public void run(){
    							playerCards.get(2).startAnimation();
    							playerCards.get(2).whereIam = 3;
    							
    						}
    					})
    			));    			
    			
    	// Computer cards lower the counter before they move and are not scaled.
    	comCards.get(0).addAction(
    			Actions.sequence(
    					Actions.delay(delayCom),
    					Actions.run(decrementCounter),
    					Actions.moveTo(comCards.get(0).destinationX, comCards.get(0).destinationY, speed / 2, Interpolation.exp5Out)
    			));
    	comCards.get(1).addAction(
    			Actions.sequence(
    					Actions.delay(speed/2 + delayCom),
    					Actions.run(decrementCounter),
    					Actions.moveTo(comCards.get(1).destinationX, comCards.get(1).destinationY, speed / 2, Interpolation.exp5Out)
    			));
    	comCards.get(2).addAction(
    			Actions.sequence(
    					Actions.delay(speed + delayCom),
    					Actions.run(decrementCounter),
    					Actions.moveTo(comCards.get(2).destinationX, comCards.get(2).destinationY, speed / 2, Interpolation.exp5Out)
    			));    	
    	
    	// A wait of five speed units outlasts the last card's move, which ends at 3.5 units. The
    	// leader is chosen from the preference again, which matches the beforePlayer value that
    	// updateGame passes.
    	addAction(
    			Actions.sequence(
    					Actions.delay(speed * 5),
    					Actions.run(new Runnable(){
    						public void run(){
    							if (!haveToPlayBeforePlayer()){
    								changeState(STATES.WAIT_COM);
    							}else{
    								changeState(STATES.WAIT_PLAYER);
    							}    							
    						}
    					})
		));
    }//end of giveCardsToPlayerAndCom()

    
    /**
     * The player's card fills the first table slot and hands the turn to the computer, or fills
     * the second slot and moves on to WAIT_WINNER. playerFreePos remembers the emptied hand slot
     * so openHand can refill it. The new state is set only when the card's move ends.
     */
    public void managePlayerPull(Card card) {
        if (state != STATES.WAIT_PLAYER) return;
        // The player has played: a second tap while this card flies to the table is ignored.
        changeState(STATES.RUNNING);
        if (firstPulled == null) {
        	firstPulled = card;
        	playerFreePos = (int) card.position;
        	player.handCards.removeValue(card, false);//toglie la carta dalla mano del player
        	ParallelAction playCardIn = Actions.parallel(
            		(Actions.moveTo(30, 300, speed / 2,	Interpolation.exp5Out)),
            		randomTilt(),
            		scaleCardIn(true)
            );
        	firstPulled.addAction(
        			Actions.sequence(
        					playCardIn, 
        	        		Actions.run(new Runnable(){
        	        			public void run(){
                        			changeState(STATES.WAIT_COM);
        	        			}
        	        		})
        	));
        } else if (secondPulled == null) {
        	secondPulled = card;
        	//mette in un altra pos di tavolo la carta!
        	player.handCards.removeValue(card, false);//toglie la carta dalla mano del player
        	// The slot is read here from secondPulled, which is the same card as the one just
        	// taken from the hand.
        	playerFreePos = (int) secondPulled.position;
        	ParallelAction playCardIn = Actions.parallel(
            		(Actions.moveTo(150, 300, speed / 2,	Interpolation.exp5Out)),
            		randomTilt(),
            		scaleCardIn(true)
            );
        	secondPulled.addAction(
        			Actions.sequence(
        					playCardIn, 
        	        		Actions.run(new Runnable(){
        	        			public void run(){
        	                		changeState(STATES.WAIT_WINNER);
        	        			}
        	        		})
        	));
        }
    }
    
    /**
     * Fa scegliere al com una carta e la piazza sul tavolo,
     * nella prima o nella seconda posizione di gioco.
     */
    private void pullComCard() {
    	// pull gets null when the computer leads and the player's card when it answers. The chosen
    	// card's hand slot is stored in comFreePos so openHand can refill it.
    	Card card = com_2.pull(firstPulled);
        comFreePos = (int) card.position;
    	if (firstPulled == null) {
        	firstPulled = card;
        	//posizione di tavolo per la prima carta.
            ParallelAction playCardIn = Actions.parallel(
            		(Actions.moveTo(30, 300, speed / 2,	Interpolation.exp5Out)),
            		randomTilt()
            );
        	// After a leading card lands, the deal sound plays, the card starts its animation, and
        	// the player gets the turn.
        	firstPulled.addAction((Actions.sequence(
        			playCardIn,
        			Actions.run(new Runnable(){
        				public void run(){
        	            	if (prefs.isSoundEnabled()){
        	        			Assets.deal.play();
        	        		}

        					firstPulled.startAnimation();
        					firstPulled.whereIam = 7;

        					//passa allo stato di attesa per il player.
        	        		changeState(STATES.WAIT_PLAYER);
        				}
        			}))));
        } else if (secondPulled == null) {
        	secondPulled = card;
        	ParallelAction playCardIn = Actions.parallel(
            		(Actions.moveTo(150, 300, speed / 2,	Interpolation.exp5Out)),
            		randomTilt()
            );
        	// When answering, the card lands, then waits one more speed unit so both cards can be
        	// seen before WAIT_WINNER picks the winner.
        	secondPulled.addAction((Actions.sequence(
        			playCardIn,
        			Actions.run(new Runnable(){
        				public void run(){
        	            	if (prefs.isSoundEnabled()){
        	        			Assets.deal.play();
        	        		}

        	            	secondPulled.startAnimation();
        	            	secondPulled.whereIam = 7;
        				}
        			}),
        			Actions.delay(speed),
        			Actions.after(Actions.run(new Runnable(){
        				public void run(){
        					changeState(STATES.WAIT_WINNER);
        				}
        			}))
        			)));
        }
    }
    
    
    /**
     * The engine compares the two cards with the trump card. The clickable flag tells whose card
     * won, because only the player's cards are clickable. Both cards gather at (30,300), tilt, and
     * then slide off the bottom edge for the player or off the top for the computer. The hand is
     * then closed, and either the game ends or new cards are drawn.
     */
    private void findHandWinner(){
    	Card winnerCard = GameEngine.calculateWinner(firstPulled, secondPulled, briscola);
    	playerWinsHand = false;
    	// Higher z values keep both played cards above the deck, with the answering card on top.
    	firstPulled.setZIndex(100);
    	secondPulled.setZIndex(101);
    	if(winnerCard.clickable){//le carte cliccabili sono quelle del player
    		playerWinsHand = true;
        	player.addToDeck(firstPulled, secondPulled);
        	// Won cards shrink by 0.2 as they leave toward the player's side at (15,-130).
        	firstPulled.addAction(Actions.sequence(Actions.delay(speed / 3), Actions.moveTo(30, 300, 0.3f), Actions.delay(speed/3), Actions.rotateTo(30, 0.1f), new ParallelAction(Actions.parallel(
        			Actions.moveTo(15, -130, speed / 3),
        			scaleCardIn(true)
        			))));
    	secondPulled.addAction(Actions.sequence(Actions.delay(speed / 3), Actions.moveTo(30, 300, 0.3f), Actions.delay(speed/3), Actions.rotateTo(30, 0.1f), new ParallelAction(Actions.parallel(
    			Actions.moveTo(15, -130, speed/3),
    			scaleCardIn(true)
    			))));
    	}else {//e' il com
    		com_2.addToDeck(firstPulled, secondPulled);
    		firstPulled.addAction(Actions.sequence(Actions.delay(speed / 3), Actions.moveTo(30, 300, 0.3f), Actions.delay(speed/3), Actions.rotateTo(30, 0.1f), Actions.moveTo(15, 770, speed/3)));
    		secondPulled.addAction(Actions.sequence(Actions.delay(speed / 3), Actions.moveTo(30, 300, 0.3f), Actions.delay(speed/3), Actions.rotateTo(30, 0.1f), Actions.moveTo(15, 770, speed/3)));
    	}
    	firstPulled.whereIam = 5;//in mano al vincitore
    	secondPulled.whereIam = 5;
    	closeHand();

    	MyGdxGame.log("Game", "player score = "+player.countScore());
    	MyGdxGame.log("Game", "com score = "+com_2.countScore());
    	// The game ends when the deck is empty and the player has no cards left. Only the
    	// computer's hand is not checked.
    	if(dealer.deck.size == 0 && player.handCards.size == 0){//se gioco finito
    		addAction(Actions.sequence(Actions.delay(speed + speed),
    				Actions.run(new Runnable() {					
        				@Override
        				public void run() {
    		        		MyGdxGame.log("Game", "END GAME!!!!!!!!");
    		        		
	        		        //alterna chi inizia nella prossima partita
	        		        prefs.setHaveToPullBeforePlayer(!prefs.haveTopullBeforePlayer());
	        		    	// The final scores of both sides are passed to the result screen.
	        		    	ResultGameScreen screen = new ResultGameScreen((MyGdxGame) gameScreen.game, player.countScore(), com_2.countScore());
	        		    	gameScreen.game.setScreen(screen);
        				}
				})));
    	}else {//se continuo la partita.
    		addAction(Actions.sequence(Actions.delay(speed),
    				Actions.run(new Runnable() {					
        				@Override
        				public void run() {
        		        	openHand();
        				}
				})));
    	}
    }
    
    /**
     * Refills the hands after a hand is won. The winner draws first and then leads the next hand
     * after two speed units. dealer.deck does not include the trump card, since it was taken out
     * at setup. So the counter always equals the deck size plus one: 39 cards plus the trump card
     * show as 40, and 1 card plus the trump card show as 2.
     */
    private void openHand(){
    	MyGdxGame.log("Game", "deck size = "+dealer.deck.size);
    	// With one covered card left, the last two cards are that card and the face-up trump card.
    	// The winner gets the covered card and the loser gets the trump card, turned upright
    	// first. The last argument tells the dealer this is the final draw.
    	if(dealer.deck.size == 1){
    		//gira gli ultimi due...
    		addAction(Actions.run(decrementCounter));
    		addAction(Actions.run(decrementCounter));
    		briscola.setRotation(0);
    		Array <Card> drawnCards = dealer.getCards(1);
    		if(playerWinsHand){
    			//qui sistemo le posizioni geometriche
    			player.setHandCard(drawnCards.get(0), playerFreePos);
    			com_2.setHandCard(briscola, comFreePos);

    			// Arguments are ordered as the player's card, then the computer's card, then who
    			// won.
    			dealer.giveCardToPlayerAndCom(drawnCards.get(0), briscola, playerWinsHand, true);
    		}else{
    			//qui sistemo le posizioni geometriche
    			com_2.setHandCard(drawnCards.get(0), comFreePos);
    			player.setHandCard(briscola, playerFreePos);
    			dealer.giveCardToPlayerAndCom(briscola, drawnCards.get(0), playerWinsHand, true);
    		}
    	}else if(dealer.deck.size > 0){//ripesca carte
    		addAction(Actions.run(decrementCounter));
    		addAction(Actions.run(decrementCounter));
    		// The winner of the hand always draws first: drawnCards.get(0) goes to the winner and
    		// get(1) to the loser.
    		Array <Card> drawnCards = dealer.getCards(2);
    		if(playerWinsHand){
    			//qui sistemo le posizioni geometriche
    			player.setHandCard(drawnCards.get(0), playerFreePos);
    			com_2.setHandCard(drawnCards.get(1), comFreePos);
    			dealer.giveCardToPlayerAndCom(drawnCards.get(0), drawnCards.get(1), playerWinsHand, false);
    		}else{
    			//qui sistemo le posizioni geometriche
    			com_2.setHandCard(drawnCards.get(0), comFreePos);
    			player.setHandCard(drawnCards.get(1), playerFreePos);
    			// When the computer wins, the player's card is get(1), so the arguments are
    			// swapped to keep the player's card first.
    			dealer.giveCardToPlayerAndCom(drawnCards.get(1), drawnCards.get(0), playerWinsHand, false);
    		}
    	}else if(dealer.deck.size == 0){//rimuove la label conta carte
    		dealerDeckCounterButton.remove();
    	}
		addAction(Actions.sequence(
				Actions.delay(speed + speed),
				Actions.run(new Runnable(){
					public void run(){
		        		MyGdxGame.log("", "...... in openHand(");
						if (playerWinsHand){
		        			changeState(STATES.WAIT_PLAYER);
			    		}else{
			        		changeState(STATES.WAIT_COM);
			    		}    							
					}
				})
		));
    	
    }
    
    /**
     * Shows the score after addToDeck has credited the hand. Clearing both slots makes the next
     * card played the new firstPulled.
     */
    private void closeHand(){
    	if (playerScoreLbl!=null)
    	playerScoreLbl.setText(myBundle.get("score")+": "+player.countScore());
    	firstPulled=null;
		secondPulled=null;
    }
    
    /**
     * Stati del gioco e conseguente lavoro...
     */
    public void updateGame() {
        // WAIT_PLAYER has no case: it waits for managePlayerPull. Each active case sets RUNNING
        // before doing work, so a second call meanwhile does nothing.
        switch (state) {
            case RUNNING:
                break;
                
            case WAIT_DEALER:
            	changeState(STATES.RUNNING);
            	// The player takes the first three cards from the deck, and the computer the next
            	// three.
            	player.setHandCards(dealer.getCards(3));
            	com_2.setHandCards(dealer.getCards(3));
            	if (haveToPlayBeforePlayer()){//player prima
            		giveCardsToPlayerAndCom(player.handCards, com_2.handCards, true);
            	}else{//com prima
            		giveCardsToPlayerAndCom(player.handCards, com_2.handCards,false);
            	}
            	break;

            case WAIT_COM:
            	changeState(STATES.RUNNING);
        		pullComCard();//finisce nell'altro stato
            	break;

            case WAIT_WINNER:
            	changeState(STATES.RUNNING);
            	findHandWinner();
            	break;
        }
    }
    
    /**
     * Every state change goes through here so the old and new states are logged.
     */
    private void changeState(STATES stateToSet){
    	MyGdxGame.log("", "old state = "+state);
    	state = stateToSet;
    	MyGdxGame.log("", "new state = "+state);
    }
    
    /**
     * The counter starts invisible and fades in over 3.3 s. Its text is set to "40" because
     * decrementCounter parses it as an integer.
     */
    public void displayDealerCounter(){
    	dealerDeckCounterButton.addAction(Actions.alpha(0));
    	dealerDeckCounterButton.setPosition(400f, 280f);
    	dealerDeckCounterButton.getLabelCell().padBottom(10f);
    	dealerDeckCounterButton.addAction(Actions.fadeIn(3.3f));
    	dealerDeckCounterButton.setText("40");
    	    	
    	addActor(dealerDeckCounterButton);
    }
    
    /**
     * Gives a scale-by of -0.2 over delay/3, or a zero-length delay when appearForPlayer is false.
     * Because scale-by adds to the current scale, a card scaled out and then in goes 1.0 to 1.2
     * and back to 1.0.
     */
    protected Action scaleCardIn(boolean appearForPlayer) {
    	Action scaleCardIn = Actions.delay(0);
    	if (appearForPlayer){
    		ScaleByAction sca = new ScaleByAction();  
    		sca.setAmount(-.2f,-.20f);//diminuzione dimensioni
    		sca.setDuration(delay/3);  
    		scaleCardIn = sca;
    	}
        return scaleCardIn;
    }
    
    /**
     * Mirror of scaleCardIn: adds 0.2 to both axes, or gives a zero-length delay when
     * appearForPlayer is false.
     */
    protected Action scaleCardOut(boolean appearForPlayer) {
    	Action scaleCardOut = Actions.delay(0);
    	if (appearForPlayer){
    		ScaleByAction sca = new ScaleByAction();  
    		sca.setAmount(.2f,.20f);//ingrandimento dimensioni
    		sca.setDuration(delay/3);  
    		scaleCardOut = sca;
    	}
        return scaleCardOut;
    }
    
    /**
     * The tilt is uniform in [-10, 10) degrees, computed as nextFloat times 20 minus 10. For
     * example, 0.25 gives -5. rotateTo sets an absolute angle, so it replaces any earlier
     * rotation.
     */
    protected Action randomTilt() {  
        float MIN_TILT = -10F;  
        float MAX_TILT=10F;
        Float TILT_DEGREES = new Random().nextFloat()*(MAX_TILT-MIN_TILT)+MIN_TILT;  
        ParallelAction paraTilt = new ParallelAction(  
            Actions.rotateTo(TILT_DEGREES, delay/3, Interpolation.pow5In));  
        return paraTilt;  
    }
    
}
