/*
 * Shows the end of a game: built with both final scores, it records a win, defeat or draw in
 * preferences, submits a winning score with its achievements, picks a banner, and lays out on
 * rootGroup a score table that counts up, the player's scoring cards and the share, continue and
 * back buttons. In WIN3 mode each game adds a match win to the higher scorer in GameManager, and
 * once either side passes two wins the series is over: sharing becomes available and the continue
 * button becomes a new-game button that resets both counters. The banner must be chosen before
 * createTable places it. Leaving the screen disposes it.
 */
package com.lorriro.briscola.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.altevik.common.AbstractScreen;
import com.altevik.common.api.GooglePlayGameInt;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.GameManager;
import com.lorriro.briscola.game.GameScreen;
import com.lorriro.briscola.model.Card;
import com.lorriro.briscola.model.CardRankComparator;
import com.lorriro.briscola.model.GameEngine;
import com.lorriro.briscola.model.GameEngine44;
import com.lorriro.briscola.model.Rank;
import com.lorriro.briscola.util.MyInputProcessor;

import java.util.Comparator;
import java.util.Locale;

public class ResultGameScreen extends AbstractScreen {
	
	private static final String TAG = "ResultGameScreen";

	private Label.LabelStyle menuTextStyle;
	
	private final Label resultLbl;
	private Image banner;
	private final PreferencesInt pm = MyGdxGame.preferences;
	/**
	 * Loaded for each screen instance and released in dispose.
	 */
	private final BitmapFont font = new BitmapFont(Gdx.files.internal("skin/roboto_32.fnt"), Gdx.files.internal("skin/roboto_32.png"), false);
	private final Locale locale = Locale.getDefault();
	
	/**
	 * Final scores, kept for generateShareMessage.
	 */
	int playerScore = 0;
	int comScore = 0;
	
	Image graph;
	Image panel;
	Image logo;
	Dialog dialog;
	Table rootTable;
	
	/**
	 * Runs in order: the interstitial check, the stats and achievements, the banner choice, then
	 * the layout.
	 */
	public ResultGameScreen(MyGdxGame game, int pScore, int cScore){
		super(game);
		playerScore = pScore;
		comScore = cScore;
		rootGroup  = new Group();
		menuTextStyle = new Label.LabelStyle();
		menuTextStyle.font = font;
		resultLbl = new Label("", menuTextStyle);
		// Default banner; in WIN3 it stays while the series is still open and is replaced once a
		// side passes two wins.
		banner = getLocalizedResource("banner_points");
		checkDisplayInterstitial(game);
		checkScore(pScore, cScore);
		
		// A tie adds no match win; for example a series at 2 to 1 becomes 3 to 1 after a player
		// win and shows the win banner.
		if(getPreferences().getGameType() == PreferencesInt.GameType.WIN3){
			if (pScore > cScore){
				GameManager.getInstance().playerMatchWon++;
			}
			else if (cScore > pScore){				
				GameManager.getInstance().comMatchWon++;				
			}
			if(GameManager.getInstance().comMatchWon > 2 || GameManager.getInstance().playerMatchWon > 2){
				if(GameManager.getInstance().playerMatchWon > 2){
					banner = getLocalizedResource("banner_win");
				}
				else if(GameManager.getInstance().comMatchWon > 2){
					banner = getLocalizedResource("banner_lose");
				}
				else banner = getLocalizedResource("banner_draw");
			}
		}
		else {
			if(pScore > cScore){
				banner = getLocalizedResource("banner_win");
			}
			else if(pScore < cScore){
				banner = getLocalizedResource("banner_lose");
			}
			else banner = getLocalizedResource("banner_draw");
		}
		
		graph = new Image(getSkin().getDrawable("graph_cards"));
		// Centres the image on a 480-wide layout: x is (480 minus width) / 2.
		graph.setPosition((480f-graph.getWidth())/2f, -330);
		rootGroup.addActor(graph);
		
		
		panel = new Image(Assets.instance.skin.getDrawable("grey_box"));
		panel.setPosition((480f-panel.getWidth())/2f, 100);
		rootGroup.addActor(panel);
				
	// Must come after the banner is chosen, because createTable adds the banner.
	createTable(pScore, cScore);		
	
	createShareButton();
	createNewGameButton();
	createBackButton();
	}
	

	/**
	 * Builds a row per side with the name, a counting label and, in WIN3, a match-win image, then
	 * the deck-points header, the row of scoring cards and the banner.
	 */
	private void createTable(int playerScore, int comScore) {
		rootTable = new Table(getSkin());		
		rootGroup.addActor(rootTable);
		
		Table table = new Table(getSkin());		
		rootTable.defaults().spaceBottom(0f);
		rootTable.columnDefaults(0).space(0f);	
		rootTable.setWidth(400);
		rootTable.setPosition(40f, 500);

		final Label playerScoreLbl = new Label( "0", getSkin(), "big-font", Color.WHITE );		
		final Label comScoreLbl = new Label( "0", getSkin(), "big-font", Color.WHITE );	
		// The drawable name ends with the match-win count, for example "wins_counter2".
		Image imgplayer = new Image(getSkin().getDrawable("wins_counter" + GameManager.getInstance().playerMatchWon));
		Image imgcom = new Image(getSkin().getDrawable("wins_counter" + GameManager.getInstance().comMatchWon));
		table.row().center().spaceBottom(10);		
		table.add(myBundle.get("you")+":", "final_result").width(120);
		table.add(playerScoreLbl).width(50);
		if (getPreferences().getGameType().equals(PreferencesInt.GameType.WIN3)){
			table.add(imgplayer);
		}
		table.row().center();	
		table.add("Com:", "final_result").width(120);
		table.add(comScoreLbl).width(50);
		if (getPreferences().getGameType().equals(PreferencesInt.GameType.WIN3)){
			table.add(imgcom);
		}
		table.row();	
			
		// count the labels up to the final scores
		rootGroup.addAction( Actions.forever(	Actions.sequence(	Actions.delay(0.008f), Actions.run( new Runnable() {
			// Runs every 0.008 s and raises the label by one until it reaches the final score, so
			// a score of 61 is reached after 61 ticks, about 0.49 s; the action keeps running but
			// no longer changes the text.
			@Override public void run(){ 
				String s = playerScoreLbl.getText().toString();
				// The label starts at "0" and is only ever set to digits, so the parse succeeds.
				int i = Integer.parseInt(s);
				i++;
				if(i <= playerScore)
					playerScoreLbl.setText("" + i);
			}
			} ) ) ) )	;
		
		// Same count-up for the computer's label.
		rootGroup.addAction( Actions.forever(	Actions.sequence(	Actions.delay(0.008f), Actions.run( new Runnable() {
			@Override public void run(){ 		
				String s = comScoreLbl.getText().toString();
				int i = Integer.parseInt(s);
				i++;
				if(i <= comScore)
					comScoreLbl.setText("" + i);
			}
			} ) ) ) )	;
		
				
		rootTable.add(table);	
	rootTable.row();
	
	rootTable.add(myBundle.get("deck_points")).spaceTop(50);
	rootTable.row();	
	
	createScoreTable();
	if (banner != null){
		banner.setPosition((480f-banner.getWidth())/2f, 620);
		rootGroup.addActor(banner);
	}
			
	}


	private void createShareButton() {
		final Button btn = new Button(Assets.instance.skin, "share");
		btn.setTransform(true);
		btn.setScale(0.5f);
		// The button is scaled to half size, so centring uses half its width: x is (480 minus
		// width / 2) / 2.
		btn.setPosition((480-btn.getWidth()/2f)/2f, 200);
		btn.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(pm.isSoundEnabled()){
					Assets.click.play();
				}
				// Builds the localized message and hands it to the platform share intent as plain
				// text.
				String message = generateShareMessage();
				MyGdxGame.shareIntentInt.createIntent(message, "text/plain");
				MyGdxGame.shareIntentInt.sendIntent();
			}
		});
		
		// Shown in every single game, but in WIN3 only after the series has a winner.
		if(getPreferences().getGameType() == PreferencesInt.GameType.WIN3){
			if(GameManager.getInstance().playerMatchWon > 2 || GameManager.getInstance().comMatchWon > 2)
				rootGroup.addActor(btn);
		}
		else rootGroup.addActor(btn);
	}

	
	private void createBackButton() {		
		TextButton button;
		// The Italian language uses the Italian skin style of the button, and any other language
		// uses the default style.
		if (locale.getLanguage().equals("it")){
			button  = new TextButton("",
					Assets.instance.skin, "back_it");
		}
		else {
			button  = new TextButton("",
					Assets.instance.skin, "back");
		}		
	button.setPosition(38f, 66f);
	button.addListener(new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if(pm.isSoundEnabled()){
				Assets.click.play();
			}
			// Returns to the menu; the switch triggers hide, which disposes this screen.
			MenuScreen menu = new MenuScreen((MyGdxGame)game);
			game.setScreen(menu);
		}
	});
	rootGroup.addActor(button);
	}

	private void createNewGameButton() {
		TextButton button;
		// A decided series offers a new game; otherwise the button continues the series and keeps
		// the counters.
		if(GameManager.getInstance().comMatchWon > 2 || GameManager.getInstance().playerMatchWon > 2){
			if (locale.getLanguage().equals("it")){
				button  = new TextButton("",
						Assets.instance.skin, "new_game_it");
			}
			else {
				button  = new TextButton("",
						Assets.instance.skin, "new_game");
			}
			button.setPosition(260f, 66f);
			button.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if(pm.isSoundEnabled()){
						Assets.click.play();
					}
					game.setScreen(new GameScreen((MyGdxGame)game));				
					// Zeroing both counters starts a new WIN3 series.
					GameManager.getInstance().comMatchWon = 0;
					GameManager.getInstance().playerMatchWon = 0;
				}
			});
		}
		else {
			if (locale.getLanguage().equals("it")){
				button  = new TextButton("",
						Assets.instance.skin, "continue_game_it");
			}
			else {
				button  = new TextButton("",
						Assets.instance.skin, "continue_game");
			}
			button.setPosition(260f, 66f);
			button.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if(pm.isSoundEnabled()){
						Assets.click.play();
					}
					game.setScreen(new GameScreen((MyGdxGame)game));		
					
				}
			});
			
		}
	rootGroup.addActor(button);
	}

	/**
	 * Only a win also submits the score; a defeat or draw just updates the stats.
	 */
	private void checkScore(int playerScore, int comScore) {
		if (playerScore>comScore){
			pm.addWin();
			submitScore(playerScore);			
		}
		else if (playerScore<comScore){
			pm.addDefeat();
		}
		else pm.addBalance();
				
	}
	
	/**
	 * Submits to the leaderboard, advances the win-count achievement, then checks which
	 * achievements to unlock.
	 */
	private void submitScore(int scoreValue){	
		MyGdxGame.platformInterface.submitScore(scoreValue);
		incrementAchievement();
		checkAchievements(scoreValue);
	}
	
	private void incrementAchievement(){
		MyGdxGame.platformInterface.incrementAchievements(GooglePlayGameInt.Achievements.WIN_200);
	}
	
	private void checkAchievements( int scoreValue)
	{ 
		MyGdxGame.log(TAG, "---- >>>>> checkAchievements() ");
		// checkScore has already called addWin, so the first win reads as 1 here.
		if (preferences.getTotalWinnings() == 1)
			unlockAchievement( GooglePlayGameInt.Achievements.FIRST_WIN );
		// The thresholds are strict: a score of 70 unlocks none of them, and 91 unlocks all three.
		if (scoreValue > 70)
			unlockAchievement( GooglePlayGameInt.Achievements.POINTS_70 );
		if (scoreValue > 80)
			unlockAchievement( GooglePlayGameInt.Achievements.POINTS_80 );
		if (scoreValue > 90)
			unlockAchievement( GooglePlayGameInt.Achievements.POINTS_90 );
		if (GameEngine.getInstance().winAssoTreRe())
			unlockAchievement( GooglePlayGameInt.Achievements.ACE_THREE_KING );	
	}
	
	private void unlockAchievement( GooglePlayGameInt.Achievements achievement )
	{
		MyGdxGame.platformInterface.unlockAchievements(achievement);
	}
	
	
@Override
public Image getBackgroundImage() {
	return new Image( getGameTextureAtlas().findRegion("bck0"));
	}

@Override
public void createInputProcessor() {
	inputProcessor = new MyInputProcessor(game);
	
}


@Override
public PreferencesInt getPreferences() {
	return MyGdxGame.preferences;
}

/**
 * Takes the deck from GameEngine for two players, or player 1's deck from GameEngine44 for four.
 */
private void createScoreTable() {
	Array<Card> cards = null;
	if (pm.getNumberPlayers() == 2){
	cards  = GameEngine.getInstance().getPlayer().deck;
	}
	else if (pm.getNumberPlayers() == 4){
		cards  = GameEngine44.getInstance().getPlayer1().deck;			
	}
	
	
	Table tableScore = new Table();
	
	Comparator<Card> comp = new CardRankComparator();
	// Sorts the deck array itself, which sets the order of the thumbnails.
	cards.sort(comp);
	
	// show only the cards that are worth points
	for (Card c: cards) {		
		// Rank points above SEVEN's keep only EIGHT and higher, the cards that score.
		if (c.rank.getRankpoints()>Rank.SEVEN.getRankpoints()) {
			// Each scoring card shows as a 40x66 thumbnail with 10 left padding, all in a single
			// row.
			Image img = new Image(c.getDrawable());			
			img.setWidth(40);
			img.setHeight(66);
			tableScore.add(img).width(40).height(66).padLeft(10);
		
		}
		
	}
	
	tableScore.row();
	
	// The row takes 50 per card, so eight or more cards (400) are wider than the 360 pane and
	// scroll.
	ScrollPane scroll = new ScrollPane(tableScore, getSkin());
	scroll.setWidth(360);
	scroll.setHeight(100);
	scroll.setPosition(60, 300);
	rootGroup.addActor(scroll);
}

/**
 * Associate the score to the card
 * @param card
 */
private Label assignScoreToCard(Card card) {
	// The values shown match countScore's rank points divided by ten.
	Label pointsLabel = new Label("", getSkin(), "default-font", Color.ORANGE);
	if (card.rank == Rank.ACE)
		pointsLabel.setText("11");
	else if (card.rank == Rank.THREE)
		pointsLabel.setText("10");
	else if (card.rank == Rank.TEN)
		pointsLabel.setText("4");
	else if (card.rank == Rank.NINE)
		pointsLabel.setText("3");
	else if (card.rank == Rank.EIGHT)
		pointsLabel.setText("2");
	else 	pointsLabel.setText("0");
return pointsLabel;
}


/**
 * Picks win, loss or draw text from the stored scores, in Italian for the "it" language and in
 * English for any other; each message ends with the play link and a hashtag.
 */
private String generateShareMessage() {
	MyGdxGame.log(TAG, "locale is " + locale + "(" + locale.getLanguage()+ ")");
	final String URL_BRISCOLA_SHORT = "https://app.example/play";
	String msg;
	if(playerScore>comScore){
		if (locale.getLanguage().equals("it")){
			msg = "Ho vinto a #BRISCOLA ! \n" +
					  "Gioca anche tu: " + URL_BRISCOLA_SHORT + "\n #acmegames";
		}
		else {
			msg = "I just won a #BRISCOLA game! \n" +
				  "Play with me: " + URL_BRISCOLA_SHORT + "\n #acmegames";
		}
	}
	else if(playerScore<comScore){
		if (locale.getLanguage().equals("it")){
			msg = "Ho perso a #BRISCOLA ! Ma la prossima sarà una vittoria! \n" +
					  "Gioca anche tu: " + URL_BRISCOLA_SHORT + "\n #acmegames";
		}
		else {
			msg = "I just lost a #BRISCOLA game! I'll try again! \n" +
				  "Play with me: " + URL_BRISCOLA_SHORT + "\n #acmegames";
		}
	}
	
	else
		{
		if (locale.getLanguage().equals("it")){
			msg = "Ho pareggiato a #BRISCOLA ! Forza, un'altra partita! \n" +
					  "Gioca anche tu: " + URL_BRISCOLA_SHORT + "\n #acmegames";
		}
		else {
			msg = "I just tied a #BRISCOLA game! So close! \n" +
				  "Play with me: " + URL_BRISCOLA_SHORT + "\n #acmegames";
		}
		}
	return msg;
}

/**
 * Every finished game builds a new result screen and none is shown twice, so leaving it releases
 * it, with the font it loaded.
 */
@Override
public void hide() {
	dispose();
}

@Override
public void dispose() {
	super.dispose();
	// Also releases the font this screen loaded.
	font.dispose();
}

/**
 * Called first in the constructor; the interstitial is shown only when the full version has not
 * been purchased.
 */
private void checkDisplayInterstitial(MyGdxGame game) {
	if (!MyGdxGame.platformInterface.hasPurchasedFullVersion())
		MyGdxGame.platformInterface.displayInterstitial();
	
}
}
