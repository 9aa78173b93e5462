/*
 * Three blend modes, each tied to a fixed integer from 0 to 2 that getValue returns.
 */
package com.dordanor.games.racingengine.animation;

public enum BlendMode {
    NORMALIZE(0),
    ADDITIVE(1),
    TOTAL1(2);
    
    private final int value;

    BlendMode(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
