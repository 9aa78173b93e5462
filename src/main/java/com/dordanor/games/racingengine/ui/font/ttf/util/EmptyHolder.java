/*
 * Declares no fields or methods; FontBuffers holds four instances of it.
 */
package com.dordanor.games.racingengine.ui.font.ttf.util;

public final class EmptyHolder {
}
