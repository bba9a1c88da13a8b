/*
 * Chooses the computer's card in a two-player trick game with a trump card held in briscola, and
 * decides who takes a trick. The class has one shared instance. choiceCardToPull picks a lead and
 * choiceAnswerToPull picks a reply to the player's card. Both first call initChoiceVariable, which
 * rebuilds the briscole, lisci and carichi groups, each hand card's chance, the history array and
 * the hand state. A switch on that state then picks a card, which is removed from
 * computer.handCards before it is returned. briscola, player and computer must be set before
 * either choice method runs, and reset replaces both players and clears the flags.
 */
package com.lorriro.briscola.model;

import com.badlogic.gdx.utils.Array;
import com.altevik.common.api.PreferencesInt;
import com.lorriro.briscola.MyGdxGame;

public class GameEngine {
	
	private static final String TAG = GameEngine.class.getSimpleName();
	/**
	 * Created eagerly when the class loads; with the constructor private, getInstance is the way
	 * to reach it, so all callers share its players, briscola and flags.
	 */
	private static GameEngine instance = new GameEngine();
	
	/**
	 * Rebuilt by setState on each choice call: briscole holds the computer's cards of the briscola
	 * suit, carichi the other cards with more rank points than TEN, lisci the other cards with
	 * fewer than THREE; a card meeting none of these tests is in no group.
	 */
	Array<Card> briscole, lisci, carichi;

	/**
	 * One value for each non-empty mix of the three groups, chosen by setState; with all groups
	 * empty, state keeps its earlier value.
	 */
	enum HandStates{
		FULL_BRSISCOLA, FULL_LISCI, FULL_CARICHI, BRISCOLA_LISCI, BRISCOLA_CARICHI, LISCI_CARICHI, BRISCOLA_LISCI_CARICHI  
	}

	private Player player = new Player();
	private PlayerCom computer = new PlayerCom();
	private Card briscola;
	/**
	 * Number of cards in both players' decks plus the computer's hand, set by countHistorySize;
	 * the BRISCOLA_LISCI lead logic compares it with 25.
	 */
	private int countHistory;
	/**
	 * shouldWinOpponent and lastGame are only set to true by initChoiceVariable and go back to
	 * false only in reset, so once on they stay on for later calls; finalPhase is cleared and
	 * recomputed on every choice call, and isDifficultMod is read from the preferences each time.
	 */
	private boolean shouldWinOpponent, finalPhase, isDifficultMod, lastGame;
	private HandStates state;
	
	/**
	 * Shared between countHistorySize, which rebuilds it, and choiceBestLiscio, which looks up ACE
	 * and THREE cards in it.
	 */
	private Array <Card> history;
	private PreferencesInt prefs;

	private GameEngine(){}

	
	public static GameEngine getInstance(){
		return instance;
	}
	
	/**
	 * Picks the computer's lead card, removes it from computer.handCards and returns it.
	 */
	public Card choiceCardToPull(){
		
		Card toPull = null;
		ChanceComparator comparator = new ChanceComparator();
		
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "Start choiceCardToPull()");
		
		// Must run first, because the groups, chances and state read below are rebuilt here. When
		// shouldWinOpponent is on and a carico is held, the first carico in group order is led at
		// once and the switch is skipped.
		initChoiceVariable();
		//-------------------------------------------------FIRST
		if(shouldWinOpponent && carichi.size > 0){
			//win opponent
			toPull = carichi.get(0);
			MyGdxGame.log(TAG, "choice=" + toPull+"::chance = " + toPull.chance);
			computer.handCards.removeValue(toPull, false);
			
			MyGdxGame.log(TAG, "End choiceCardToPull()");
			MyGdxGame.log(TAG, "**********************************************");
			return toPull;
		}
		
		//-------------------------------------------------STND
		switch(state){
			// The ChanceComparator sort decides the pick: the first card whose chance is exactly
			// 1, else the first card in sorted order.
			case FULL_CARICHI:
				computer.handCards.sort(comparator);
				for(Card c : computer.handCards){
					if(c.chance == 1){
						toPull = c;
						break;
					}
				}
				if(toPull == null)
					toPull = computer.handCards.first();
				break;	
			// findCardWithLowerRank looks over the whole hand here, not only briscole.
			case FULL_BRSISCOLA:
				toPull = CommonEngine.findCardWithLowerRank(computer.handCards);
				break;
			// Easy mode leads the first liscio; hard mode leads a sure card (chance 1) if the
			// sorted hand has one, else its lowest-ranked card.
			case FULL_LISCI:
				if(!isDifficultMod){
					toPull = lisci.get(0);
					break;
				} else {
					computer.handCards.sort(comparator);
					for(Card c : computer.handCards){
						if(c.chance == 1){
							toPull = c;
							break;
						}
					}
					
					if(toPull == null)
						toPull = CommonEngine.findCardWithLowerRank(computer.handCards);
				}
					
				break;
			case BRISCOLA_LISCI:
				if(!isDifficultMod){
					toPull = lisci.get(0);
					break;
				} else {
					// Scans the non-trump cards, stopping at the first with chance 1.
					for(Card c: computer.handCards){
						if(c.suit == briscola.suit){
							continue;
						} else {
							// setState has already filled lisci, so only a card not in it is added.
							if (!lisci.contains(c, true))
								lisci.add(c);
							if(c.chance == 1){
								toPull = c;
								break;
							}
						}
					}
					// With more than two lisci and fewer than 25 cards in history, the
					// lowest-ranked liscio is led; otherwise choiceBestLiscio scores them.
					if (toPull == null && lisci.size > 2){
						lisci.sort(comparator);
						if(countHistory < 25){
							toPull = CommonEngine.findCardWithLowerRank(lisci);
						}
					}
					if(toPull == null)
						toPull = choiceBestLiscio();
					break;
				}
			case BRISCOLA_CARICHI:
				// peek returns the last element of a libGDX Array, so the trump that
				// ChanceComparator sorts last is led.
				briscole.sort(comparator);
				toPull = briscole.peek();
				break;
			case BRISCOLA_LISCI_CARICHI:
				// Group order, not a sort, decides first() here: a sure liscio comes before a sure
				// carico, and with neither the first liscio is led.
				if (lisci.first().chance == 1){
					toPull = lisci.first();
				}else if(carichi.first().chance == 1){
					toPull = carichi.first();
				}
				if(toPull == null)
					toPull = lisci.first();
				break;
			case LISCI_CARICHI:
				
				if(!isDifficultMod){
					toPull = lisci.get(0);
					break;
				} else {
					// Hard mode leads the first hand card with chance 1.
					for(Card c : computer.handCards){
						if(c.chance == 1){
							toPull = c;
							break;
						}
					}
					if(toPull == null){
						//separate lisci to carichi
						for(Card c : computer.handCards){
							if(c.rank.getRankpoints() < Rank.THREE.getRankpoints()){
								lisci.add(c);
							}else {
								carichi.add(c);
							}
						}
						
						toPull = choiceBestLiscio();
					}
				}
				break;
		}
		
		MyGdxGame.log(TAG, "choice=" + toPull+"::chance = " + toPull.chance);
		computer.handCards.removeValue(toPull, false);
		
		MyGdxGame.log(TAG, "End choiceCardToPull()");
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");
		return toPull;
	}
	
	/**
	 * Recomputes every value the two choice methods read. Decks totalling exactly 32 cards mark
	 * finalPhase, and with fewer than 90 points across both scores also turn on shouldWinOpponent;
	 * more than 32 marks lastGame. Example: decks of 18 and 14 cards with scores 50 and 30 give
	 * finalPhase and shouldWinOpponent, since 80 < 90.
	 */
	private void initChoiceVariable(){
		int totalPoints, fullDeck;
		
		briscole = new Array<Card>();
		lisci =  new Array<Card>();
		carichi =  new Array<Card>();
		finalPhase = false;
		//get preferences
		prefs = MyGdxGame.preferences;
		if(prefs != null){
			// Only the preference value "high" selects hard mode; with no preferences loaded, hard
			// mode is used.
			isDifficultMod = "high".equals(prefs.getDifficult());
		}else{
			//for debug
			isDifficultMod = true;
		}
		totalPoints = computer.countScore() + player.countScore();
		fullDeck = computer.deck.size + player.deck.size;
		
		//set lastGame and finalPhase 
		if(computer.deck.size + player.deck.size == 32){
			finalPhase = true;
			if(totalPoints < 90){
				shouldWinOpponent = true;
				MyGdxGame.log(TAG, "totalPoints = " + totalPoints);
				MyGdxGame.log(TAG, "@@@@@@@@@@ shouldWinOpponent = " + shouldWinOpponent);
			}
		}
		//set if is the last game (hand)
		if(computer.deck.size + player.deck.size > 32){
			lastGame = true;
		}
		
		//countChance
		for (Card c : computer.handCards){
			countChance(c, lastGame);
		}

		// Also rebuilds the shared history array that choiceBestLiscio reads.
		countHistory = countHistorySize();

		setState();
		MyGdxGame.log(TAG, "State = " + state);

		MyGdxGame.log(TAG, "total deck count= " + fullDeck);
	}
	
	/**
	 * Writes to card.chance an estimate of how likely this card is to take a trick; exactly 1 is
	 * what the choice methods treat as a sure winner. History counts both decks and the computer's
	 * hand, plus the player's hand when lastHands is true.
	 */
	private void countChance(Card card, boolean lastHands){
		Array<Card> history = new Array<Card>();
		history.addAll(player.deck);
		history.addAll(computer.deck);
		history.addAll(computer.handCards);
		if(lastHands)
			history.addAll(player.handCards);
		// Cards not yet seen from the 40-card deck. This is zero when history holds all 40, as when
		// the computer leads in the last hands.
		double total = 40 - history.size;
		int position = countRankPosition(card);
		double higherHistoryCount = CommonEngine.findCardsWithSameSuitAndBestRank(card, history).size;
		MyGdxGame.log(TAG, "higherCount=" + higherHistoryCount);
		// fav starts from the unseen cards and removes the ranks above this card that are not yet
		// out. Example: the card is in rank position 7, total is 20 and 2 higher cards of its suit
		// are out, so fav = 20 - 3 + 2 = 19.
		double fav = total - (10 - position) + higherHistoryCount;
		// A non-trump card also loses to every trump still unseen, so those come off fav: 4 trumps
		// in history take 10 - 4 = 6 off. A trump in rank position 10 gets fav equal to total and
		// so chance 1; a non-trump in position 10 also needs all 10 trumps in history.
		if(card.suit != this.briscola.suit){
			double countHistoryBriscole = CommonEngine.findCardsWithSameSuit(briscola.suit, history).size;
			MyGdxGame.log(TAG, "countBriscole=" + countHistoryBriscole);
			fav -= (10 - countHistoryBriscole);
		}
		//favorable number on total number; with nothing unseen there is nothing to estimate from,
		//and no card counts as a sure winner.
		double chance = total > 0 ? fav / total : 0;
		MyGdxGame.log(TAG, "Card:"+card + " - chance:" + chance);
		card.chance = chance;
	}

	/**
	 * Returns the 1-based index of the card's rank in Rank.values(), e.g. 3 for the third enum
	 * value; later enum values give a larger position and so a larger fav in countChance.
	 */
	private int countRankPosition(Card card){
		Array<Card> history = new Array<Card>();
		history.addAll(player.deck);
		history.addAll(computer.deck);
		int count = 0;
		for(Rank r: Rank.values()){
			count++;
			if(r == card.rank)
				break;
		}
		return count;
	}
	
	/**
	 * Picks the computer's reply to the player's lead pulled, removes it from computer.handCards
	 * and returns it. The hand is sorted after initChoiceVariable, so the groups keep the hand's
	 * earlier order.
	 */
	public Card choiceAnswerToPull(Card pulled){
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "Start choiceAnswerToPull()");
		MyGdxGame.log(TAG, "pulled = " + pulled);
		
		Array<Card> options = new Array<Card>();
		initChoiceVariable();
		//-------------------------------------------------FIRST
		Card answer = null;
		ChanceComparator comparator = new ChanceComparator();
		computer.handCards.sort(comparator);
		
		// With shouldWinOpponent on, the computer first tries to give the trick away cheaply:
		// against a trump lead it drops its lowest liscio; otherwise, holding exactly one liscio
		// with fewer rank points than the lead, it plays that. A pick here returns at once.
		if(shouldWinOpponent){
			
			if (pulled.suit == briscola.suit && lisci.size > 0){		
				answer = CommonEngine.findCardWithLowerRank(lisci);
			}
			if (answer == null){
				if (lisci.size > 0 && lisci.size == 1){
					if(lisci.get(0).rank.getRankpoints() < pulled.rank.getRankpoints()){
						answer = lisci.get(0);
					}
				} 
			}
			if(answer != null){
				MyGdxGame.log(TAG, "answer: " + answer);
				MyGdxGame.log(TAG, "**********************************************");
				MyGdxGame.log(TAG, "**********************************************");
				computer.handCards.removeValue(answer, false);
				return answer;
			}
		}


		//-------------------------------------------------STND
		switch(state){
			case FULL_CARICHI:
				//check if is the last round in this case I haven't to return a card with chance 1
				if(lastGame){
					//check if I can respond
					options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, carichi);
					if(options.size > 0){
						answer = options.first();
					} else {
						//avoid cards that are sure to win
						for(Card c : carichi){
							if(c.chance != 1){
								options.add(c);
							}
						}
						if(options.size > 0){
							answer = CommonEngine.findCardWithLowerRank(options);
						}
					}
					
				}else {
					// Earlier hands: a trump lead gets the lowest hand card, a plain lead the
					// first better carico of its suit.
					if(pulled.suit == briscola.suit){
						answer = CommonEngine.findCardWithLowerRank(computer.handCards);
					} else {
						//check if I can respond
						options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, carichi);
						if(options.size > 0){
							answer = options.first();
						}
					}
				}
				// Fallback for any branch above that left answer null.
				if(answer == null)
					answer = CommonEngine.findCardWithLowerRank(computer.handCards);
					
				break;	
			case FULL_BRSISCOLA:
				// On the last hand, if the player holds the briscola ACE and the computer holds
				// the briscola THREE, the THREE is played on any lead except that ACE, and leaves the
				// hand like any other answer.
				if(lastGame){
					//check is should I take CardPoints
					if(player.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
						&& computer.handCards.contains(new Card(Rank.THREE, briscola.suit), false)){
						// briscole holds every trump in the hand and the contains check above just
						// passed, so indexOf finds the THREE and get never receives -1.
						if(!pulled.equals(new Card(Rank.ACE, briscola.suit))){
							answer = briscole.get(briscole.indexOf(new Card(Rank.THREE, briscola.suit), false));
							if(answer != null){
								break;
							}
						}
					}
				}else {//else is not last game
					// Before the last hands, only a trump lead is beaten, with the first better
					// trump; anything else falls to the lowest card.
					if(pulled.suit == briscola.suit){
						//count cards with the same suit and take higher cardpoints 
						options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, briscole);
						if(options.size > 0){
							answer = options.first();
						} 
					}
				}
				if(answer == null)
					answer = CommonEngine.findCardWithLowerRank(computer.handCards);
				break;
			case FULL_LISCI:
				// Easy mode plays the first liscio. Hard mode on the last hands drops the lowest
				// liscio that is not a sure winner; earlier, it drops the lowest liscio under a
				// trump lead, or beats a plain lead with the first better liscio of its suit.
				if(!isDifficultMod){
					answer = lisci.get(0);
					break;
				} else {
					
					if(lastGame){
						for(Card c : lisci){
							if(c.chance != 1){
								options.add(c);
							}
						}
						if(options.size > 0){
							answer = CommonEngine.findCardWithLowerRank(options);
						} 
					} else {
						if(pulled.suit == briscola.suit){
							answer = CommonEngine.findCardWithLowerRank(lisci);
						} else {
							//check if I can respond
							options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, lisci);
							if(options.size > 0){
								answer = options.first();
							} 
						}
					}
					if(answer == null)
						answer = CommonEngine.findCardWithLowerRank(computer.handCards);
				}
				break;
			case BRISCOLA_LISCI:
				if(lastGame){
					//check is should I take CardPoints
					if(player.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
							&& computer.handCards.contains(new Card(Rank.THREE, briscola.suit), false)){
						if(!pulled.equals(new Card(Rank.ACE, briscola.suit))){
							answer = briscole.get(briscole.indexOf(new Card(Rank.THREE, briscola.suit), false));
							if(answer != null){
								break;
							}
						}
					} else {
						// Against a trump lead a better trump is played only when more than one
						// liscio is a sure winner; a plain lead is beaten with the first better
						// liscio of its suit.
						if(pulled.suit == briscola.suit){
							for(Card c : lisci){
								if (c.chance == 1)
									options.add(c);
							}
							if (options.size > 1){
								if(CommonEngine.findCardsWithSameSuitAndBestRank(pulled, briscole).size > 0)
									answer = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, briscole).first();
							}
						} else {
							//check if I can respond
							options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, lisci);
							if(options.size > 0){
								answer = options.first();
							} 
						}
					}
				} else {
					if(!isDifficultMod){
						answer = lisci.get(0);
						break;
					} else {
						// Hard mode: a trump THREE lead is beaten by a better trump if held. A
						// plain lead is beaten in suit if possible; failing that, a lead above TEN
						// in rank points draws the lowest trump, and a lead above SEVEN draws it
						// only when more than one trump is held and the lowest has fewer rank
						// points than EIGHT.
						if(pulled.suit == briscola.suit){
							if(pulled.rank == Rank.THREE){
								//check if I can respond
								options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, briscole);
								if(options.size > 0){
									answer = options.first();
								} 
							}
						} else {
							//check if I can respond
							options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, lisci);
							if(options.size > 0){
								answer = options.first();
							} else if(pulled.rank.getRankpoints() > Rank.TEN.getRankpoints()) {
								answer = CommonEngine.findCardWithLowerRank(briscole);
							} else if(pulled.rank.getRankpoints() > Rank.SEVEN.getRankpoints()) {
								//check for asso
								if(briscole.size > 1 && CommonEngine.findCardWithLowerRank(briscole).rank.getRankpoints() < Rank.EIGHT.getRankpoints()){
									answer = CommonEngine.findCardWithLowerRank(briscole);
								}
							} 
						}
					}
				}
				// Any case that leaves answer null drops the lowest liscio.
				if(answer == null)
					answer = CommonEngine.findCardWithLowerRank(lisci);
				break;
			case BRISCOLA_CARICHI:
				if(lastGame){
					//check is should I take CardPoints
					if(player.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
							&& computer.handCards.contains(new Card(Rank.THREE, briscola.suit), false)){
						if(!pulled.equals(new Card(Rank.ACE, briscola.suit))){
							answer = briscole.get(briscole.indexOf(new Card(Rank.THREE, briscola.suit), false));
							if(answer != null){
								break;
							}
						}
					} else {
						// Same rule as BRISCOLA_LISCI with sure carichi counted instead of sure
						// lisci; a plain lead the computer cannot beat in suit draws the lowest
						// trump when its rank points are above SEVEN.
						if(pulled.suit == briscola.suit){
							for(Card c : carichi){
								if (c.chance == 1)
									options.add(c);
							}
							if (options.size > 1){
								if(CommonEngine.findCardsWithSameSuitAndBestRank(pulled, briscole).size > 0)
									answer = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, briscole).first();
							}
						} else {
							//check if I can respond
							options = CommonEngine.findCardsWithSameSuitAndBestRank(pulled, carichi);
							if(options.size > 0){
								answer = options.first();
							} else if(pulled.rank.getRankpoints() > Rank.SEVEN.getRankpoints()) {
								answer = CommonEngine.findCardWithLowerRank(briscole);
							} 
						}
					}
				}else {
					// In finalPhase the reply ignores the lead: the lowest trump if more than one
					// is held, else the lowest carico.
					if(finalPhase){
						//if is the last group win easly
						if(answer == null){
							if(briscole.size > 1){
								answer = CommonEngine.findCardWithLowerRank(briscole);
							}else {
								answer = CommonEngine.findCardWithLowerRank(carichi);
							}
						}
					}else {
						if(pulled.suit == briscola.suit){
							if(pulled.rank == Rank.THREE){
								// A trump THREE lead is answered with the trump ACE when the
								// computer holds it.
								int index = briscole.indexOf(new Card(Rank.ACE, briscola.suit), false);
								if(index != -1)
									answer =  briscole.get(index);
							}
						} else {
							//check if I can respond
							for(Card c: carichi){
								if(c.suit == pulled.suit && c.rank.getRankpoints() > pulled.rank.getRankpoints())
									answer = c;
							}
						}
					}
				}
				if(answer == null)
					answer = CommonEngine.findCardWithLowerRank(briscole);
				
				break;
			case BRISCOLA_LISCI_CARICHI:		
				//check is should I take CardPoints
				if(lastGame){
					if(player.handCards.contains(new Card(Rank.ACE, briscola.suit), false) 
							&& computer.handCards.contains(new Card(Rank.THREE, briscola.suit), false)){
						if(!pulled.equals(new Card(Rank.ACE, briscola.suit))){
							answer = briscole.get(briscole.indexOf(new Card(Rank.THREE, briscola.suit), false));
							if(answer != null){
								break;
							}
						}
					} 
				}
				// Also reached on the last hands when the ACE/THREE rule made no pick. A trump
				// lead gets the trump ACE only against a THREE, else the first liscio.
				if(pulled.suit == briscola.suit){
					if(pulled.rank == Rank.THREE){
						int index = briscole.indexOf(new Card(Rank.ACE, briscola.suit), false);
						if(index != -1)
							answer =  briscole.get(index);
					}
					
					if(answer == null)
						answer = lisci.get(0);
					
				} else if(pulled.rank.getRankpoints() > Rank.TEN.getRankpoints()) {
						// A lead above TEN in rank points is taken by the first carico if it
						// follows suit and is higher, else by the first trump.
						Card temp = carichi.first();
						if(temp.suit == pulled.suit && temp.rank.getRankpoints() > pulled.rank.getRankpoints()){
							answer = temp;
						} else {
							answer = briscole.first();
						}
					
					//check if I can respond
				} else if(carichi.first().suit == pulled.suit){
					// The first carico is played whenever it shares the lead's suit, with no rank
					// test; the first liscio must also outrank the lead.
					answer = carichi.first();
				} else if(lisci.first().suit == pulled.suit){
					//responde because the higher liscio is < 3
					if(lisci.first().rank.getRankpoints() > pulled.rank.getRankpoints()){
						answer = lisci.first();
					} 
				}
				
				
				// Any case left open drops the first liscio in group order.
				if(answer == null)
					answer = lisci.first();
				break;
			case LISCI_CARICHI:
				if(!isDifficultMod){
					answer = lisci.get(0);
					break;
				} else {
					// Hard mode drops the lowest liscio under a trump lead; against a plain lead
					// it plays its highest card of that suit only if that card outranks the lead.
					// Otherwise the hard branch plays the lowest hand card below.
					if(pulled.suit == briscola.suit){
						answer = CommonEngine.findCardWithLowerRank(lisci);
						break;
					} else {
						//check if I can respond
						Array<Card> sameSuit = CommonEngine.findCardsWithSameSuit(pulled.suit, computer.handCards);
						if(sameSuit.size > 0){
							Card temp = CommonEngine.findCardWithHigherRank(sameSuit);
							if(temp.rank.getRankpoints() > pulled.rank.getRankpoints()){
								answer = temp;
								break;
							} 
						}
					}
				}
				answer = CommonEngine.findCardWithLowerRank(computer.handCards);
				break;
		}
		
		MyGdxGame.log(TAG, "answer: " + answer);
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");
		computer.handCards.removeValue(answer, false);
		
		return answer;
	}
	
	/**
	 * True when the player's deck holds the TEN, THREE and ACE of the briscola suit; false
	 * whenever briscola is unset, since the null check stops the lookups.
	 */
	public boolean winAssoTreRe() {
		return briscola != null 
			&& player.deck.indexOf(new Card(Rank.TEN, briscola.suit), false) != -1
			&& player.deck.indexOf(new Card(Rank.THREE, briscola.suit), false) != -1
			&& player.deck.indexOf(new Card(Rank.ACE, briscola.suit), false) != -1;
	}
	
	/**
	 * Returns whichever of the two cards takes the trick, firstCard being the lead: a trump beats
	 * any non-trump, two cards of one suit go by rank points with ties to secondCard, and a second
	 * card of another non-trump suit loses. Example: a plain lead answered by any card of the
	 * briscola suit gives the reply.
	 */
	public static Card calculateWinner(Card firstCard, Card secondCard, Card briscola){
		MyGdxGame.log(TAG, "-------- start -----------");
		MyGdxGame.log(TAG, "briscola: " + briscola);
		MyGdxGame.log(TAG, "1: " + firstCard);
		MyGdxGame.log(TAG, "2: " + secondCard);
		
		Card winner = null;
		if(firstCard.suit == briscola.suit){
			if(secondCard.suit != briscola.suit){
				winner = firstCard;
			} else {
				if(firstCard.rank.getRankpoints() > secondCard.rank.getRankpoints()){
					winner = firstCard;
				} else {
					winner = secondCard;
				}
			}
		} else if(secondCard.suit == briscola.suit){
				winner = secondCard;
		}else if(firstCard.suit != secondCard.suit){
			winner = firstCard;
		} else if (firstCard.suit == secondCard.suit){
			if(firstCard.rank.getRankpoints() > secondCard.rank.getRankpoints()){
				winner = firstCard;
			} else {
				winner = secondCard;
			}
		}
		MyGdxGame.log(TAG, "wins: " + winner);
		MyGdxGame.log(TAG, "-------- end -----------");
		return winner;
	}
	
	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public PlayerCom getPlayerCom() {
		return computer;
	}

	public void setPlayerCom(PlayerCom playerCom) {
		this.computer = playerCom;
	}

	public Card getBriscola() {
		return briscola;
	}

	/**
	 * Must be set before either choice method runs, since they read briscola.suit throughout.
	 */
	public void setBriscola(Card briscola) {
		this.briscola = briscola;
	}

	/**
	 * Starts a new game with fresh players and cleared flags; the groups, history and state are
	 * left for the next choice call to rebuild.
	 */
	public void reset() {
		computer = new PlayerCom();
		player = new Player();
		briscola = null;
		countHistory = 0;
		shouldWinOpponent = false;
		finalPhase = false;
		isDifficultMod = false;
		lastGame = false;
	}

	/**
	 * Picks which liscio to lead. A lone liscio is played; otherwise a sure winner (chance 1) is
	 * taken, and each other liscio is scored: 3 if the ACE of its suit is in history, 2 for the
	 * THREE, 1 if it has fewer rank points than EIGHT. A full 6 picks it at once. Example: ACE in
	 * history, THREE not, rank under EIGHT gives 4.
	 */
	private Card choiceBestLiscio() {
		Card choice = null;
		if(lisci.size == 1){
			choice = lisci.first();
			
		}else {
			
			//cerca un liscio di cui associ e 3
			for(Card  c : lisci){
				int ctrl = 0;
				if(c.chance == 1){
					choice = c;
					break;
				}
				if (history.indexOf(new Card(Rank.ACE, c.suit), false) != -1){
					ctrl+=3;
				}
				if(history.indexOf(new Card(Rank.THREE, c.suit), false) != -1){
					ctrl+=2;
				}
				if(c.rank.getRankpoints() < Rank.EIGHT.getRankpoints()){
					ctrl ++;
				}
				if(ctrl == 6){
					choice = c;
					break;
				}
				// The score replaces the card's name, where the second loop reads it back.
				c.setName(""+ctrl);
			}
			if(choice == null){
				//pick the liscio with the highest ctrl score
				for(Card c : lisci){
					if(choice == null){
						choice = c;
					}else if (Integer.parseInt(c.getName()) > Integer.parseInt(choice.getName())){
						choice = c;
					}
				}
			}	
		}
		return choice;
	}

	
	/**
	 * Trump is tested before rank, so a high trump lands in briscole, not carichi.
	 */
	private void setState(){

		boolean carico = false;
		boolean liscio = false;
		boolean briscol = false;
		
		briscole = new Array<Card>();
		carichi =  new Array<Card>();
		lisci =  new Array<Card>();
		
		for(Card c: computer.handCards){
			if(c.suit == briscola.suit){
				briscol = true;
				briscole.add(c);
			}else if(c.rank.getRankpoints() > Rank.TEN.getRankpoints()){
				carico = true;
				carichi.add(c);
			}else if(c.rank.getRankpoints() < Rank.THREE.getRankpoints()){
				lisci.add(c);
				liscio = true;
			}
		}
		
		//get state
		if(carico && liscio && briscol){
			state = HandStates.BRISCOLA_LISCI_CARICHI;
		} else  if(carico && (!liscio && !briscol)){ 
			state = HandStates.FULL_CARICHI;
		} else if(!carico && liscio && !briscol){
			state = HandStates.FULL_LISCI;
		} else if(!carico && !liscio && briscol){
			state = HandStates.FULL_BRSISCOLA;
		} else if(carico && liscio && !briscol){
			state = HandStates.LISCI_CARICHI;
		} else if(carico && !liscio && briscol){
			state = HandStates.BRISCOLA_CARICHI;
		}else if(!carico && liscio && briscol){
			state = HandStates.BRISCOLA_LISCI;
		}
		
	}
	
	/**
	 * Rebuilds the shared history from both decks and the computer's hand; unlike countChance on
	 * the last hands, the player's hand is left out.
	 */
	private int countHistorySize() {
		history = new Array<Card>();
		history.addAll(player.deck);
		history.addAll(computer.deck);
		history.addAll(computer.handCards);
		return history.size;
	}
	
	//FEATURE choiceCardToPull by simulation
	private void findBestCardToPull(){
		
		for(Card c : computer.handCards){
			int potentialScore = 0;
			
			if(potentialScore + simulateLastHand(c) > 0){
				
			}
		}
	}

	private int simulateLastHand(Card pulledFromCom) {
		int potentialScore = 0;
		Card card2 = simulatePlayerResponse(pulledFromCom);
		Card winner = GameEngine.calculateWinner(pulledFromCom, card2, briscola);
		if(winner == pulledFromCom){
			potentialScore += pulledFromCom.rank.getRankpoints();
			potentialScore += card2.rank.getRankpoints();
		}
		return potentialScore;
	}
	
	//todo code feature simulation
	private Card simulatePlayerResponse(Card pulledFromCom) {

		return null;
	}
	
	//todo code feature simulation
	private Card simulatePlayerPull() {
		
		return null;
	}
}
