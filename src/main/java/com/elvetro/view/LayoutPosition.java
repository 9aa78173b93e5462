package com.elvetro.view;

/**
 * Encapsulates logic that determines where to place a view on the screen by
 * it's reference position (see ScreenSize class).
 * 
 */
public final class LayoutPosition {

	/**
	 * Calculated actual position and size according to its layout spec and
	 * screen size.
	 * 
	 */
	public final int getHeight() {
		return spec.height;
	}

	/**
	 * Calculated X position according to layout spec and actual screen width.
	 * 
	 */
	public final int getLeft() {
		// A negative offsetX is an alignment code resolved here against the current screen width.
		// A non-negative one is already a scaled pixel offset.
		int screenWidth = spec.screen.getWidth();
		int position = 0;
		switch (spec.offsetX) {
		case LayoutSpec.ALIGN_PARENT_CENTER:
			// For example, a screen 720 wide and a view 394 wide give (720 - 394) / 2 = 163.
			position = (screenWidth - spec.width) / 2;
			break;
		case LayoutSpec.ALIGN_PARENT_RIGHT:
			position = screenWidth - spec.width;
			break;
		case LayoutSpec.ALIGN_PARENT_LEFT:
			position = 0;
			break;
		default:
			position = spec.offsetX;
		}
		return position;
	}

	/**
	 * Calculated Y position according to layout spec and actual screen height.
	 * 
	 */
	public final int getTop() {
		// Same rules as getLeft. TOP shares its code with LEFT and BOTTOM shares its code with
		// RIGHT, so each axis tests only its own pair.
		int screenHeight = spec.screen.getHeight();
		int position = 0;
		switch (spec.offsetY) {
		case LayoutSpec.ALIGN_PARENT_CENTER:
			position = (screenHeight - spec.height) / 2;
			break;
		case LayoutSpec.ALIGN_PARENT_BOTTOM:
			position = screenHeight - spec.height;
			break;
		case LayoutSpec.ALIGN_PARENT_TOP:
			position = 0;
			break;
		default:
			position = spec.offsetY;
		}
		return position;
	}

	public final int getWidth() {
		return spec.width;
	}

	/**
	 * The spec is rescaled from its own screen to ScreenSize.currentScreen, which must be set
	 * before any instance is built.
	 */
	public LayoutPosition(LayoutSpec spec) {
		// Calculate layout specification collected by reference coordinate
		// system.
		this.spec = new LayoutSpec(ScreenSize.currentScreen, spec);
	}

	private LayoutSpec spec;

	/**
	 * Layout spec that can take into account whole view size and offsets
	 * relative to particular screen, as well as aspects to which whole window
	 * size and offset equals parent. There're 2 types of translations: screen
	 * aspect -> absolute coordinates or ref coordinates system -> absolute.
	 */
	public static final class LayoutSpec {
		// Position identifiers.
		public static final int ALIGN_PARENT_TOP = -3; // top edge of the window
														// equals top edge of
														// the whole screen
		public static final int ALIGN_PARENT_LEFT = -3; // left edge of the
														// window equals left
														// edge of the screen
		public static final int ALIGN_PARENT_BOTTOM = -2; // bottom edge of the
															// window equals
															// bottom edge of
															// screen
		public static final int ALIGN_PARENT_RIGHT = -2; // right edge of the
															// window equals
															// right edge of
															// screen
		public static final int ALIGN_PARENT_CENTER = -1; // center of the
															// window equals
															// center of the
															// screen

		private ScreenSize screen;
		private int width;
		private int height;
		private float scaledWidth;
		private float scaledHeight;
		private int offsetX;
		private int offsetY;

		public LayoutSpec(ScreenSize screen, LayoutSpec sp) {
			this.screen = screen;

			// Uniform scale: the smaller of the two screen ratios, so the view keeps its aspect
			// ratio and fits both ways. Going from 480x800 to 720x1280 gives min(1.5, 1.6) = 1.5,
			// and a 263x91 box becomes 394x136.
			float scale = Math.min(1.0f * screen.getWidth()
					/ sp.screen.getWidth(), 1.0f * screen.getHeight()
					/ sp.screen.getHeight());
			width = (int) (sp.width * scale);
			height = (int) (sp.height * scale);
			scaledWidth = sp.scaledWidth * scale;
			scaledHeight = sp.scaledHeight * scale;

			float screenWidth, screenHeight;
			float refWidth, refHeight;

			// Alignment codes pass through unscaled; getLeft and getTop resolve them later.
			if (sp.offsetX < 0) {
				offsetX = sp.offsetX;
			} else {
				// A negative reference size stays negative after scaling, so it falls back to the
				// screen size on both sides.
				screenWidth = scaledWidth < 0 ? screen.getWidth()
						: scaledWidth;
				refWidth = sp.scaledWidth < 0 ? sp.screen.getWidth()
						: sp.scaledWidth;
				// The offset keeps its fraction of the free space. With reference 800, width 63,
				// offset 20 and scale 1.5, the result is (1200 - 94) * (20 / 737.0) = 30.
				offsetX = (int) ((screenWidth - width) * (sp.offsetX / (refWidth - sp.width)));
			}

			if (sp.offsetY < 0) {
				offsetY = sp.offsetY;
			} else {
				screenHeight = scaledHeight < 0 ? screen.getHeight()
						: scaledHeight;
				refHeight = sp.scaledHeight < 0 ? sp.screen.getHeight()
						: sp.scaledHeight;
				offsetY = (int) ((screenHeight - height) * (sp.offsetY / (refHeight - sp.height)));
			}
		}

		/**
		 * Width and height coordinates of the view on the screen. These
		 * coordinates may be both absolute and ref coordinates system.
		 */
		public LayoutSpec(ScreenSize screen, int width, int height) {
			// Offsets start at 0. When the size equals the screen size, the offset math is 0 / 0,
			// and the int cast of NaN gives 0.
			this(screen, 0, 0, width, height, -1, -1);
		}

		/**
		 * Full layout spec constructor.
		 * 
		 * @param screen
		 *            Screen coordinates system for current window.
		 * @param offsetX
		 *            X offset position of the window from left border of the
		 *            screen.
		 * @param offsetY
		 *            Y offset position of the window from top border of the
		 *            screen.
		 * @param width
		 *            Width of the view on the screen.
		 * @param height
		 *            Height of the view on the screen.
		 * @param scaledWidth
		 *            Reference width used to scale the X offset; a negative
		 *            value means the screen width is used instead.
		 * @param scaledHeight
		 *            Reference height used to scale the Y offset; a negative
		 *            value means the screen height is used instead.
		 */
		public LayoutSpec(ScreenSize screen, int offsetX, int offsetY,
				int width, int height, int scaledWidth, int scaledHeight) {
			this.screen = screen;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.width = width;
			this.height = height;
			this.scaledHeight = scaledHeight;
			this.scaledWidth = scaledWidth;
		}
	}
}
