/*
 * Robolectric tests: ShareIntentManager must wrap an ACTION_SEND intent carrying the given text
 * and type inside a chooser whose title follows the default locale.
 */
package com.lorriro.briscola;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShareIntentManagerTest {
	/**
	 * The locale is saved when the test object is built, because share changes the JVM-wide
	 * default and restoreLocale puts it back.
	 */
	private final Locale defaultLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(defaultLocale);
	}

	private Intent share(Locale locale) {
		Locale.setDefault(locale);
		// setup takes the activity through create, start and resume, so it can start other
		// activities.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareIntentManager manager = new ShareIntentManager(activity);
		manager.createIntent("I just won", "text/plain");
		manager.sendIntent();
		// Robolectric records started intents instead of launching them; this returns the chooser
		// that sendIntent started.
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theChooserCarriesTheTextAndType() {
		Intent chooser = share(Locale.ENGLISH);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share to...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser holds the actual send intent in EXTRA_INTENT.
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("I just won", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", sent.getType());
	}

	@Test
	public void theTitleIsItalianInItaly() {
		// Locale.ITALY has language "it", which selects the Italian title.
		assertEquals("Condividi con...", share(Locale.ITALY).getStringExtra(Intent.EXTRA_TITLE));
	}
}
