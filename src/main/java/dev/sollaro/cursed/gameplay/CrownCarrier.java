package dev.sollaro.cursed.gameplay;

/** Stores which crown type an entity carries. */
public interface CrownCarrier {
	/**
	 * Crown type codes accepted by uuCursedCrown(int).
	 */
	int SAPARATA = 0;
	int PARROT = 1;

	int uuCursedCrown();
	void uuCursedCrown(int type);
}
