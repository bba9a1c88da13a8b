/*
 * Builds the main menu as scene2d actors in rootGroup and wires each one to a click sound and an
 * action: switching screens, calling the platform sign-in, leaderboard and achievements services,
 * or opening a popup. Login and logout share one corner slot; render polls connectivity every
 * frame and updateUI moves the right one into view while parking the other off screen. Every popup
 * except the stats one is kept in the shared dialog field, so the timers and close handlers that
 * clear that field must check which popup it still points to. Positions assume a layout 480 units
 * wide.
 */
package com.lorriro.briscola.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.altevik.common.AbstractScreen;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.altevik.common.util.MyDialog;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.GameScreen;
import com.lorriro.briscola.util.MyInputProcessor;

import java.util.Locale;

public class MenuScreen extends AbstractScreen {
    /**
     * Both buttons are built once in createLoginButtons and never removed; at most one of them
     * sits at its visible spot at a time.
     */
    Button login;
    Button logout;

    /**
     * Holds the most recently opened popup; each open method overwrites it, and the close or timer
     * handlers set it back to null.
     */
    Dialog dialog = null;

    String CONTACT_US_MAIL = "info@cardstudio.example";
    String WEBSITE_URL = "https://www.cardstudio.example";
    String FACEBOOK_URL = "https://www.facebook.com/cardstudio";

    /**
     * The whole default locale string becomes the language, and Locale lowercases it, so a default
     * of it_IT gives a language of "it_it"; the locale checks below compare against exactly that
     * string.
     */
    Locale locale = new Locale(Locale.getDefault().toString());

    TextureAtlas popupsTextureAtlas = Assets.gameAssetsAtlas;
    /**
     * Set once in the constructor from the game-wide preferences, then passed to the button
     * factories that play the click sound.
     */
    final PreferencesInt prefs;
    Image ratingCredits;
    Image moreGames;

    public MenuScreen(MyGdxGame game) {
        super(game);
        prefs = MyGdxGame.preferences;
        // A fresh group is created for each menu instance, so every actor added below belongs to
        // this screen only.
        rootGroup = new Group();

        Label.LabelStyle menuTextStyle = new Label.LabelStyle();
        BitmapFont font = new BitmapFont(Gdx.files.internal("skin/roboto_20.fnt"), Gdx.files.internal("skin/roboto_20.png"), false);
        menuTextStyle.font = font;

        // Aggiunta logo
        Image logo = new Image(getSkin().getDrawable("briscola_logo"));
        // Horizontal centring within 480 units: a logo 300 wide gives x = (480 - 300) / 2 = 90.
        logo.setPosition((480 - logo.getWidth()) / 2, 600);
        rootGroup.addActor(logo);

        // Creazione dei bottoni di login/logout
        createLoginButtons();
        // Passing true skips the connectivity check at start-up, so the sign-in state alone picks
        // which button appears.
        updateUI(true);

        //ratingCredits
        ratingCredits = new Image(popupsTextureAtlas.findRegion("rating_credits_button"));
        ratingCredits.setScale(1.2f);
        ratingCredits.setPosition(100, 750);
        rootGroup.addActor(ratingCredits);
        // touchDown returns true so scene2d keeps delivering this touch to the listener; without
        // it touchUp would never fire and the dialog would not open.
        ratingCredits.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (preferences.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openRatingCreditsDialog();
            }
        });

        //moreGames
        moreGames = new Image((locale.getLanguage().equals("it_it")) ?
                popupsTextureAtlas.findRegion("more_games_button")
                :
                popupsTextureAtlas.findRegion("more_games_button_en"));
        moreGames.setPosition(350, 750);

        rootGroup.addActor(moreGames);
        moreGames.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (preferences.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openMoreGamesDialog();
            }
        });

        // The three main buttons are stacked 110 units apart, at y 480, 370 and 260, each centred
        // the same way as the logo.
        TextButton play = createPlayButton(prefs);
        TextButton setting = createSettingButton(prefs);
        TextButton store = createStoreButton(prefs);
        rootGroup.addActor(play);
        rootGroup.addActor(setting);
        rootGroup.addActor(store);

        // Classifica
        createLeaderBoardButton(game, prefs);
        // Achievements
        createAchievementsButton(game, prefs);
        // Stats
        createStatsButton(prefs);

        Image graph = new Image(getSkin().getDrawable("graph_cards"));
        graph.setPosition((480 - graph.getWidth()) / 2, -330);
        rootGroup.addActor(graph);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Runs every frame: while connected, it moves and re-fades one of the two login and logout
        // buttons each time. While offline, both buttons stay where the last connected frame left
        // them.
        updateUI(MyGdxGame.utilInterface.isConnected());
    }

    private void createLoginButtons() {
        logout = new Button(getSkin(), "logout");
        // Transform must be enabled on a scene2d group for setScale to affect how it is drawn.
        logout.setTransform(true);
        logout.setScale(1.2f);
        // Parked far outside the 480-wide layout, so it is neither visible nor touchable until
        // loadLogoutButton moves it.
        logout.setPosition(1000, 1000);
        rootGroup.addActor(logout);
        // A zero-length fade sets alpha to 0 at once, hiding the button even before it is moved.
        logout.addAction(Actions.fadeOut(0));
        logout.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (preferences.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openLogoutDialog();
            }
        });

        login = new Button(getSkin(), "login");
        login.setTransform(true);
        login.setScale(1.2f);
        login.setPosition(1000, 1000);
        rootGroup.addActor(login);
        login.addAction(Actions.fadeOut(0));
        login.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (preferences.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openSigninDialog();
            }
        });
    }

    /**
     * Shows login at the shared corner slot with a one-second fade-in, and hides logout at once by
     * fading it out with zero duration and parking it off screen. loadLogoutButton mirrors this
     * with the roles swapped.
     */
    private void loadLoginButton() {
        login.setPosition(20, 750);
        login.addAction(Actions.fadeIn(1));
        logout.addAction(Actions.fadeOut(0));
        logout.setPosition(1000, 1000);
    }

    private void loadLogoutButton() {
        logout.setPosition(20, 750);
        logout.addAction(Actions.fadeIn(1));
        login.addAction(Actions.fadeOut(0));
        login.setPosition(1000, 1000);
    }

    /**
     * Unlike the image buttons, the three text buttons play the click sound on release rather than
     * on press. The label is left-aligned and starts 120 units in from the button's left edge.
     */
    private TextButton createPlayButton(final PreferencesInt prefs) {
        // Bottone Start
        TextButton play = new TextButton(myBundle.get("play_m"), getSkin(), "play");
        play.getLabel().setAlignment(Align.left);
        play.getLabelCell().padLeft(120);
        play.setPosition((480 - play.getWidth()) / 2, 480);
        play.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Suono di click
                if (prefs.isSoundEnabled())
                    Assets.click.play();
                // A new GameScreen is created on every press; no earlier game screen is reused.
                GameScreen screen = new GameScreen((MyGdxGame) game);
                game.setScreen(screen);
            }
        });
        return play;
    }

    private TextButton createSettingButton(final PreferencesInt prefs) {
        // Bottone Setting
        TextButton setting = new TextButton(myBundle.get("settings_m"), getSkin(), "setting");
        setting.getLabel().setAlignment(Align.left);
        setting.getLabelCell().padLeft(120);
        setting.setPosition((480 - setting.getWidth()) / 2, 370);
        setting.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Suono di click
                if (prefs.isSoundEnabled())
                    Assets.click.play();
                SettingScreen screen = new SettingScreen((MyGdxGame) game);
                game.setScreen(screen);
                // Of the three screen-switching buttons, only this handler also calls this
                // screen's dispose after setScreen.
                dispose();
            }
        });
        return setting;
    }

    private TextButton createStoreButton(final PreferencesInt prefs) {
        // Bottone Store
        TextButton store = new TextButton(myBundle.get("store_m"), getSkin(), "store");
        store.getLabel().setAlignment(Align.left);
        store.getLabelCell().padLeft(120);
        store.setPosition((480 - store.getWidth()) / 2, 260);
        store.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Suono di click
                if (prefs.isSoundEnabled())
                    Assets.click.play();
                StoreScreen screen = new StoreScreen((MyGdxGame) game);
                game.setScreen(screen);
            }
        });
        return store;
    }

    /**
     * Grows to 1.1 on press and returns to 1 on release as press feedback. The scale pivots around
     * the button's origin because transform is enabled.
     */
    private void createStatsButton(final PreferencesInt prefs) {
        final Button stats = new Button(getSkin(), "stats");
        stats.setPosition(325, 100);
        stats.setTransform(true);
        stats.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                stats.setScale(1.1f);
                // Suono di click
                if (prefs.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                stats.setScale(1f);
                openStatsDialog();
            }
        });
        rootGroup.addActor(stats);
    }

    private void createAchievementsButton(MyGdxGame game, final PreferencesInt prefs) {
        final Button achievements = new Button(getSkin(), "achiements");
        achievements.setPosition(190, 112);
        achievements.setTransform(true);
        achievements.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                achievements.setScale(1.1f);
                if (prefs.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            // Signed-in players go straight to the platform achievements view; otherwise the
            // sign-in popup opens instead. The leaderboard handler below follows the same pattern
            // with scores.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                achievements.setScale(1f);
                if (MyGdxGame.platformInterface.isSignedIn())
                    MyGdxGame.platformInterface.getAchievements();
                else
                    openSigninDialog();
            }
        });
        rootGroup.addActor(achievements);
    }

    private void createLeaderBoardButton(MyGdxGame game, final PreferencesInt prefs) {
        final Button leaderBoard = new Button(getSkin(), "leader_board");
        leaderBoard.setPosition(57, 100);
        leaderBoard.setTransform(true);
        leaderBoard.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoard.setScale(1.1f);
                if (prefs.isSoundEnabled())
                    Assets.click.play();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoard.setScale(1f);
                if (MyGdxGame.platformInterface.isSignedIn())
                    MyGdxGame.platformInterface.getScores();
                else
                    openSigninDialog();
            }
        });
        rootGroup.addActor(leaderBoard);
    }

    /**
     * Shows win, loss and draw totals read fresh from preferences as three label/value rows. The
     * dialog here is a local variable that hides the shared field, so opening stats leaves the
     * field untouched.
     */
    private void openStatsDialog() {
        PreferencesInt prefs = MyGdxGame.preferences;
        Dialog dialog = new MyDialog("", 400, 300);

        dialog.getContentTable().add(myBundle.get("wins"), "final_result");
        // Concatenating with an empty string turns the numeric total into text for the table cell.
        dialog.getContentTable().add("" + prefs.getTotalWinnings(), "final_result");
        dialog.getContentTable().row();
        dialog.getContentTable().add(myBundle.get("losed"), "final_result");
        dialog.getContentTable().add("" + prefs.getTotalDefeats(), "final_result");
        dialog.getContentTable().row();
        dialog.getContentTable().add(myBundle.get("equalise"), "final_result");
        dialog.getContentTable().add("" + prefs.getTotalBalance(), "final_result");
        dialog.getContentTable().row();
        // This button is never added to the stage; only its red style is borrowed for the dialog's
        // close button.
        TextButton exitButton = new TextButton(myBundle.get("close"), getSkin(), "red");
        dialog.button(myBundle.get("close"), "", exitButton.getStyle());
        dialog.show(stage);
    }

    /**
     * Builds the popup in the instance initializer of an anonymous Dialog subclass, which lets it
     * call padTop, getContentTable and button directly. The new dialog also replaces whatever the
     * shared field held before.
     */
    private void openSigninDialog() {
        final Label label = new Label(myBundle.get("dialog1"), getSkin());
        label.setWrap(true);
        label.setFontScale(0.8f);
        label.setAlignment(Align.center);
        // Uses the same locale test as the menu images to choose the Italian or default login
        // artwork.
        final Image loginButton = new Image(getSkin(), (locale.getLanguage().equals("it_it")) ? "login_it" : "login");
        final TextButton textButton = new TextButton(myBundle.get("close"), getSkin(), "red");
        dialog = new Dialog("", getSkin()) {
            {
                padTop(50).padBottom(50);
                getContentTable().add(label).width(300).padBottom(50).row();
                getContentTable().add(loginButton).padBottom(50).row();
                button(myBundle.get("close"), "", textButton.getStyle());
                loginButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (preferences.isSoundEnabled())
                            Assets.click.play();
                        return true;
                    }

                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // The image does nothing if the player is already signed in. Otherwise it
                        // starts the platform login and fades the popup out.
                        if (!MyGdxGame.platformInterface.isSignedIn()) {
                            MyGdxGame.platformInterface.login();
                            dialog.addAction(Actions.fadeOut(1f, Interpolation.exp5Out));
                            // The two-second delay outlasts the one-second fade, so hide runs on
                            // an already transparent dialog. The task hides this dialog, and
                            // forgets it only if no other popup has been opened since.
                            final Dialog shown = dialog;
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    shown.hide();
                                    if (dialog == shown)
                                        dialog = null;
                                }
                            }, 2);
                        }
                    }
                });
            }
        }.show(stage);
    }

    /**
     * Mirrors openSigninDialog, but the image logs out, and it acts only when the player is signed
     * in.
     */
    private void openLogoutDialog() {
        final Label label = new Label(myBundle.get("dialog2"), getSkin());
        label.setWrap(true);
        label.setFontScale(0.8f);
        label.setAlignment(Align.center);
        final Image logoutButton = new Image(getSkin(), (locale.getLanguage().equals("it_it")) ? "logout_it" : "logout");
        final TextButton textButton = new TextButton(myBundle.get("close"), getSkin(), "red");
        dialog = new Dialog("", getSkin()) {
            {
                padTop(50).padBottom(50);
                getContentTable().add(label).width(300).padBottom(50).row();
                getContentTable().add(logoutButton).padBottom(50).row();
                button(myBundle.get("close"), "", textButton.getStyle());
                logoutButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (preferences.isSoundEnabled())
                            Assets.click.play();
                        return true;
                    }

                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (MyGdxGame.platformInterface.isSignedIn()) {
                            MyGdxGame.platformInterface.logOut();
                            // Clears the stored logged flag together with the platform logout, so
                            // the saved state matches the session.
                            preferences.setLogged(false);
                            MyGdxGame.log("MenuScreen", "setting prefs Logged as FALSE");

                            dialog.addAction(Actions.fadeOut(1f, Interpolation.exp5Out));
                            // Captures this popup so the delayed task hides it, and clears the
                            // shared field only if no other popup has replaced it in the two
                            // seconds.
                            final Dialog shown = dialog;
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    shown.hide();
                                    if (dialog == shown)
                                        dialog = null;
                                }
                            }, 2);
                        }
                    }
                });
            }
        }.show(stage);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * With no connection, neither branch runs, so the buttons keep their current positions and
     * fades.
     */
    private void updateUI(boolean connected) {
        if (connected)
            if (MyGdxGame.platformInterface.isSignedIn()) {
                loadLogoutButton();
            } else {
                loadLoginButton();
            }
    }

    @Override
    public Image getBackgroundImage() {
        return new Image(getGameTextureAtlas().findRegion("bck0"));
    }

    @Override
    public PreferencesInt getPreferences() {
        return MyGdxGame.preferences;
    }

    @Override
    public void createInputProcessor() {
        // Input for this screen goes through MyInputProcessor, built with the game instance.
        inputProcessor = new MyInputProcessor(game);
    }

    /**
     * Builds the credits and rating popup as a single two-column content table: a close icon,
     * credits and version text, five stars, a rate button, three contact lines and a row of three
     * social icons. The popup is stored in the shared field, which the close icon clears.
     */
    private void openRatingCreditsDialog() {
        dialog = new Dialog("", getSkin());
        // The minimum size makes the background at least 350 by 450 however little content the
        // table holds.
        final TextureRegionDrawable bg = new TextureRegionDrawable(popupsTextureAtlas.findRegion("more_games_popup_bg3"));
        bg.setMinWidth(350);
        bg.setMinHeight(450);
        dialog.setBackground(bg);

        final Image close = new Image(getSkin().getDrawable("x"));
        final Image star1 = new Image(popupsTextureAtlas.findRegion("rate_star"));
        final Image star2 = new Image(popupsTextureAtlas.findRegion("rate_star"));
        final Image star3 = new Image(popupsTextureAtlas.findRegion("rate_star"));
        final Image star4 = new Image(popupsTextureAtlas.findRegion("rate_star"));
        final Image star5 = new Image(popupsTextureAtlas.findRegion("rate_star"));
        final Image rate_us = new Image(popupsTextureAtlas.findRegion("rating_popup_rateus"));
        final Image socialFacebook = new Image(popupsTextureAtlas.findRegion("more_games_popup_social_facebook"));
        final Image socialEmail = new Image(popupsTextureAtlas.findRegion("more_games_popup_social_email"));
        final Image socialWebsite = new Image(popupsTextureAtlas.findRegion("more_games_popup_social_website"));

        final Table table = dialog.getContentTable();
        table.pad(0);
        table.top();
        // The negative right padding of -15 lets the close icon reach past the table's right edge
        // toward the popup's corner.
        table.add(close).right().pad(20, 20, 15, -15).colspan(2);

        // Settings on row() become defaults for the cells added to that row, so the credits label
        // is centred and spans both columns.
        table.row().align(Align.center).padBottom(8).colspan(2);
        final Label credits = new Label(myBundle.get("credit"), getSkin(), "dialog");
        credits.setFontScale(1.0f);
        credits.setAlignment(0);
        table.add(credits);

        table.row().align(Align.center).padBottom(20).colspan(2);
        // Shows the version reported by the platform utility, wrapped in Italian text.
        final Label version = new Label("(versione " + MyGdxGame.utilInterface.findVersion() + ")", getSkin());
        version.setAlignment(0);
        table.add(version);

        table.row().align(Align.center).padBottom(8).colspan(2);
        final Label ratingText = new Label(myBundle.get("like"), getSkin(), "default");
        ratingText.setFontScale(1.0f);
        table.add(ratingText);

        table.row();
        // The stars sit in their own nested table so that all five fit inside the single
        // two-column cell beneath the rating text.
        final Table starsTable = new Table();
        starsTable.center();
        starsTable.add(star1).pad(6);
        starsTable.add(star2).pad(6);
        starsTable.add(star3).pad(6);
        starsTable.add(star4).pad(6);
        starsTable.add(star5).pad(6);
        // The star images carry no listeners; only rate_us opens the store page.
        table.add(starsTable).colspan(2).padBottom(10);

        table.row();
        table.add(rate_us).colspan(2).padBottom(20);

        table.row().align(Align.center).colspan(2);
        final Label contactText1 = new Label(myBundle.get("problem"), getSkin(), "default");
        contactText1.setFontScale(1.0f);
        table.add(contactText1);

        table.row().align(Align.center).colspan(2);
        final Label contactText2 = new Label(myBundle.get("suggestion"), getSkin(), "default");
        contactText2.setFontScale(1.0f);
        table.add(contactText2);

        table.row().align(Align.center).padBottom(10).colspan(2);
        final Label contactText3 = new Label(myBundle.get("contact"), getSkin(), "default");
        contactText3.setFontScale(1.0f);
        table.add(contactText3);

        table.row().colspan(2);
        final Table socialTable = new Table();
        socialTable.center();
        socialTable.add(socialEmail).pad(10);
        socialTable.add(socialFacebook).pad(10);
        socialTable.add(socialWebsite).pad(10);
        table.add(socialTable).padBottom(-10);

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (preferences.isSoundEnabled())
                    Assets.click.play();
                // Hides the popup and clears the shared field, so the next popup starts from null.
                dialog.hide();
                dialog = null;
            }
        });
        // Clicking the credits text opens the same website as the website icon.
        credits.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI(WEBSITE_URL);
            }
        });
        rate_us.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.briscola#details-reviews");
            }
        });
        socialEmail.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Prefixes the contact address with the mailto scheme, so the platform opens a
                // mail client rather than a browser.
                Gdx.net.openURI("mailto:".concat(CONTACT_US_MAIL));
            }
        });
        socialFacebook.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI(FACEBOOK_URL);
            }
        });
        socialWebsite.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI(WEBSITE_URL);
            }
        });

        dialog.padBottom(20);
        dialog.show(stage);
    }

    /**
     * Shows two related games side by side, each image above its own store-link button in the
     * matching column. Like the credits popup, it is stored in the shared field and cleared by its
     * close icon.
     */
    private void openMoreGamesDialog() {
        dialog = new Dialog("", getSkin());
        final TextureRegionDrawable bg = new TextureRegionDrawable(popupsTextureAtlas.findRegion("more_games_popup_bg3"));
        // Slightly larger than the credits popup, at a minimum of 400 by 470, to fit the
        // two-column game layout.
        bg.setMinWidth(400);
        bg.setMinHeight(470);
        dialog.setBackground(bg);
        final Image close = new Image(getSkin().getDrawable("x"));
        final Image tresette = new Image(popupsTextureAtlas.findRegion("tresette"));
        final Image scopa = new Image(popupsTextureAtlas.findRegion("scopa"));
        final Image playstorelink1 = new Image(popupsTextureAtlas.findRegion("more_games_buy"));
        final Image playstorelink2 = new Image(popupsTextureAtlas.findRegion("more_games_buy"));

        final Table table = dialog.getContentTable();
        table.pad(0);
        table.top();

        table.add(close).right().pad(20, 20, 15, -15).colspan(2);

        table.row().align(Align.center).padBottom(5).colspan(2);
        final Label l1 = new Label(myBundle.get("morefun"), getSkin(), "dialog");
        l1.setFontScale(1.0f);
        table.add(l1);

        table.row().align(Align.center).padBottom(30).colspan(2);
        final Label l2 = new Label(myBundle.get("trygames"), getSkin(), "dialog");
        l2.setFontScale(1.0f);
        table.add(l2);
        table.row();

        // Only the first two header rows span both columns; from here each game uses one column,
        // with padding mirrored left and right.
        table.add(tresette).left().pad(0, 20, 15, 25);
        table.add(scopa).right().pad(0, 25, 15, 20);
        table.row();
        // Both store-link images come from the same atlas region; only their listeners tell them
        // apart.
        table.add(playstorelink1).left().padRight(15).padBottom(25).colspan(1);
        table.add(playstorelink2).right().padLeft(25).padBottom(25).colspan(1);

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (preferences.isSoundEnabled())
                    Assets.click.play();
                dialog.hide();
                dialog = null;
            }
        });
        playstorelink1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.tresette.android");
            }
        });
        playstorelink2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.scopa.android");
            }
        });

        // The larger bottom padding, 60 against 20 for the credits popup, keeps the buy buttons
        // clear of the background's lower edge.
        dialog.padBottom(60);
        dialog.show(stage);
    }
}
