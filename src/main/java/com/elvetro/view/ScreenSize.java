package com.elvetro.view;

/**
 * Pixel width and height. LayoutPosition reads currentScreen, which stays null until
 * ProgressOverlay sets it.
 */
public final class ScreenSize {

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	private int width;
	private int height;

	/**
	 * Absolute screen size in pixels mapping of the screen.
	 */
	public ScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Absolute screen size of the device where the app runs.
	 */
	public static ScreenSize currentScreen;

	/**
	 * Screen-independent size.
	 */
	public static final ScreenSize designScreen = new ScreenSize(480, 800);

}
