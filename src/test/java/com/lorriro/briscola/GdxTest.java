/*
 * Shared base for tests that need a running libGDX application. start launches one LWJGL3
 * application per JVM on its own thread. The rule sends each whole test to that thread and blocks
 * until it finishes. Helpers search the current stage for visible actors, feed touches and keys
 * through the installed input processor, and advance time with step.
 */
package com.lorriro.briscola;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.altevik.common.AbstractScreen;
import com.altevik.common.util.Assets;
import com.lorriro.briscola.desktop.DesktopLauncher;
import com.lorriro.briscola.desktop.DesktopPreferences;
import com.lorriro.briscola.game.GameManager;
import com.lorriro.briscola.stubs.PlayServicesStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * One desktop application for the test JVM, under Xvfb; each test runs on its render thread on a
 * new MyGdxGame joined as DesktopLauncher joins it, with cleared preferences. Time advances only
 * through step(), in fixed frames.
 */
public abstract class GdxTest {
	/**
	 * This is static so that every GdxTest subclass in the JVM shares one application thread;
	 * start sets it only once.
	 */
	private static Thread thread;
	protected MyGdxGame game;
	protected PlayServicesStandIn play;

	@Rule
	public TestRule onRenderThread = (base, description) -> new Statement() {
		@Override
		public void evaluate() throws Throwable {
			onRender(base);
		}
	};

	/**
	 * The method is synchronized, so only one caller can create the thread; later calls return at
	 * once.
	 */
	private static synchronized void start() throws InterruptedException {
		if (thread != null)
			return;
		CountDownLatch ready = new CountDownLatch(1);
		// Lwjgl3Application's constructor runs the main loop and returns only when the application
		// exits, so it needs a thread of its own.
		thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			// The 480x800 window matches the game.resize call in newGame.
			config.setWindowedMode(480, 800);
			config.disableAudio(true);
			// Preferences are stored as local files under target/test-prefs, inside the build
			// output.
			config.setPreferencesConfig("target/test-prefs/", Files.FileType.Local);
			new Lwjgl3Application(new ApplicationAdapter() {
				@Override
				public void create() {
					// Counting down here, on the render thread, tells start that the window and GL
					// context exist.
					ready.countDown();
				}
			}, config);
		}, "gdx");
		// As a daemon, the window thread does not keep the JVM alive once the tests are done.
		thread.setDaemon(true);
		thread.start();
		ready.await(60, TimeUnit.SECONDS);
	}

	private static void onRender(Statement work) throws Throwable {
		start();
		// A one-element array lets the posted lambda hand a failure back to the waiting thread.
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// postRunnable queues the test to run on the render thread at the next frame.
		Gdx.app.postRunnable(() -> {
			try {
				work.evaluate();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		// The wait is checked once a second, so a dead application thread ends it with an error
		// instead of hanging forever.
		while (!done.await(1, TimeUnit.SECONDS)) {
			if (!thread.isAlive())
				throw new AssertionError("the application stopped");
		}
		// The original Throwable is rethrown, so JUnit reports the real assertion failure and
		// message.
		if (failure[0] != null)
			throw failure[0];
	}

	@Before
	public void newGame() {
		// clear followed by flush removes earlier tests' values from disk as well as from memory.
		Gdx.app.getPreferences("briscola").clear();
		Gdx.app.getPreferences("briscola").flush();
		// The match counters live in the GameManager singleton, which outlives each game, so they
		// are reset here.
		GameManager.getInstance().playerMatchWon = 0;
		GameManager.getInstance().comMatchWon = 0;
		play = new PlayServicesStandIn();
		DesktopLauncher launcher = new DesktopLauncher();
		// The DesktopLauncher object is passed as both the UtilInterface and the ShareIntentInt.
		game = new MyGdxGame(new DesktopPreferences(), play, launcher, launcher);
		// create and resize are called directly because the application's listener is the adapter
		// from start, not this game.
		game.create();
		game.resize(480, 800);
	}

	@After
	public void endGame() {
		game.dispose();
	}

	protected AbstractScreen screen() {
		return (AbstractScreen) game.getScreen();
	}

	/** Renders the current screen, whichever it is, in frames of 1/30 s. */
	protected void step(float seconds) {
		// getScreen is read again on every frame, so after a screen change the rest of the step
		// renders the new screen; step(0.5f) renders about 15 frames.
		for (float t = 0; t < seconds; t += 1 / 30f)
			game.getScreen().render(1 / 30f);
	}

	protected Skin skin() {
		return Assets.instance.skin;
	}

	protected <T extends Actor> T find(Class<T> type, Predicate<T> test) {
		Array<T> found = all(type, test);
		// peek returns the last match in depth-first order, or null when nothing matched.
		return found.size > 0 ? found.peek() : null;
	}

	protected <T extends Actor> Array<T> all(Class<T> type, Predicate<T> test) {
		Array<T> found = new Array<T>();
		collect(screen().stage.getRoot(), type, test, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private <T extends Actor> void collect(Group group, Class<T> type, Predicate<T> test, Array<T> found) {
		for (Actor actor : group.getChildren()) {
			// An invisible actor is not returned, but its children are still searched, because the
			// recursion below does not check visibility.
			if (type.isInstance(actor) && actor.isVisible() && test.test((T) actor))
				found.add((T) actor);
			if (actor instanceof Group)
				collect((Group) actor, type, test, found);
		}
	}

	protected Button button(String style) {
		// Buttons are matched by identity with the skin's style of that name for their own style
		// class; if the skin has no such style, optional gives null and the search finds nothing.
		return find(Button.class, b -> b.getStyle() == skin().optional(style, b.getStyle().getClass()));
	}

	protected Image skinImage(String drawable) {
		return find(Image.class, i -> i.getDrawable() == skin().getDrawable(drawable));
	}

	protected Image atlasImage(String region) {
		// The region is looked up once and compared by identity with each image's region.
		TextureRegion wanted = Assets.gameAssetsAtlas.findRegion(region);
		return find(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) i.getDrawable()).getRegion() == wanted);
	}

	/** Touches the middle of the actor through the screen's input processors, as a finger would. */
	protected void tap(Actor actor) {
		touch(actor);
		step(0.5f);
	}

	/** A tap with no time after it. */
	protected void touch(Actor actor) {
		// The actor's centre goes from local to stage coordinates and then to screen coordinates,
		// where y grows downward as input events expect.
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		screen().stage.stageToScreenCoordinates(at);
		// A touchDown and a touchUp at the same point give ClickListeners a complete click.
		Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
	}

	protected void back() {
		// The BACK key goes through the installed processor, so MyInputProcessor's handling
		// applies.
		Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
		step(0.5f);
	}
}
