package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.material.MaterialState;

/**
 * Implemented by renderers that turn a MaterialState into graphics state.
 */
public interface MaterialApplier
{
	void applyMaterial(MaterialState material);
}
