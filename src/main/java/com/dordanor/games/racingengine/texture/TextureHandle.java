/*
 * Marker type for managed textures that can be nested inside a TextureGroup.
 */
package com.dordanor.games.racingengine.texture;

public interface TextureHandle extends ManagedTexture {}
