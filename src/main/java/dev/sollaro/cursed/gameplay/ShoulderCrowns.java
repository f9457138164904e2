/*
 * Reads one shoulder's crown value by side and sets both sides at once.
 */
package dev.sollaro.cursed.gameplay;

public interface ShoulderCrowns {
	int uuCursedShoulderCrown(boolean left);
	void uuCursedShoulderCrowns(int left, int right);
}
