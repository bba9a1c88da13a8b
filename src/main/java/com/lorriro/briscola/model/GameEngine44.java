/*
 * Picks the card each computer player lays in a four-player trick and finds who wins a trick. A
 * pullComN call copies player1.deck and com1.deck (and the chosen player's hand) into a history.
 * It then calls initChoiceVariable, which fills the briscole, lisci and carichi buckets, the hand
 * state and each hand card's chance. Then it sends the move to one helper for each seat, picked by
 * how many of the trick's cards are already on the table. The singleton keeps its buckets, flags
 * and history between calls, so prepareGameEngine, the players and the trump card must all be set
 * before any choice is asked for.
 */
package com.lorriro.briscola.model;

import com.badlogic.gdx.utils.Array;
import com.altevik.common.api.PreferencesInt;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.BriscolaGame44;

public class GameEngine44 {
	private static final String TAG = "GameEngine44";

	/**
	 * Hand shape set by setState from which buckets are non-empty; when no bucket is filled it
	 * keeps the value from the call before.
	 */
	private GameEngine.HandStates state;
	/**
	 * One engine instance is shared across the game; call prepareGameEngine before use to set the
	 * game and trump card and to clear the flags of the game before.
	 */
	private static GameEngine44 instance = new GameEngine44();
	/**
	 * Buckets rebuilt from the deciding player's hand on every decision: trumps, low non-trumps,
	 * and high non-trumps.
	 */
	Array<Card> briscole;
	Array<Card> lisci;
	Dealer dealer;

	Card briscola;

	Array<Card> carichi;
	private PreferencesInt prefs;
	Player player1;
	PlayerCom com1;
	PlayerCom com2;
	PlayerCom com4;
	/**
	 * Set once the two counted decks hold 32 cards together, and cleared only by
	 * prepareGameEngine.
	 */
	private boolean finalPhase;
	private boolean shouldWinOpponent;
	private boolean isDifficultMod;


	/**
	 * Set once the two counted decks hold more than 32 cards; it turns on the ace-and-three trump
	 * rule in answerAfterPlayer.
	 */
	private boolean lastGame;
	/**
	 * Written by choiceCardToOpen and read by choiceBestLiscio, so choiceBestLiscio depends on an
	 * opening choice having run first.
	 */
	private Array<Card> history;
	private int countHistory;

	BriscolaGame44 briscolaGame;
	/**
	 * Read from the preferences when the singleton is built, falling back to the HIGH speed value
	 * when no speed is stored.
	 */
	float speed = 0f;
	float duration = 0f;

	private GameEngine44() {
		prefs = MyGdxGame.preferences;
		if (prefs.getSpeed() != null) {
			speed = prefs.getSpeed().getValue();

		} else {
			speed = PreferencesInt.Speed.HIGH.getValue();
		}
	}

	/**
	 * Must run before each new game, because setState and countChance read briscola.suit and the
	 * three flags otherwise stay true from the last game.
	 */
	public void prepareGameEngine(BriscolaGame44 briscolaGame, Card briscola) {
		this.briscolaGame = briscolaGame;
		this.briscola = briscola;
		finalPhase = shouldWinOpponent = lastGame = false;
	}

	public static GameEngine44 getInstance() {
		return instance;
	}

	/**
	 * Chooses com1's card from the trick so far, where pull1 to pull4 are the cards already laid
	 * in order. The first null argument gives the seat: none laid means leading, one laid means
	 * answering second, and so on. When all four are non-null, selected stays null.
	 */
	public Card pullCom1(Card pull1, Card pull2, Card pull3, Card pull4) {
		Card selected = null;
		// With one card left there is no choice, so the chance and bucket work is skipped.
		if (com1.handCards.size == 1) {
			selected = com1.handCards.first();
		} else {
			// The opening and second-seat helpers call initChoiceVariable again with a history
			// that leaves out the hand. The third- and fourth-seat helpers use the buckets and
			// chances built here.
			Array<Card> history = new Array<Card>();
			history.addAll(player1.deck);
			history.addAll(com1.deck);
			history.addAll(com1.handCards);
			initChoiceVariable(com1, history);
			if (pull1 == null) {
				selected = choiceCardToOpen(com1);
			} else if (pull2 == null) {
				selected = answerAfterPlayer(com1, pull1);
			} else if (pull3 == null) {
				selected = answerAfter2Players(com1, pull1, pull2);
			} else if (pull4 == null) {
				selected = answerAfter3Players(com1, pull1, pull2, pull3);
			}
		}
		return selected;
	}

	/**
	 * Same seat dispatch as pullCom1, done for com2's hand; the history still uses player1.deck
	 * and com1.deck.
	 */
	public Card pullCom2(Card pull1, Card pull2, Card pull3, Card pull4) {
		Card selected = null;
		if (com2.handCards.size == 1) {
			selected = com2.handCards.first();
		} else {
			Array<Card> history = new Array<Card>();
			history.addAll(player1.deck);
			history.addAll(com1.deck);
			history.addAll(com2.handCards);
			initChoiceVariable(com2, history);
			if (pull1 == null) {
				selected = choiceCardToOpen(com2);
			} else if (pull2 == null) {
				selected = answerAfterPlayer(com2, pull1);
			} else if (pull3 == null) {
				selected = answerAfter2Players(com2, pull1, pull2);
			} else if (pull4 == null) {
				selected = answerAfter3Players(com2, pull1, pull2, pull3);
			}
		}
		return selected;
	}

	/**
	 * Same seat dispatch as pullCom1, done for com4's hand and with the same player1 and com1
	 * history.
	 */
	public Card pullCom4(Card pull1, Card pull2, Card pull3, Card pull4) {
		Card selected = null;
		if (com4.handCards.size == 1) {
			selected = com4.handCards.first();
		} else {
			Array<Card> history = new Array<Card>();
			history.addAll(player1.deck);
			history.addAll(com1.deck);
			history.addAll(com4.handCards);
			initChoiceVariable(com4, history);
			if (pull1 == null) {
				selected = choiceCardToOpen(com4);
			} else if (pull2 == null) {
				selected = answerAfterPlayer(com4, pull1);
			} else if (pull3 == null) {
				selected = answerAfter2Players(com4, pull1, pull2);
			} else if (pull4 == null) {
				selected = answerAfter3Players(com4, pull1, pull2, pull3);
			}
		}
		return selected;
	}

	/**
	 * Pass null for the third or fourth card to judge a trick that is not yet complete.
	 */
	public static Card findWinner(Card firstPulled, Card secondPulled, Card thirdPulled, Card fourthPulled, Card briscola) {
		return calculateWinner(firstPulled, secondPulled, thirdPulled, fourthPulled, briscola);
	}

	/**
	 * Fourth-seat answer. If pull2 holds the trick, the helper loads points with carica. If pull1
	 * or pull3 holds it, the helper tries to take the trick when the three cards are worth more
	 * than 10 by totalPoints, and otherwise plays low.
	 */
	private Card answerAfter3Players(PlayerCom com, Card pull1, Card pull2, Card pull3) {
		Card answer = null;
		Card win = findWinner(pull1, pull2, pull3, null, briscola);
		if (win == pull1) {
			if (totalPoints(pull1, pull2, pull3) > 10)
				answer = CommonEngine.prendiOVaiLiscio(briscole, lisci, carichi, win, briscola);
			else
				answer = CommonEngine.liscia(briscole, lisci, carichi, win, win);
		} else if (win == pull2) {
			answer = CommonEngine.carica(briscole, lisci, carichi, win, briscola);
		} else if (win == pull3) {
			if (totalPoints(pull1, pull2, pull3) > 10)
				answer = CommonEngine.prendiOVaiLiscio(briscole, lisci, carichi, win, briscola);
			else
				answer = CommonEngine.liscia(briscole, lisci, carichi, win, win);
		}
		return answer;
	}

	/**
	 * Adds rank points divided by 10 (integer division, remainder dropped) for each non-null card
	 * that ranks above SEVEN by points; cards at or below SEVEN add nothing.
	 */
	private int totalPoints(Card pull1, Card pull2, Card pull3) {
		int total = 0;
		if (pull1 != null)
			if (pull1.rank.getRankpoints() > Rank.SEVEN.getRankpoints())
				total += pull1.rank.getRankpoints() / 10;

		if (pull2 != null)
			if (pull2.rank.getRankpoints() > Rank.SEVEN.getRankpoints())
				total += pull2.rank.getRankpoints() / 10;

		if (pull3 != null)
			if (pull3.rank.getRankpoints() > Rank.SEVEN.getRankpoints())
				total += pull3.rank.getRankpoints() / 10;
		return total;
	}

	/**
	 * Third-seat answer to pull1 and pull2 only.
	 */
	private Card answerAfter2Players(PlayerCom com, Card pull1, Card pull2) {
		Card answer = null;
		Card win = findWinner(pull1, pull2, null, null, briscola);
		if (win == pull1) {
			// When pull1 is winning with a trump ranked above NINE by points, the helper loads
			// points with carica; when pull1 wins any other way, it uses dammiPunti.
			if (pull1.suit == briscola.suit && pull1.rank.getRankpoints() > Rank.NINE.getRankpoints()) {
				answer = CommonEngine.carica(briscole, lisci, carichi, win, briscola);
			} else
				answer = CommonEngine.dammiPunti(briscole, lisci, carichi, win, briscola);
		} else if (win == pull2) {
			// When pull2 is winning, the helper tries to take the trick only if the two cards are
			// worth more than 10.
			if (totalPoints(pull1, pull2, null) > 10)
				answer = CommonEngine.prendiOVaiLiscio(briscole, lisci, carichi, win, briscola);
			else
				answer = CommonEngine.liscia(briscole, lisci, carichi, win, win);
		}
		return answer;
	}

	/**
	 * Plays second, answering a single led card. The hand is sorted by chance first, and the
	 * chosen card is removed from com.handCards before returning.
	 */
	private Card answerAfterPlayer(PlayerCom com, Card pulled) {
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "Start choiceAnswerToPull()");
		MyGdxGame.log(TAG, "pulled = " + pulled);

		// The buckets and chances are rebuilt here without the hand in the history, which
		// overwrites those that pullComN computed.
		Card answer = null;
		Array<Card> history = new Array<Card>();
		history.addAll(player1.deck);
		history.addAll(this.com1.deck);
		initChoiceVariable(com, history);
		ChanceComparator comparator = new ChanceComparator();
		com.handCards.sort(comparator);

		// Under shouldWinOpponent, a liscio is thrown under a trump lead. Failing that, a single
		// remaining liscio is played when it ranks below the led card by points. Only a found card
		// returns early; otherwise the switch decides.
		if (shouldWinOpponent) {
			if (pulled.suit == briscola.suit && lisci.size > 0) {
				answer = CommonEngine.findCardWithLowerRank(lisci);
			}
			if (answer == null && lisci.size > 0 && lisci.size == 1) {
				if (lisci.get(0).rank.getRankpoints() < pulled.rank.getRankpoints()) {
					answer = lisci.get(0);
				}
			}
			if (answer != null) {
				MyGdxGame.log(TAG, "answer: " + answer);
				MyGdxGame.log(TAG, "**********************************************");
				MyGdxGame.log(TAG, "**********************************************");
				com.handCards.removeValue(answer, false);

				return answer;
			}
		}
		// Each case picks from the buckets of that hand shape; Array.contains and indexOf with
		// identity false compare by equals, so a freshly built Card can match one in hand.
		switch (state) {
			// No trumps and no lisci: under a trump lead the lowest card goes, else the first
			// same-suit card, else the lowest.
			case FULL_CARICHI:
				if (pulled.suit == briscola.suit) {
					answer = CommonEngine.findCardWithLowerRank(com.handCards);
				} else {
					Array<Card> sameSuit = CommonEngine.findCardsWithSameSuit(pulled.suit, com.handCards);
					if (sameSuit.size > 0) {
						answer = sameSuit.first();
					} else {
						answer = CommonEngine.findCardWithLowerRank(com.handCards);
					}
				}
				break;
			case FULL_BRSISCOLA:
				// In the last game, holding both the trump ace and three plays the three at once;
				// this return skips the removal from handCards done at the end.
				if (lastGame && com.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
						&& com.handCards.contains(new Card(Rank.THREE, briscola.suit), false)
						&& pulled != new Card(Rank.ACE, briscola.suit)) {
					int index = briscole.indexOf(new Card(Rank.THREE, briscola.suit), false);
					answer = briscole.get(index);
					if (answer != null) {
						return answer;
					}
				}
				// A trump three led is answered by the trump ace when it is held; otherwise the
				// lowest card in hand goes.
				if (pulled.suit == briscola.suit) {
					if (pulled.rank == Rank.THREE) {
						int index = briscole.indexOf(new Card(Rank.ACE, briscola.suit), false);
						if (index != -1) {
							answer = briscole.get(index);
						}
					}
				}
				if (answer == null) {
					answer = CommonEngine.findCardWithLowerRank(com.handCards);
				}
				break;
			// Easy mode always throws the first liscio. Hard mode beats a non-trump lead with the
			// highest same-suit card when its rank points are greater, and otherwise plays the
			// lowest card.
			case FULL_LISCI:
				if (!isDifficultMod) {
					answer = lisci.get(0);
				} else {
					if (pulled.suit == briscola.suit) {
						answer = CommonEngine.findCardWithLowerRank(com.handCards);
					} else {
						Array<Card> sameSuit = CommonEngine.findCardsWithSameSuit(pulled.suit, com.handCards);
						if (sameSuit.size > 0) {
							Card myHigh = CommonEngine.findCardWithHigherRank(sameSuit);
							if (myHigh.rank.getRankpoints() > pulled.rank.getRankpoints()) {
								answer = myHigh;
							}
						}
						if (answer == null) {
							answer = CommonEngine.findCardWithLowerRank(com.handCards);
						}
					}
				}
				break;
			case BRISCOLA_LISCI:
				if (lastGame && com.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
						&& com.handCards.contains(new Card(Rank.THREE, briscola.suit), false)
						&& pulled != new Card(Rank.ACE, briscola.suit)) {
					int index = briscole.indexOf(new Card(Rank.THREE, briscola.suit), false);
					answer = briscole.get(index);
					if (answer != null) {
						return answer;
					}
				}
				if (!isDifficultMod) {
					answer = lisci.get(0);
				} else {
					if (pulled.suit == briscola.suit) {
						if (pulled.rank == Rank.THREE) {
							int index = briscole.indexOf(new Card(Rank.ACE, briscola.suit), false);
							if (index != -1) {
								answer = briscole.get(index);
							}
						}
						if (answer == null) {
							answer = lisci.get(0);
						}
					} else {
						// A led non-trump worth more than a TEN by points is taken with the lowest
						// trump; a lower one is beaten in suit only when possible.
						if (pulled.rank.getRankpoints() > Rank.TEN.getRankpoints()) {
							answer = CommonEngine.findCardWithLowerRank(briscole);
						} else {
							Array<Card> sameSuit = CommonEngine.findCardsWithSameSuit(pulled.suit, com.handCards);
							if (sameSuit.size > 0) {
								Card myHigh = CommonEngine.findCardWithHigherRank(sameSuit);
								if (myHigh.rank.getRankpoints() > pulled.rank.getRankpoints()) {
									answer = myHigh;
								}
							}
						}
						// Fallbacks in order: the first liscio below EIGHT by points, then the
						// lowest liscio.
						if (answer == null) {
							for (Card c : lisci) {
								if (c.rank.getRankpoints() < Rank.EIGHT.getRankpoints()) {
									answer = c;
									break;
								}
							}
						}
						if (answer == null)
							answer = CommonEngine.findCardWithLowerRank(lisci);
					}
				}
				break;
			// Hand of trumps and carichi only.
			case BRISCOLA_CARICHI:
				if (lastGame && com.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
						&& com.handCards.contains(new Card(Rank.THREE, briscola.suit), false)
						&& pulled != new Card(Rank.ACE, briscola.suit)) {
					int index = briscole.indexOf(new Card(Rank.THREE, briscola.suit), false);
					answer = briscole.get(index);
					if (answer != null) {
						return answer;
					}
				}
				if (pulled.suit == briscola.suit) {
					if (pulled.rank == Rank.THREE) {
						int index = briscole.indexOf(new Card(Rank.ACE, briscola.suit), false);
						if (index != -1) {
							answer = briscole.get(index);
						}
					}
				} else {
					// Scans every carico, so the last same-suit carico that outranks the led card
					// wins, not the strongest.
					for (Card c : carichi) {
						if (c.suit == pulled.suit) {
							if (c.rank.getRankpoints() > pulled.rank.getRankpoints()) {
								answer = c;
							}
						}
					}
				}

				// With nothing found, the lowest trump goes. In the final phase with at most one
				// trump left, the lowest carico is played instead, which keeps that trump.
				if (finalPhase) {
					if (answer == null) {
						if (briscole.size > 1) {
							answer = CommonEngine.findCardWithLowerRank(briscole);
						} else {
							answer = CommonEngine.findCardWithLowerRank(carichi);
						}
					}
				} else {
					if (answer == null) {
						answer = CommonEngine.findCardWithLowerRank(briscole);
					}
				}
				break;
			// Hand with all three buckets filled; only the first card of each bucket is looked at.
			case BRISCOLA_LISCI_CARICHI:
				if (lastGame && com.handCards.contains(new Card(Rank.ACE, briscola.suit), false)
						&& com.handCards.contains(new Card(Rank.THREE, briscola.suit), false)
						&& pulled != new Card(Rank.ACE, briscola.suit)) {
					int index = briscole.indexOf(new Card(Rank.THREE, briscola.suit), false);
					answer = briscole.get(index);
					if (answer != null) {
						return answer;
					}
				}
				if (pulled.suit == briscola.suit) {
					if (pulled.rank == Rank.THREE) {
						int index = briscole.indexOf(new Card(Rank.ACE, briscola.suit), false);
						if (index != -1) {
							answer = briscole.get(index);
						}
					}
					if (answer == null) {
						answer = lisci.get(0);
					}
				} else {
					// A strong non-trump lead is taken by the first carico if it outranks in suit,
					// else by the first trump.
					if (pulled.rank.getRankpoints() > Rank.TEN.getRankpoints()) {
						Card temp = carichi.first();
						if (temp.suit == pulled.suit && temp.rank.getRankpoints() > pulled.rank.getRankpoints()) {
							answer = temp;
						} else {
							answer = briscole.first();
						}
					} else {
						if (carichi.first().suit == pulled.suit) {
							answer = carichi.first();
						} else {
							if (lisci.first().suit == pulled.suit) {
								if (lisci.first().rank.getRankpoints() > pulled.rank.getRankpoints()) {
									answer = lisci.first();
								}
							}
						}
					}
				}
				if (answer == null)
					answer = lisci.first();
				break;
			// No trumps: easy mode throws the first liscio; hard mode tries to beat a non-trump
			// lead in suit, else plays the lowest card.
			case LISCI_CARICHI:
				if (!isDifficultMod) {
					answer = lisci.get(0);
				} else {
					if (pulled.suit == briscola.suit) {
						answer = lisci.first();
					} else {
						Array<Card> sameSuit = CommonEngine.findCardsWithSameSuit(pulled.suit, com.handCards);
						if (sameSuit.size > 0) {
							Card temp = CommonEngine.findCardWithHigherRank(sameSuit);
							if (temp.rank.getRankpoints() > pulled.rank.getRankpoints()) {
								answer = temp;
							} else {
								answer = CommonEngine.findCardWithLowerRank(com.handCards);
							}
						} else {
							answer = CommonEngine.findCardWithLowerRank(com.handCards);
						}
					}
				}
				break;
			default:
				break;
		}
		MyGdxGame.log(TAG, "answer: " + answer);
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");

		// The answer leaves the hand here, except on the early returns above.
		com.handCards.removeValue(answer, false);
		return answer;
	}

	/**
	 * Picks the leading card. The field history is rebuilt first, so choiceBestLiscio scores
	 * against the cards in player1.deck and com1.deck.
	 */
	private Card choiceCardToOpen(PlayerCom com) {
		Card toPull = null;
		ChanceComparator comparator = new ChanceComparator();
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "**********************************************");
		MyGdxGame.log(TAG, "Start choiceCardToPull()");

		history = new Array<Card>();
		history.addAll(player1.deck);
		history.addAll(this.com1.deck);
		initChoiceVariable(com, history);

		// Under shouldWinOpponent, leading the first carico overrides the hand-shape choice.
		if (shouldWinOpponent && carichi.size > 0) {
			toPull = carichi.get(0);
			MyGdxGame.log(TAG, "choice=" + toPull + "::chance = " + toPull.chance);

			com.handCards.removeValue(toPull, false);

			MyGdxGame.log(TAG, "End choiceCardToPull()");
			MyGdxGame.log(TAG, "**********************************************");
		} else {
			switch (state) {
				case FULL_CARICHI:
					com.handCards.sort(comparator);
					// After the chance sort, a card whose chance is exactly 1 is led first;
					// otherwise the first card in sorted order goes.
					for (Card c : com.handCards) {
						if (c.chance == 1) {
							toPull = c;
							break;
						}
					}
					if (toPull == null) {
						toPull = com.handCards.first();
					}
					break;
				case FULL_BRSISCOLA:
					toPull = CommonEngine.findCardWithLowerRank(com.handCards);
					break;
				case FULL_LISCI:
					if (!isDifficultMod) {
						toPull = lisci.get(0);
					} else {
						com.handCards.sort(comparator);
						for (Card c : com.handCards) {
							if (c.chance == 1) {
								toPull = c;
								break;
							}
						}
						if (toPull == null) {
							toPull = CommonEngine.findCardWithLowerRank(com.handCards);
						}
					}
					break;
				case BRISCOLA_LISCI:
					if (!isDifficultMod) {
						toPull = lisci.get(0);
					} else {
						// Trumps are skipped. Each non-trump passed is appended to lisci, and the
						// scan stops at the first one whose chance is exactly 1.
						for (Card c : com.handCards) {
							if (c.suit == briscola.suit) {
								continue;
							}
							lisci.add(c);
							if (c.chance == 1) {
								toPull = c;
								break;
							}
						}
						// The lowest liscio is led only when lisci has more than two cards and
						// countHistory is under 25; any other case goes to choiceBestLiscio.
						if (toPull == null)
							if (lisci.size > 2) {
								lisci.sort(comparator);
								if (countHistory < 25) {
									toPull = CommonEngine.findCardWithLowerRank(lisci);
								}
							}
						if (toPull == null)
							toPull = choiceBestLiscio();
					}
					break;
				case BRISCOLA_CARICHI:
					briscole.sort(comparator);
					// After the chance sort, peek takes the last trump in sorted order.
					toPull = briscole.peek();
					break;
				// The first liscio or the first carico leads if its chance is exactly 1; otherwise
				// the first liscio leads.
				case BRISCOLA_LISCI_CARICHI:
					if (lisci.first().chance == 1) {
						toPull = lisci.first();
					} else {
						if (carichi.first().chance == 1) {
							toPull = carichi.first();
						}
					}
					if (toPull == null)
						toPull = lisci.first();
					break;
				case LISCI_CARICHI:
					if (!isDifficultMod) {
						toPull = lisci.get(0);
					} else {
						for (Card c : com.handCards) {
							if (c.chance == 1) {
								toPull = c;
								break;
							}
						}
						if (toPull == null) {
							// Every hand card is appended again, split by rank points under THREE
							// into lisci and the rest into carichi, before choiceBestLiscio picks
							// from lisci.
							for (Card c : com.handCards) {
								if (c.rank.getRankpoints() < Rank.THREE.getRankpoints())
									lisci.add(c);
								else {
									carichi.add(c);
								}
							}
							toPull = choiceBestLiscio();
						}
					}
					break;
				default:
					break;
			}

			MyGdxGame.log(TAG, "choice=" + toPull + "::chance = " + toPull.chance);

			com.handCards.removeValue(toPull, false);

			MyGdxGame.log(TAG, "End choiceCardToPull()");
			MyGdxGame.log(TAG, "**********************************************");
			MyGdxGame.log(TAG, "**********************************************");
		}
		return toPull;
	}

	/**
	 * Picks the liscio to lead. It returns at once a card with chance exactly 1 or one with the
	 * top score of 6. Otherwise it returns the highest score, and on ties it keeps the earlier
	 * card. When lisci is empty it returns null.
	 */
	private Card choiceBestLiscio() {
		Card choice = null;
		if (lisci.size == 1) {
			choice = lisci.first();
		} else {
			for (Card c : lisci) {
				int ctrl = 0;
				if (c.chance == 1) {
					choice = c;
					break;
				}
				// Score per card: 3 if that suit's ace is in history, 2 if its three is, 1 if its
				// rank is below EIGHT by points. A low card whose suit's ace is seen but whose
				// three is not scores 3 + 1 = 4.
				if (history.indexOf(new Card(Rank.ACE, c.suit), false) != -1)
					ctrl += 3;
				if (history.indexOf(new Card(Rank.THREE, c.suit), false) != -1)
					ctrl += 2;
				if (c.rank.getRankpoints() < Rank.EIGHT.getRankpoints())
					ctrl += 1;
				if (ctrl == 6) {
					choice = c;
					break;
				}
				// the score is kept in the card name for the second pass
				c.setName("" + ctrl);
			}
			// This second pass runs only when the first finished without a break, so every card in
			// lisci has been given a numeric name.
			if (choice == null) {
				for (Card c : lisci) {
					if (choice == null) {
						choice = c;
						continue;
					}
					if (Integer.parseInt(c.getName()) > Integer.parseInt(choice.getName())) {
						choice = c;
					}
				}
			}
		}
		return choice;
	}

	/**
	 * Rebuilds the per-decision state: fresh buckets, difficulty from prefs (hard when prefs is
	 * null), phase flags and each hand card's chance. Callers read briscole, lisci, carichi and
	 * state only after this. The flags set here are set back to false only by prepareGameEngine,
	 * when a new game starts.
	 */
	private void initChoiceVariable(PlayerCom com, Array<Card> history) {
		this.briscole = new Array<Card>();
		this.lisci = new Array<Card>();
		this.carichi = new Array<Card>();
		if (prefs != null)
			isDifficultMod = "high".equals(prefs.getDifficult());
		else
			isDifficultMod = true;
		// These two scores are summed only to decide shouldWinOpponent when the counted decks
		// reach 32 cards: a total under 90 turns it on.
		int totalPoints = com.countScore() + player1.countScore();
		if (com.deck.size + player1.deck.size == 32) {
			finalPhase = true;
			if (totalPoints < 90) {
				shouldWinOpponent = true;
				MyGdxGame.log(TAG, "totalPoints = " + totalPoints);
				MyGdxGame.log(TAG, "@@@@@@@@@@ shouldWinOpponent = " + shouldWinOpponent);
			}
		}
		if (com.deck.size + player1.deck.size > 32)
			lastGame = true;

		// Chances are set before setState so the ChanceComparator sorts in the callers see this
		// decision's values.
		for (Card c : com.handCards) {
			countChance(c, history);
		}
		setState(com);

		MyGdxGame.log(TAG, "State = " + state);
		MyGdxGame.log(TAG, "total deck count= " + (com.deck.size + player1.deck.size));
	}

	/**
	 * Sorts the hand into the buckets and maps the three found flags to a HandStates value.
	 */
	private void setState(PlayerCom com) {
		boolean carico = false, liscio = false, briscol = false;
		briscole = new Array<Card>();
		carichi = new Array<Card>();
		lisci = new Array<Card>();
		for (Card c : com.handCards) {
			if (c.suit == briscola.suit) {
				briscol = true;
				briscole.add(c);
			} else {
				// The carico test comes first, so a card that passes both tests is a carico. A
				// non-trump that passes neither goes into no bucket and sets no flag.
				if (c.rank.getRankpoints() > Rank.TEN.getRankpoints()) {
					carico = true;
					carichi.add(c);
				} else if (c.rank.getRankpoints() < Rank.THREE.getRankpoints()) {
					lisci.add(c);
					liscio = true;
				}
			}
		}

		// Seven of the eight flag mixes are mapped; with all flags false, state keeps its previous
		// value.
		if (carico && liscio && briscol) {
			state = GameEngine.HandStates.BRISCOLA_LISCI_CARICHI;
		} else if (carico && !liscio && !briscol) {
			state = GameEngine.HandStates.FULL_CARICHI;
		} else if (!carico && liscio && !briscol) {
			state = GameEngine.HandStates.FULL_LISCI;
		} else if (!carico && !liscio && briscol) {
			state = GameEngine.HandStates.FULL_BRSISCOLA;
		} else if (carico && liscio && !briscol) {
			state = GameEngine.HandStates.LISCI_CARICHI;
		} else if (carico && !liscio && briscol) {
			state = GameEngine.HandStates.BRISCOLA_CARICHI;
		} else if (!carico && liscio && briscol) {
			state = GameEngine.HandStates.BRISCOLA_LISCI;
		}

	}

	/**
	 * Estimates how likely this card is to take the trick and stores the result in card.chance.
	 * The pool is the 40-card deck minus the cards in history. With 10 cards seen, total is 30; a
	 * card at rank position 7 with 1 higher same-suit card seen gives fav = 30 - 3 + 1 = 28. A
	 * trump's chance is then 28/30, about 0.93.
	 */
	private void countChance(Card card, Array<Card> history) {
		double total = 40 - history.size;
		int position = countRankPosition(card);
		double higherHistoryCount = CommonEngine.findCardsWithSameSuitAndBestRank(card, history).size;
		MyGdxGame.log(TAG, "higherCount=" + higherHistoryCount);
		// Each step of rank position below 10 lowers fav by one. Each higher same-suit card
		// already seen raises it by one.
		double fav = total - (10 - position) + higherHistoryCount;

		if (card.suit != briscola.suit) {
			double countHistoryBriscole = CommonEngine.findCardsWithSameSuit(briscola.suit, history).size;
			MyGdxGame.log(TAG, "countBriscole=" + countHistoryBriscole);
			// A non-trump loses one more point for each trump not yet in history: with 4 trumps
			// seen, fav drops by 6.
			fav -= (10 - countHistoryBriscole);
		}
		// Double division, so a full 40-card history gives total 0 and a NaN or infinite chance
		// instead of an exception.
		double chance = fav / total;
		MyGdxGame.log(TAG, "Card:" + card + " - chance:" + chance);
		card.chance = chance;

	}

	/**
	 * Returns the 1-based place of card.rank in Rank's declaration order, so the first declared
	 * rank gives 1.
	 */
	private int countRankPosition(Card card) {
		int count = 0;
		Array<Card> history = new Array<Card>();
		history.addAll(player1.deck);
		history.addAll(com1.deck);
		for (Rank r : Rank.values()) {
			count++;
			if (r == card.rank)
				break;
		}
		return count;
	}

	/**
	 * Plays the cards in order against the current winner. A trump beats any non-trump, and an
	 * off-suit non-trump never wins. Within one suit, higher or equal rank points take over, so a
	 * later card wins ties.
	 */
	private static Card calculateWinner(Card first, Card second, Card third, Card fourth, Card briscola) {
		MyGdxGame.log(TAG, "-------- calculateWinner -----------");
		MyGdxGame.log(TAG, "briscola: " + briscola);
		MyGdxGame.log(TAG, "1: " + first);
		MyGdxGame.log(TAG, "2: " + second);
		MyGdxGame.log(TAG, "3: " + third);
		MyGdxGame.log(TAG, "4: " + fourth);
		Card winner = null;
		Array<Card> list = new Array<Card>();
		list.add(first);
		list.add(second);
		if (third != null)
			list.add(third);
		if (fourth != null)
			list.add(fourth);
		for (Card c : list) {
			if (winner == null) {
				winner = c;
				continue;
			}
			if (winner.suit == briscola.suit) {
				if (c.suit == briscola.suit) {
					if (winner.rank.getRankpoints() <= c.rank.getRankpoints()) {
						winner = c;
					}
				}
			} else {
				// Example: a non-trump leads and a trump follows, so the trump becomes winner.
				// After that, a third card of the led suit cannot take the trick back.
				if (c.suit == briscola.suit) {
					winner = c;
				} else if (winner.suit == c.suit) {
					if (winner.suit == c.suit) {
						if (winner.rank.getRankpoints() <= c.rank.getRankpoints()) {
							winner = c;
						}
					}
				}
			}

		}

		MyGdxGame.log(TAG, "wins: " + winner);
		MyGdxGame.log(TAG, "-------- end -----------");
		return winner;
	}

	public Player getPlayer1() {
		return player1;
	}

	public void setPlayer1(Player player1) {
		this.player1 = player1;
	}

	public PlayerCom getCom4() {
		return com4;
	}

	public void setCom4(PlayerCom com4) {
		this.com4 = com4;
	}

	public PlayerCom getCom1() {
		return com1;
	}

	public void setCom1(PlayerCom com1) {
		this.com1 = com1;
	}

	public PlayerCom getCom2() {
		return com2;
	}

	public void setCom2(PlayerCom com2) {
		this.com2 = com2;
	}

	public Card getBriscola() {
		return briscola;
	}

	/**
	 * countChance and setState read this card's suit, so it must be set before any choice is made.
	 */
	public void setBriscola(Card briscola) {
		this.briscola = briscola;
	}
}
