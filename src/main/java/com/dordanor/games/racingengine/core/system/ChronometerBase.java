package com.dordanor.games.racingengine.core.system;

/**
 * Base class for a derived timer types (accumulators etc)
 * 
 */
public abstract class ChronometerBase extends Chronometer {

}
