/*
 * Builds the settings screen where the player picks the background, card deck, sound, player
 * count, speed and match length, and writes each choice into the preferences as soon as it is
 * tapped. The constructor builds the title header, and show() then adds one row per setting to
 * rootTable, wraps that table in a scroll pane and places the Back and New Game buttons beside it
 * on rootGroup. Each row's listeners keep the highlighted image, the caption label and the stored
 * preference in step. The background and deck pickers also track their place in a local list
 * through backgroundIndex and deckIndex. Back reloads deck assets only when a deck arrow was used
 * here, then returns to the menu, while New Game opens a game screen directly.
 */
package com.lorriro.briscola.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.altevik.common.AbstractScreen;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.game.GameManager;
import com.lorriro.briscola.game.GameScreen;
import com.lorriro.briscola.util.MyInputProcessor;

import java.util.Locale;

/**
 * Holds the state shared between the builder methods and their anonymous listeners: the index
 * fields and current images are read and changed inside touchUp callbacks long after show() has
 * returned.
 */
public class SettingScreen extends AbstractScreen {

    private static final String TAG = "SettingScreen";

    private Table rootTable;
    /**
     * The static MyGdxGame.preferences instance, the same reference getPreferences returns. The
     * sound, player, speed and game-type rows read and write through it, while the background and
     * deck values are stored through the inherited preferences field.
     */
    private final PreferencesInt prefs = MyGdxGame.preferences; // retrieve preference instance
    /**
     * Header with the gear icon and title, built once in the constructor and placed on rootGroup
     * outside the scroll pane.
     */
    private Table head;
    private Image panel;
    /**
     * The element of the background list that is on screen. The arrows change its drawable in
     * place instead of swapping in another actor.
     */
    private Image currentBackgroundImage;
    /**
     * A separate Image that copies the selected deck's drawable, so the list entries keep their
     * own drawables for later lookups.
     */
    private Image currentDeckImage;
    /**
     * Caption image whose drawable is the skin entry named after the deck plus "_name", e.g.
     * "n_deck" gives "n_deck_name".
     */
    private Image currentDeckName;
    /**
     * Holds -1 until createBackgroundSelection finds the stored background. After that it indexes
     * that method's three-entry list and is wrapped around by the arrow listeners.
     */
    private int backgroundIndex = -1;
    /**
     * Set only by the deck arrows. The Back button checks it to decide whether deck assets must be
     * reloaded.
     */
    private boolean isDeckChanged = false;
    /**
     * Holds -1 until createDeckSelection resolves the stored deck. After that it is 0 to 3, an
     * index into that method's four-entry list.
     */
    private int deckIndex = -1;

    /**
     *  locale.
     */
    private Locale locale;

    /**
     * setting screen constructor.
     *
     * @param game
     */
    public SettingScreen(final MyGdxGame game) {
        super(game);
        // rootGroup must exist before createHeaderTable runs, because createTable adds every table
        // it builds to rootGroup.
        rootGroup = new Group();
        // The one-argument Locale constructor takes the whole default string as the language and
        // lowercases it, so an it_IT default yields "it_it". The header and button methods test
        // for that value to pick Italian artwork.
        locale = new Locale(Locale.getDefault().toString());
        // The header is built once here, while the settings rows are built in show().
        createHeaderTable(60f, 700f);
    }

    @Override
    public void show() {
        super.show();

        // rootTable must exist before the create calls below, because each one appends its row to
        // it. Rows stack top to bottom in call order, so reordering these calls reorders the
        // screen.
        rootTable = new Table();
        rootTable.setWidth(400f);

        createBackgroundSelection(55f, 560f + 85F);

        createDeckSelection(55f, 410f + 85F);

        createSoundSelection(40f, 290f + 85F);

        createNumPlayersSelection(40f, 205f + 85F);

        createSpeedSelection(40f, 120f + 85F);

        createWinsSelection(40f, 35f + 85F);

        // Back and New Game go onto rootGroup, not rootTable, so they stay fixed below the scroll
        // pane instead of scrolling with the settings.
        createBackButton(0f, -8f + 85F);

        createNewGameButton(60f, -8f + 85F);

        // The pane shows a 400 by 575 window of rootTable at (40,130) and lets the rows scroll
        // when their total height is larger.
        ScrollPane pane = new ScrollPane(rootTable, getSkin());
        pane.setPosition(40f, 130f);
        pane.setWidth(400f);
        pane.setHeight(575f);
        rootGroup.addActor(pane);
    }

    /**
     * crea la header table col titolo.
     * @param x pos x
     * @param y pos y
     */
    private void createHeaderTable(final float x, final float y) {
        head = createTable(x, y);
        head.setWidth(300f);
        head.setHeight(120f);

        Image gear_icon = new Image(getSkin().getDrawable("setting_icon"));
        // The bundle value is a skin drawable name, so the title is a localized image rather than
        // text.
        Image settingsTitle = new Image(getSkin().getDrawable(myBundle.get("setting-title")));
        // For any language other than "it_it", setScale(0.70f) sets both axes and setScaleX then
        // overrides X. The title ends up scaled 1.15 wide by 0.70 high, and the gear is widened to
        // 1.35 on X only. Italian gets a uniform 1.25.
        if (!locale.getLanguage().equals("it_it")) {
            settingsTitle.setScale(0.70f);
            settingsTitle.setScaleX(1.15f);
            gear_icon.setScaleX(1.35f);
        } else {
            settingsTitle.setScale(1.25f);
        }

        head.row();
        // Gear and title share one row, 20 px apart.
        head.add(gear_icon).padRight(20f);
        head.add(settingsTitle);
    }

    /**
     * metodo che crea la selezione dello sfondo.
     * @param x
     * @param y
     */
    private void createBackgroundSelection(final float x, final float y) {
        Label change = new Label(myBundle.get("change_back"), getSkin(), "default");
        change.setPosition((480f - change.getWidth()) / 2, y + 50);
        Button leftArrow = new Button(getSkin(), "left");
        Button rightArrow = new Button(getSkin(), "right");

        // Each image's name equals its skin drawable key. The listeners rely on this both to look
        // up drawables and to store the preference.
        Array<Image> bckList = new Array<>();
        Image img1 = new Image(getSkin().getDrawable("bck1"));
        img1.setName("bck1");
        Image img2 = new Image(getSkin().getDrawable("bck2"));
        img2.setName("bck2");
        Image img3 = new Image(getSkin().getDrawable("bck3"));
        img3.setName("bck3");
        bckList.add(img1);
        bckList.add(img2);
        bckList.add(img3);

        // An invalid stored value falls back to "bck1", the first entry, so the loop below finds a
        // match.
        String pb = preferences.getPreferedBck();
        if (!preferences.isPrefBackgroundValid()) {
            pb = "bck1";
        }
        MyGdxGame.log(TAG, "current preferred background = " + pb);
        // Finds the stored name in the list. The matching element itself becomes the displayed
        // image, and its position becomes backgroundIndex.
        for (int i = 0; i < bckList.size; i++) {
            if (bckList.get(i).getName().equals(pb)) {
                currentBackgroundImage = bckList.get(i);
                backgroundIndex = i;
                bckList.get(i).setDrawable(getSkin().getDrawable(bckList.get(i).getName()));
                break;
            }
        }

        Table backgroundTable = new Table();
        backgroundTable.center().setWidth(365f);
        Table bSelection = new Table();
        bSelection.setBackground(getSkin().getDrawable("Box"));
        bSelection.center();
        // The preview sits 75 px high inside a boxed frame, between two fixed 40 by 40 arrows.
        bSelection.add(currentBackgroundImage).height(75f).pad(8f, 0f, 3f, 0f);
        backgroundTable.add(leftArrow).width(40f).height(40f).align(Align.center).pad(0f, 8f, 0f, 5f);
        backgroundTable.add(bSelection).width(250f).height(95f).expandX();
        backgroundTable.add(rightArrow).width(40f).height(40f).align(Align.center).pad(0f, 5f, 0f, 8f);

        rootTable.add(change);
        rootTable.row();
        rootTable.add(backgroundTable).spaceBottom(20f);
        rootTable.row();

        // azioni
        leftArrow.addListener(new InputListener() {
            // Returning true makes scene2d deliver the matching touchUp to this listener, so the
            // action runs on release. Every listener below follows this pattern.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                }
                // Left steps back one entry and wraps around. With three backgrounds, index 0
                // jumps to maxIndex 2, and otherwise index 2 becomes 1. The drawable is looked up
                // in the skin by name, and the name is stored before the index is updated.
                int maxIndex = bckList.size - 1;
                if (backgroundIndex == 0) {
                    currentBackgroundImage.setDrawable(getSkin().getDrawable(bckList.get(maxIndex).getName()));
                    preferences.setPreferedBck(bckList.get(maxIndex).getName());
                    backgroundIndex = maxIndex;
                } else {
                    int prevIndex = backgroundIndex - 1;
                    Image img = bckList.get(prevIndex);
                    currentBackgroundImage.setDrawable(getSkin().getDrawable(bckList.get(prevIndex).getName()));
                    preferences.setPreferedBck(img.getName());
                    backgroundIndex = prevIndex;
                }
                // fadeOut(0) drops alpha to zero at once, then fadeIn raises it over 0.7 s on an
                // exp5In curve, so each change fades into view.
                currentBackgroundImage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.7f, Interpolation.exp5In)));
                // Besides storing the new name, the changed flag is raised on
                // MyGdxGame.preferences.
                MyGdxGame.preferences.setPreferedBckChanged(true);
                MyGdxGame.log(TAG, "new preferred background = " + preferences.getPreferedBck());
                MyGdxGame.log(TAG, "index = " + backgroundIndex);
            }
        });

        rightArrow.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                }
                int maxIndex = bckList.size - 1;
                // Mirrors the left arrow: index maxIndex (2) wraps to 0, and any other index moves
                // to index + 1.
                if (backgroundIndex == maxIndex) {
                    currentBackgroundImage.setDrawable(getSkin().getDrawable(bckList.get(0).getName()));
                    preferences.setPreferedBck(bckList.get(0).getName());
                    backgroundIndex = 0;
                } else {
                    int nextIndex = backgroundIndex + 1;
                    currentBackgroundImage.setDrawable(getSkin().getDrawable(bckList.get(nextIndex).getName()));
                    preferences.setPreferedBck(bckList.get(nextIndex).getName());
                    backgroundIndex = nextIndex;
                }
                currentBackgroundImage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.7f, Interpolation.exp5In)));
                MyGdxGame.preferences.setPreferedBckChanged(true);
                MyGdxGame.log(TAG, "new preferred background = " + preferences.getPreferedBck());
                MyGdxGame.log(TAG, "index = " + backgroundIndex);
            }
        });
    }


    /**
     * metodo che crea la selezione del mazzo.
     * @param x
     * @param y
     */
    private void createDeckSelection(final float x, final float y) {
        Label change = new Label(myBundle.get("change_deck"), getSkin());
        change.setPosition((480f - change.getWidth()) / 2, y + 55f);

        Button leftArrow = new Button(getSkin(), "left");
        Button rightArrow = new Button(getSkin(), "right");

        // These names ("n_deck" and so on) are what setPreferedDeck stores. With "_name" appended
        // they are also the skin keys of the caption images, while the pictures come from separate
        // "_select" skin entries.
        Array<Image> dckImgList = new Array<>();
        Image deck_n = new Image(getSkin().getDrawable("n_deck_select"));
        deck_n.setName("n_deck");
        dckImgList.add(deck_n);
        Image deck_s = new Image(getSkin().getDrawable("s_deck_select"));
        deck_s.setName("s_deck");
        dckImgList.add(deck_s);
        Image deck_p = new Image(getSkin().getDrawable("p_deck_select"));
        deck_p.setName("p_deck");
        dckImgList.add(deck_p);
        Image deck_f = new Image(getSkin().getDrawable("f_deck_select"));
        deck_f.setName("f_deck");
        dckImgList.add(deck_f);

        String pd = preferences.getPreferedDeck();
        MyGdxGame.log(TAG, "current preferred deck = " + pd);
        // The stored deck is compared with each prefix plus "deck", and the first match picks its
        // index. Any other value, including null, falls back to index 0.
        if ((PreferencesInt.DECK_PREFIX_N.concat("deck")).equals(pd)) {
            // A new Image copies the entry's drawable instead of reusing the entry, because the
            // listeners read dckImgList.get(i).getDrawable(). Reusing the entry would let
            // setDrawable overwrite the very drawable being looked up.
            currentDeckImage = new Image(dckImgList.get(0).getDrawable());
            currentDeckImage.setName(dckImgList.get(0).getName());
            deckIndex = 0;
        } else if ((PreferencesInt.DECK_PREFIX_S.concat("deck")).equals(pd)) {
            currentDeckImage = new Image(dckImgList.get(1).getDrawable());
            currentDeckImage.setName(dckImgList.get(1).getName());
            deckIndex = 1;
        } else if ((PreferencesInt.DECK_PREFIX_P.concat("deck")).equals(pd)) {
            currentDeckImage = new Image(dckImgList.get(2).getDrawable());
            currentDeckImage.setName(dckImgList.get(2).getName());
            deckIndex = 2;
        } else if ((PreferencesInt.DECK_PREFIX_F.concat("deck")).equals(pd)) {
            currentDeckImage = new Image(dckImgList.get(3).getDrawable());
            currentDeckImage.setName(dckImgList.get(3).getName());
            deckIndex = 3;
        } else {
            currentDeckImage = new Image(dckImgList.get(0).getDrawable());
            currentDeckImage.setName(dckImgList.get(0).getName());
            deckIndex = 0;
        }

        currentDeckName = new Image(getSkin().getDrawable(currentDeckImage.getName().concat("_name")));


        // createTable places this table on rootGroup, but adding it to rootTable below re-parents
        // it, since a scene2d actor has one parent. It therefore ends up inside the scroll pane.
        Table decksTable = createTable(x, y);
        decksTable.center().setWidth(365f);
        Table dSelection = new Table();
        dSelection.setBackground(getSkin().getDrawable("Box"));
        dSelection.center();
        // The preview is drawn at 60% of its preferred width and height, with the 21 px caption
        // below it.
        dSelection.add(currentDeckImage).height(currentDeckImage.getPrefHeight() * .6f)
        .width(currentDeckImage.getPrefWidth() * .6f).pad(8f, 0f, 3f, 0f);        dSelection.row();
        dSelection.add(currentDeckName).height(21f).pad(5f, 0f, 8f, 0f);
        decksTable.add(leftArrow).width(40f).height(40f).align(Align.center).pad(0f, 8f, 0f, 5f);
        decksTable.add(dSelection).width(250f).expandX();
        decksTable.add(rightArrow).width(40f).height(40f).align(Align.center).pad(0f, 5f, 0f, 8f);

        rootTable.add(change);
        rootTable.row();
        rootTable.add(decksTable).spaceBottom(30f);
        rootTable.row();

        leftArrow.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                }
                // With four decks, left wraps index 0 to 3 and otherwise steps down one. Unlike
                // the background picker, the image takes the entry's drawable directly, while the
                // caption is looked up by name.
                if (deckIndex == 0) {
                    int maxIndex = dckImgList.size - 1;
                    currentDeckImage.setDrawable(dckImgList.get(maxIndex).getDrawable());
                    currentDeckName.setDrawable(getSkin().getDrawable(dckImgList.get(maxIndex).getName().concat("_name")));
                    preferences.setPreferedDeck(dckImgList.get(maxIndex).getName());
                    deckIndex = maxIndex;
                } else {
                    int prevIndex = deckIndex - 1;
                    currentDeckImage.setDrawable(dckImgList.get(prevIndex).getDrawable());
                    currentDeckName.setDrawable(getSkin().getDrawable(dckImgList.get(prevIndex).getName().concat("_name")));
                    preferences.setPreferedDeck(dckImgList.get(prevIndex).getName());
                    deckIndex = prevIndex;
                }
                currentDeckImage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.7f, Interpolation.exp5In)));
                currentDeckName.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.7f, Interpolation.exp5In)));
                // Both the shared preferences flag and the local isDeckChanged are set. The local
                // one is what drives the reload in the Back button.
                MyGdxGame.preferences.setPreferedDeckChanged(true);
                isDeckChanged = true;
                MyGdxGame.log(TAG, "new preferred deck = " + preferences.getPreferedDeck());
                MyGdxGame.log(TAG, "index = " + deckIndex);
            }
        });

        rightArrow.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                }
                int maxIndex = dckImgList.size - 1;
                // Right wraps index 3 to 0 and otherwise steps up one.
                if (deckIndex == maxIndex) {
                    currentDeckImage.setDrawable(dckImgList.get(0).getDrawable());
                    currentDeckName.setDrawable(getSkin().getDrawable(dckImgList.get(0).getName().concat("_name")));
                    preferences.setPreferedDeck(dckImgList.get(0).getName());
                    deckIndex = 0;
                } else {
                    int nextIndex = deckIndex + 1;
                    currentDeckImage.setDrawable(dckImgList.get(nextIndex).getDrawable());
                    currentDeckName.setDrawable(getSkin().getDrawable(dckImgList.get(nextIndex).getName().concat("_name")));
                    preferences.setPreferedDeck(dckImgList.get(nextIndex).getName());
                    deckIndex = nextIndex;
                }
                currentDeckImage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.7f, Interpolation.exp5In)));
                currentDeckName.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.7f, Interpolation.exp5In)));
                MyGdxGame.preferences.setPreferedDeckChanged(true);
                isDeckChanged = true;
                MyGdxGame.log(TAG, "new preferred deck = " + preferences.getPreferedDeck());
                MyGdxGame.log(TAG, "index = " + deckIndex);
            }
        });
    }

    /**
     * seleziona per far si che il gioco faccia suoni.
     * @param x
     * @param y
     */
    private void createSoundSelection(final float x, final float y) {

        // The "_sel" drawable marks the active option. With sound on, soundOn shows sound_on_sel
        // and soundOff shows plain sound_off, and the reverse holds when sound is off.
        final Image soundOn = new Image(prefs.isSoundEnabled() ?
                getSkin().getDrawable("sound_on_sel") : getSkin().getDrawable("sound_on"));
        final Image soundOff = new Image(prefs.isSoundEnabled() ?
                getSkin().getDrawable("sound_off") : getSkin().getDrawable("sound_off_sel"));

        Table table = new Table();
        final Label lbl = new Label(prefs.isSoundEnabled() ? myBundle.get("sound_on") :
                myBundle.get("sound_off"), getSkin(), "default");

        table.add(lbl).expand().width(190f);
        table.add(soundOn).width(45f).height(45f).spaceRight(60f);
        table.add(soundOff).width(45f).height(45f);
        table.row();
        table.row();

        soundOn.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Acts only when sound is off, so tapping the option that is already selected does
                // nothing. The click plays before the flag is set.
                if (!prefs.isSoundEnabled()) {
                    Assets.click.play();
                    soundOn.setDrawable(Assets.instance.skin.getDrawable("sound_on_sel"));
                    soundOff.setDrawable(Assets.instance.skin.getDrawable("sound_off"));
                    lbl.setText(myBundle.get("sound_on"));
                    Gdx.app.log(TAG, "--> Sounds ON");
                    prefs.setSoundEnabled(true);
                }
            }
        });
        soundOff.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The click plays while sound is still enabled, and then the flag is cleared.
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                    soundOff.setDrawable(Assets.instance.skin.getDrawable("sound_off_sel"));
                    soundOn.setDrawable(Assets.instance.skin.getDrawable("sound_on"));
                    lbl.setText(myBundle.get("sound_off"));
                    Gdx.app.log(TAG, "--> Sounds OFF");
                    prefs.setSoundEnabled(false);
                }
            }
        });

        // Appends the row to rootTable with 20 px below it.
        rootTable.add(table).spaceBottom(20f);
        rootTable.row();
    }

    /**
     * seleziona il numero di giocatori.
     * @param x
     * @param y
     */
    public void createNumPlayersSelection(final float x, final float y) {
        // An image is highlighted only when the count is exactly 2 or 4. The label shows the
        // two-player text only for 2 and the four-player text for any other value.
        final Image img2P = new Image(prefs.getNumberPlayers() == 2 ?
                getSkin().getDrawable("2player_sel") : getSkin().getDrawable("2player"));
        final Image img4P = new Image(prefs.getNumberPlayers() == 4 ?
                getSkin().getDrawable("4player_sel") : getSkin().getDrawable("4player"));

        final Label lbl = new Label(prefs.getNumberPlayers() == 2 ?
                myBundle.get("two_palyers")
                : myBundle.get("four_players"), getSkin(), "default");

        Table table = new Table();
        table.add(lbl).expand().width(190f);
        table.add(img2P).width(45f).height(45f).spaceRight(60f);
        table.add(img4P).width(45f).height(45f);
        table.row();

        img2P.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Skips re-selecting the current count. Otherwise it swaps the highlights, updates
                // the label and stores 2.
                if (prefs.getNumberPlayers() != 2) {
                    Assets.click.play();
                    img2P.setDrawable(Assets.instance.skin.getDrawable("2player_sel"));
                    img4P.setDrawable(Assets.instance.skin.getDrawable("4player"));
                    lbl.setText(myBundle.get("two_palyers"));
                    Gdx.app.log(TAG, "--> GameType 2-Player");
                    prefs.setNumberPlayers(2);
                }
            }
        });
        img4P.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same as the two-player listener, but it stores 4.
                if (prefs.getNumberPlayers() != 4) {
                    Assets.click.play();
                    img4P.setDrawable(Assets.instance.skin.getDrawable("4player_sel"));
                    img2P.setDrawable(Assets.instance.skin.getDrawable("2player"));
                    lbl.setText(myBundle.get("four_players"));
                    Gdx.app.log(TAG, "--> GameType 4-Player");
                    prefs.setNumberPlayers(4);
                }
            }
        });

        rootTable.add(table).spaceBottom(20f);
        rootTable.row();
    }

    /**
     * seleziona la velocita.
     * @param x
     * @param y
     */
    private void createSpeedSelection(final float x, final float y) {
        // The slow icon is highlighted only for MEDIUM and the fast icon only for HIGH. The label
        // shows the high-speed text only for HIGH, so any other value reads as medium.
        final Image imgSlow = new Image(prefs.getSpeed() == PreferencesInt.Speed.MEDIUM ? getSkin().getDrawable("slow_sel") : getSkin().getDrawable("slow"));
        final Image imgFast = new Image(prefs.getSpeed() == PreferencesInt.Speed.HIGH ? getSkin().getDrawable("fast_sel") : getSkin().getDrawable("fast"));
        final Label lbl = new Label(prefs.getSpeed() == PreferencesInt.Speed.HIGH ? myBundle.get("speed_high") :
                myBundle.get("speed_medium"), getSkin(), "default");

        Table table = new Table();
        table.add(lbl).expand().width(190f);
        table.add(imgSlow).width(45f).height(45f).spaceRight(60f);
        table.add(imgFast).width(45f).height(45f);
        table.row();

        imgSlow.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The slow icon stands for MEDIUM, so tapping it stores MEDIUM unless that is
                // already set.
                if (!prefs.getSpeed().equals(PreferencesInt.Speed.MEDIUM)) {
                    Assets.click.play();
                    imgSlow.setDrawable(Assets.instance.skin.getDrawable("slow_sel"));
                    imgFast.setDrawable(Assets.instance.skin.getDrawable("fast"));
                    lbl.setText(myBundle.get("speed_medium"));
                    Gdx.app.log(TAG, "--> Speed MEDIUM (slow) - " + PreferencesInt.Speed.MEDIUM);
                    prefs.setSpeed(PreferencesInt.Speed.MEDIUM);
                }
            }
        });
        imgFast.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stores HIGH unless it is already set.
                if (!prefs.getSpeed().equals(PreferencesInt.Speed.HIGH)) {
                    Assets.click.play();
                    imgFast.setDrawable(Assets.instance.skin.getDrawable("fast_sel"));
                    imgSlow.setDrawable(Assets.instance.skin.getDrawable("slow"));
                    lbl.setText(myBundle.get("speed_high"));
                    Gdx.app.log(TAG, "--> Speed HIGH (fast) - " + PreferencesInt.Speed.HIGH);
                    prefs.setSpeed(PreferencesInt.Speed.HIGH);
                }
            }
        });

        rootTable.add(table).spaceBottom(20f);
        rootTable.row();
    }

    /**
     * tipo di partita da giocare.
     * @param x
     * @param y
     */
    private void createWinsSelection(final float x, final float y) {
        final Label labelWin1 = new Label(myBundle.get("win_1"), getSkin(), "default");
        labelWin1.setFontScale(0.7f);
        final Label labelWin3 = new Label(myBundle.get("win_3"), getSkin(), "default");
        labelWin3.setFontScale(0.7f);

        // A missing game type is stored as SINGLE first, so the equals calls below do not run on
        // null.
        if (prefs.getGameType() == null) {
            prefs.setGameType(PreferencesInt.GameType.SINGLE);
        }

        String win3DrawName;
        // WIN3 highlights the win3 image and SINGLE highlights win1. Any other type leaves both
        // plain.
        if (prefs.getGameType().equals(PreferencesInt.GameType.WIN3)) {
            win3DrawName = "win3_sel";
        } else {
            win3DrawName = "win3";
        }
        String win1DrawName;
        if (prefs.getGameType().equals(PreferencesInt.GameType.SINGLE)) {
            win1DrawName = "win1_sel";
        } else {
            win1DrawName = "win1";
        }

        final Image imgWin1 = new Image(getSkin().getDrawable(win1DrawName));
        final Image imgWin3 = new Image(getSkin().getDrawable(win3DrawName));

        Table table = new Table();
        // The label shows win_3 only for WIN3, and any other type shows win_1.
        final Label lbl = new Label(prefs.getGameType().equals(PreferencesInt.GameType.WIN3) ?
                myBundle.get("win_3")
                : myBundle.get("win_1"), getSkin(), "default");

        table.add(lbl).expand().width(190f);
        table.add(imgWin1).width(45f).height(45f).spaceRight(60f);
        table.add(imgWin3).width(45f).height(45f);
        table.row();

        imgWin1.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!prefs.getGameType().equals(PreferencesInt.GameType.SINGLE)) {
                    Assets.click.play();
                    imgWin1.setDrawable(Assets.instance.skin.getDrawable("win1_sel"));
                    imgWin3.setDrawable(Assets.instance.skin.getDrawable("win3"));
                    lbl.setText(myBundle.get("win_1"));
                    // Switching type zeroes both GameManager match-win counters before storing the
                    // new type, so wins counted under one type do not carry into the other.
                    GameManager.getInstance().playerMatchWon = 0;
                    GameManager.getInstance().comMatchWon = 0;
                    prefs.setGameType(PreferencesInt.GameType.SINGLE);
                }
            }
        });

        imgWin3.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Mirror of the SINGLE listener: it resets both counters and stores WIN3.
                if (!prefs.getGameType().equals(PreferencesInt.GameType.WIN3)) {
                    Assets.click.play();
                    imgWin1.setDrawable(Assets.instance.skin.getDrawable("win1"));
                    imgWin3.setDrawable(Assets.instance.skin.getDrawable("win3_sel"));
                    lbl.setText(myBundle.get("win_3"));
                    GameManager.getInstance().playerMatchWon = 0;
                    GameManager.getInstance().comMatchWon = 0;
                    prefs.setGameType(PreferencesInt.GameType.WIN3);
                }
            }
        });

        rootTable.add(table).spaceBottom(20f);
        rootTable.row();
    }

    /**
     * Pulsante New Game.
     * @param x
     * @param y
     */
    private void createNewGameButton(final float x, final float y) {
        TextButton textButton;
        // The button text is empty because the words are part of the style's artwork. The "_it"
        // style is picked only for the "it_it" language.
        if (!locale.getLanguage().equals("it_it")) {
            textButton = new TextButton("", Assets.instance.skin, "new_game");
        } else {
            textButton = new TextButton("", Assets.instance.skin, "new_game_it");
        }
        // setTransform(true) lets the 0.8 scale affect drawing, since a scene2d group ignores its
        // scale while transform is off.
        textButton.setTransform(true);
        textButton.setScale(0.8f);
        // Placed at a fixed x of 260 on rootGroup, to the right of Back.
        textButton.setPosition(260f, y);

        textButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                }
                // Opens a new GameScreen built from the preferences as they now stand.
                game.setScreen(new GameScreen((MyGdxGame) game));
            }
        });
        rootGroup.addActor(textButton);
    }

    /**
     * Crea il pulsante di back.
     * @param x
     * @param y
     */
    private void createBackButton(final float x, final float y) {
        TextButton textButton;
        if (!locale.getLanguage().equals("it_it")) {
            textButton = new TextButton("", Assets.instance.skin, "back");
        } else {
            textButton = new TextButton("", Assets.instance.skin, "back_it");
        }
        textButton.setTransform(true);
        textButton.setScale(0.8f);
        // Centers the unscaled width on x 240 and then shifts it 75 px left. A 160-wide button
        // gives 240 - 80 - 75 = 85.
        textButton.setPosition(240f - textButton.getWidth() / 2 - 75f, y);

        textButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (prefs.isSoundEnabled()) {
                    Assets.click.play();
                }
                // When a deck arrow was used, loadNewDeck and finishLoading run before the menu
                // screen is created, so both work from the deck just stored.
                if (isDeckChanged) {
                    Assets.instance.loadNewDeck(MyGdxGame.preferences);
                    Assets.instance.finishLoading();
                }

                // The menu is set before this screen is disposed, so dispose runs only after the
                // switch.
                game.setScreen(new MenuScreen((MyGdxGame) game));
                dispose();
            }
        });
        rootGroup.addActor(textButton);
    }
    /**
     * general method for table.
     * @param x
     * @param y
     * @return
     */
    private Table createTable(final float x, final float y) {
        // Building the table with the skin lets its cells use skin styles. It gets a fixed width
        // of 400, is placed at (x,y) and is added to rootGroup before it is returned, so callers
        // need not add it themselves.
        Table table = new Table(getSkin());
        table.setFillParent(false);
        table.setWidth(400f);
        table.setPosition(x, y);
        rootGroup.addActor(table);
        return table;
    }

    @Override
    public Image getBackgroundImage() {
        // Returns a fresh Image of the fixed atlas region "bck0" on each call, independent of the
        // background chosen on this screen.
        return new Image(getGameTextureAtlas().findRegion("bck0"));
    }

    @Override
    public PreferencesInt getPreferences() {
        return MyGdxGame.preferences;
    }

    @Override
    public void createInputProcessor() {
        // Stores a new MyInputProcessor for the game in the inherited inputProcessor field.
        inputProcessor = new MyInputProcessor(game);
    }
}
