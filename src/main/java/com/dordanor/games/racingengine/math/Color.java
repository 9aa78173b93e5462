package com.dordanor.games.racingengine.math;

/**
 * RGBA colour, each component from 0 to 1. A new colour is opaque white.
 */
public final class Color {
public static final Color WHITE = new Color();

/**
 * The colour a mesh without colours of its own is drawn in: white.
 */
public static final Color DEFAULT = new Color();

/**
 * Transparent black, the colour the screen is cleared to.
 */
public static final Color CLEAR = new Color(0.0f, 0.0f, 0.0f, 0.0f);

public float red;
public float green;
public float blue;
public float alpha;

public Color() {
	this(1.0f, 1.0f, 1.0f, 1.0f);
}

public Color(float red, float green, float blue, float alpha) {
	set(red, green, blue, alpha);
}

public final Color set(Color c) {
	return set(c.red, c.green, c.blue, c.alpha);
}

public final Color set(float red, float green, float blue, float alpha) {
	this.red = red;
	this.green = green;
	this.blue = blue;
	this.alpha = alpha;
	return this;
}

/**
 * Reads 3, 4, 6 or 8 hex digits without '#': RGB, RGBA, RRGGBB or RRGGBBAA. Without an alpha
 * digit the colour is opaque; "f80" gives (1, 0.53, 0, 1).
 */
public final void parseHex(String hex) {
	int digits = (hex.length() <= 4) ? 1 : 2;
	float max = (digits == 1) ? 15.0f : 255.0f;
	float[] c = { 1.0f, 1.0f, 1.0f, 1.0f };
	for (int i = 0; i * digits < hex.length(); i++) {
		c[i] = Integer.parseInt(hex.substring(i * digits, (i + 1) * digits), 16) / max;
	}
	set(c[0], c[1], c[2], c[3]);
}

@Override
public final boolean equals(Object other) {
	if (!(other instanceof Color)) {
		return false;
	}
	Color that = (Color) other;
	return (this.red == that.red) && (this.green == that.green) && (this.blue == that.blue)
			&& (this.alpha == that.alpha);
}
}
