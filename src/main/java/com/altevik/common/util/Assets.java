package com.altevik.common.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.altevik.common.api.PreferencesInt;

/**
 * This class will manage a single {@link AssetManager} instance that will be
 * used to load and unload assets such as textures, sound effects or music files
 * 
 *
 */
public class Assets implements Disposable, AssetErrorListener {

	public static TextureAtlas uiskinAtlas;
	public static TextureAtlas gameAssetsAtlas;
	public static Sound click;
	public static Sound deal;
	public Skin skin;
	public final static String TAG = Assets.class.getName();
	public final static Assets instance = new Assets();
	public AssetMenu assetMenu; 
	/**
	 * Single instance of the {@link AssetManager}
	 */
	private AssetManager assetManager;

	/**
	 * Register the given {@link AssetManager} instance and a custom
	 * {@link TextureLoader} for resolving multi-resolution sprite textures
	 * accordingly to our defined {@link Resolution}s.
	 * 
	 * 
	 * @param assetManager
	 */
	public void init(AssetManager assetManager) {
		// Kept for update, finishLoading and the deck methods; loadNewDeck creates its own manager
		// if init never ran.
		this.assetManager = assetManager;
		// set asset manager error handler
		assetManager.setErrorListener(this);

		// define value of the multi-resolution texture loader
		Resolution[] resolutionsGame = new Resolution[] { new Resolution(480, 800, "800x480"),
				new Resolution(1080, 1920, "1080x1920")};

		// create a new fileHandleResolver
		FileHandleResolver fileHandleResolver = new InternalFileHandleResolver();
		// create a register a resolution mapper
		ResolutionFileResolver resolver = new ResolutionFileResolver(fileHandleResolver, resolutionsGame);

		// set new texture loader
		assetManager.setLoader(Texture.class, new TextureLoader(resolver));
		// load some default assets (few...)
		assetManager.load("sound/tic.wav", Sound.class);
		assetManager.load("sound/deal.wav", Sound.class);
		
		assetManager.load("skin/uiskin.atlas", TextureAtlas.class);
		assetManager.load("skin/uiskin.json", Skin.class);
		assetManager.load("data/gameassets.atlas", TextureAtlas.class);
		// These atlases, sounds and the skin are created directly and apart from the manager's
		// queue, so they are ready as soon as init returns.
		uiskinAtlas = new TextureAtlas(Gdx.files.internal("skin/uiskin.atlas"));
		gameAssetsAtlas = new TextureAtlas(Gdx.files.internal("data/gameassets.atlas"));
		click = Gdx.audio.newSound(Gdx.files.internal("sound/tic.wav"));
		deal = Gdx.audio.newSound(Gdx.files.internal("sound/deal.wav"));
		FileHandle skinFile = Gdx.files.internal("skin/uiskin.json");
		skin = new Skin(skinFile);
		// log amount of loaded assets
		Gdx.app.debug(TAG,
				"# of assets loaded: " + assetManager.getAssetNames().size);
		// At this point the logged assets are only queued, not yet loaded.
		for (String a : assetManager.getAssetNames())
			Gdx.app.debug(TAG, "asset: " + a);


	}
	

    /**
     * Wait for the stuff in the AssetManager to finish loading.
     */
	public void finishLoading(){
		assetManager.finishLoading();
	}

	/**
	 * Update AssetManager. Returns true after all assets are defined loaded.
	 * 
	 * @return true if assets are synchronously loaded
	 */
	public boolean update() {
		return assetManager.update();
	}

	/**
	 * Loading new deck
	 * @param preferences 
	 */
	public void loadNewDeck(PreferencesInt preferences) {

		if (assetManager == null)
			assetManager=new AssetManager();
		if(assetManager.isLoaded("deck/n_deck.atlas"))
			this.assetManager.unload("deck/n_deck.atlas");
		if(assetManager.isLoaded("deck/f_deck.atlas"))
			this.assetManager.unload("deck/f_deck.atlas");
		if(assetManager.isLoaded("deck/p_deck.atlas"))
			this.assetManager.unload("deck/p_deck.atlas");
		if(assetManager.isLoaded("deck/s_deck.atlas"))
			this.assetManager.unload("deck/s_deck.atlas");
			
		// Only queued here; isDeckLoaded stays false until update or finishLoading completes it.
		assetManager.load("deck/"+preferences.getPreferedDeck()+".atlas", TextureAtlas.class);

	}
	
	/**
	 * The name must be the full path, such as deck/n_deck.atlas, of an asset that is already
	 * loaded.
	 */
	public TextureAtlas getDeck(String name){
		return assetManager.get(name);
	}

	public static void dispose(TextureAtlas textureAtlas) {
		textureAtlas.dispose();
	}

	public boolean isDeckLoaded(PreferencesInt preferences) {
		return assetManager.isLoaded("deck/"+preferences.getPreferedDeck()+".atlas");
	}

	
	/**
	 * Log error if an asset fails to load.
	 * 
	 * @param asset
	 * @param throwable
	 */
	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error(TAG,
				"Couldn't load asset '" + asset.fileName + "'",
				throwable);
	}

	/**
	 * Dispose of the atlases, sounds and skin created in {@link #init}. This method
	 * must always be called when assets are no longer needed.
	 */
	@Override
	public void dispose() {
		//dispose atlas
		uiskinAtlas.dispose();
		gameAssetsAtlas.dispose();
		//dispose sound
		click.dispose();
		deal.dispose();
		//dispose skin
		skin.dispose();

	}
	public class AssetDeck{
		
	}
	public class AssetMenu{
		
		public AssetMenu(TextureAtlas menuAtlas){
			
		}
	}


	
}
