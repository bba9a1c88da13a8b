/*
 * Android start-up: onCreate builds MyGdxGame with Android-backed preferences and sharing, the
 * activity itself as UtilInterface and a PlayServicesStandIn, then passes it to libGDX with a
 * default configuration.
 */
package com.lorriro.briscola;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.altevik.common.api.UtilInterface;
import com.lorriro.briscola.stubs.PlayServicesStandIn;

/**
 * Start on the phone: hands the game the Android preferences and share intent, itself as
 * UtilInterface, and the Play services stand-in.
 */
public class AndroidLauncher extends AndroidApplication implements UtilInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game is constructed before initialize runs, so its static fields are already set if
		// graphics setup fails afterwards; AndroidLauncherTest depends on this order.
		initialize(new MyGdxGame(new PreferencesManager(this), new PlayServicesStandIn(), this, new ShareIntentManager(this)), config);
	}

	@Override
	public String findVersion() {
		try {
			// The version name is read from the installed package info of this same application.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the caller gets an empty string rather than an
			// exception.
			return "";
		}
	}

	@Override
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check has to
		// come before isConnected.
		return network != null && network.isConnected();
	}
}
