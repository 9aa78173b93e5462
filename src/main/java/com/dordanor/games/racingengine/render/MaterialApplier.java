package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.material.Material2;

/**
 * Implemented by renderers that turn a Material2 into graphics state.
 */
public interface MaterialApplier
{
	void applyMaterial(Material2 material);
}
