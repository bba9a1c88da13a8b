package com.lorriro.briscola.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.altevik.common.api.ShareIntentInt;
import com.altevik.common.api.UtilInterface;
import com.lorriro.briscola.MyGdxGame;
import com.lorriro.briscola.stubs.PlayServicesStandIn;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Stand-in for the phone on the desktop: opens a 480 x 800 window on the game and hands it
 * DesktopPreferences, the Play services stand-in, itself as UtilInterface and as the share
 * intent, which puts the text on the clipboard.
 */
public class DesktopLauncher implements UtilInterface, ShareIntentInt {
	private String shareText;

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Briscola");
		config.setWindowedMode(480, 800);
		DesktopLauncher launcher = new DesktopLauncher();
		new Lwjgl3Application(new MyGdxGame(new DesktopPreferences(), new PlayServicesStandIn(), launcher, launcher), config);
	}

	@Override
	public String findVersion() {
		return System.getProperty("briscola.version", "dev");
	}

	@Override
	public boolean isConnected() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback())
					return true;
			}
		} catch (SocketException e) {
			Gdx.app.error("DesktopLauncher", "isConnected", e);
		}
		return false;
	}

	@Override
	public void createIntent(String text, String type) {
		shareText = text;
	}

	@Override
	public void sendIntent() {
		Gdx.app.getClipboard().setContents(shareText);
		Gdx.app.log("Share", shareText);
	}
}
