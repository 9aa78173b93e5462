/*
 * Unchecked error thrown on null or duplicate cache entries and on a region created without a
 * file.
 */
package com.dordanor.games.racingengine.texture;

public final class TextureException extends RuntimeException {
	public TextureException(String aMessage) {
		super(aMessage);
	}
}
