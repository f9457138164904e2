package dev.sollaro.cursed.hero;

/** Hero role id carried by a player; 0 means none. */
public interface HeroForm {
	/**
	 * Returns 0 when the player has no role. Any other value is an id for HeroRole.byId.
	 */
	int uuHeroRole();
	void uuHeroRole(int role);
}
