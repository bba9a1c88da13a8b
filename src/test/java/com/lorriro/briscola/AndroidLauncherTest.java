/*
 * Robolectric test: creating AndroidLauncher must fill MyGdxGame's static fields with the Android
 * implementations and with the launcher itself.
 */
package com.lorriro.briscola;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorriro.briscola.stubs.PlayServicesStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void theLauncherHandsTheGameTheAndroidClasses() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
		try {
			// Any failure from create is swallowed, because the assertions only need the MyGdxGame
			// constructor to have run.
			controller.create();
		} catch (Throwable noGlSurface) {
			// libGDX's Android graphics need EGL, which Robolectric lacks; the game is built before.
		}
		assertTrue(MyGdxGame.preferences instanceof PreferencesManager);
		assertTrue(MyGdxGame.shareIntentInt instanceof ShareIntentManager);
		assertTrue(MyGdxGame.platformInterface instanceof PlayServicesStandIn);
		// assertSame checks that the activity object itself is the UtilInterface, not a copy or a
		// wrapper.
		assertSame(controller.get(), MyGdxGame.utilInterface);
		// This passes because Robolectric's simulated connectivity reports an active, connected
		// network by default.
		assertTrue(MyGdxGame.utilInterface.isConnected());
	}
}
