package com.altevik.common;

import com.badlogic.gdx.math.Vector2;

/**
 * Where the target game area sits, centred, in the world of an ExtendViewport of the same
 * minimum size on a screen of the given size.
 */
public class ResolutionHelper {
	private final float targetWidth, targetHeight, screenWidth, screenHeight, minWorldHeight;

	public ResolutionHelper(float targetWidth, float targetHeight, float screenWidth, float screenHeight, float minWorldHeight) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.minWorldHeight = minWorldHeight;
	}

	/**
	 * The world keeps the minimum size on one axis and grows on the other to the screen's aspect;
	 * the offset is half the growth on each axis.
	 */
	public Vector2 getGameAreaPosition() {
		// Keeps the target's aspect. Example: target 480x800 and minWorldHeight 800 give a
		// minWorldWidth of 480.
		float minWorldWidth = minWorldHeight * targetWidth / targetHeight;
		float worldWidth = minWorldWidth, worldHeight = minWorldHeight;
		// Compares aspect ratios without dividing. A 1080x1920 screen gives 864000 against 921600,
		// so the world grows in height to 853.3 and the offset is (0, 26.7).
		if (screenWidth * minWorldHeight > screenHeight * minWorldWidth)
			worldWidth = minWorldHeight * screenWidth / screenHeight;
		else
			worldHeight = minWorldWidth * screenHeight / screenWidth;
		return new Vector2((worldWidth - targetWidth) / 2, (worldHeight - targetHeight) / 2);
	}
}
