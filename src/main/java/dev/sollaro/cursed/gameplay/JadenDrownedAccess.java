/*
 * Declares two hooks for implementing classes: one takes an int Riptide level and the other
 * returns a JadenFlightGoal.
 */
package dev.sollaro.cursed.gameplay;

public interface JadenDrownedAccess {
    void uuCursedRiptide(int level);
    JadenFlightGoal uuCursedFlightGoal();
}
