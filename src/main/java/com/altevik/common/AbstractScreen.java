/*
 * Base for libGDX screens that share one setup: the constructor stores the game, takes preferences
 * and an input processor from the subclass, builds a Stage on a 480 by 800 extend viewport, loads
 * the i18n bundle and routes input through a multiplexer. render clears to black and then steps
 * and draws the stage each frame. resize updates the viewport and moves rootGroup, which
 * subclasses fill through addActor, to the offset that ResolutionHelper gives.
 */
package com.altevik.common;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.altevik.common.api.PreferencesInt;
import com.altevik.common.util.Assets;

import java.util.Locale;

public abstract class AbstractScreen implements Screen{
	public static final String ROOT_GROUP_NAME = "absolute_layout_root_group";
	/**
	 * General variables
	 */
	public static float TARGET_WIDTH = 480; 
	public static float TARGET_HEIGHT =800;
	float width;
	float height;
	Image backgroundImage;
	public Game game;
	protected InputProcessor inputProcessor;
	public Stage stage;
	protected Table table;
	protected I18NBundle myBundle;
	protected PreferencesInt preferences;
	private Skin skin;
	private TextureAtlas gameTextureAtlas;

	public AbstractScreen(Game game){
		init(game);
		this.skin = Assets.instance.skin;
		gameTextureAtlas = Assets.gameAssetsAtlas;
	}
	
	/**
	 * Skips the skin and atlas lookup, so on screens built this way getSkin and
	 * getGameTextureAtlas return null.
	 */
	public AbstractScreen(Game game, Boolean loadAssets) {
		init(game);
	}
	
	private void init(Game game){
		this.game = game;
		// getPreferences and createInputProcessor are overrides called from the superclass
		// constructor, so they run before the subclass's own field initializers;
		// createInputProcessor must assign inputProcessor, because it goes into the multiplexer
		// just after.
		this.preferences = getPreferences();
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
		// log screen size
		Gdx.app.log("ABSTRACT", "Screen size: " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
		resolutionHelper = new ResolutionHelper(TARGET_WIDTH, TARGET_HEIGHT, width, height, TARGET_HEIGHT);

		createStage();
		//I18N
		FileHandle baseFileHandle = Gdx.files.internal("i18n/myBundle");
		String languageName = Locale.getDefault().toString();
		Locale locale = new Locale(languageName);
		myBundle = I18NBundle.createBundle(baseFileHandle, locale);
		createInputProcessor();
		// The screen's processor is added before the stage, so it sees each event first, and
		// returning true keeps that event from the stage's actors.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(inputProcessor);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	private void createStage(){
		stage = new Stage(new ExtendViewport(TARGET_WIDTH, TARGET_HEIGHT));
		// Catching the back key stops the Android back button from closing the app and hands it to
		// the input processors.
		Gdx.input.setCatchBackKey(true);
		rootGroup = new Group();
		rootGroup.setName("zabsolute_layout_root_group");
	}
	public abstract PreferencesInt getPreferences(); 

	
	
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act( delta );
		stage.draw();
	}

	public abstract void createInputProcessor();
	public Skin getSkin(){
		return skin;
	}
	public TextureAtlas getGameTextureAtlas(){
		return gameTextureAtlas;
	}
	

	public void resize(int width,int height) {
		// resize the stage
		stage.getViewport().update( width, height, true);
		updateGroupRoot();
		
	}

	public void show() {

	}

	public void hide() {

	}

	public void pause() {

	}

	public void resume() {

	}

	public void dispose() {
		stage.dispose();
		debugRenderer.dispose();
	}

	
	/**
	 * GROUP ROOT
	 */
	protected Group rootGroup= new Group();
	private ResolutionHelper resolutionHelper;
    private ShapeRenderer debugRenderer = new ShapeRenderer();

	private void updateGroupRoot() {
		Image backgroundImage= getBackgroundImage();

		Vector2 gameAreaPosition = resolutionHelper.getGameAreaPosition();
		float newX = gameAreaPosition.x;
		float newY = gameAreaPosition.y;
		this.rootGroup.setPosition(newX, newY);

        // The offset is added on both sides: with an offset of (20, 40) the background becomes 520
        // by 880, the 480 by 800 area plus its margins.
        float newGameAreaHeight = TARGET_HEIGHT + newY * 2;
        float newGameAreaWidth = TARGET_WIDTH + newX * 2;
        
        if (backgroundImage!= null) {
            backgroundImage.setWidth(newGameAreaWidth);
            backgroundImage.setHeight(newGameAreaHeight);
            stage.addActor(backgroundImage);
        }
		this.rootGroup.setZIndex(20);
		// rootGroup is added after the background, and scene2d draws children in order, so it
		// draws on top; re-adding on each resize moves both rather than duplicating them, because
		// addActor first removes an actor from its old parent.
		this.stage.addActor(this.rootGroup);
		
	}
    public abstract Image getBackgroundImage();
	
	protected void addActor(Actor actor){
		this.rootGroup.addActor(actor);
	}
	/**
	 * The bundle maps the key to a drawable name in the skin, so each locale can show its own
	 * image.
	 */
	protected Image getLocalizedResource(String name) {
		return new Image(skin.getDrawable(myBundle.get(name)));
	}
}
