package dev.sollaro.cursed.hero;

/** Active hero kit and unlock mask. */
public interface HeroHolder {
	HeroKit uuHeroKit();
	void uuHeroKit(HeroKit value);
	/**
	 * A bit mask of unlocked roles, using the same bits as HeroRole.bit().
	 */
	int uuHeroUnlocks();
	void uuHeroUnlocks(int value);
}
