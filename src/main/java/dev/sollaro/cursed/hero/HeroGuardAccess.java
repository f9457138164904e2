/*
 * Lets a caller install the hero guard on the implementing object.
 */
package dev.sollaro.cursed.hero;

public interface HeroGuardAccess {
	void uuInstallHeroGuard();
}
