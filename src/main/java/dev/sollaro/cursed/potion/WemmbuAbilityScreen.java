/*
 * Client-only HeroAbilityScreen whose role is whatever HeroClient.activeRole returns at the moment
 * the screen is constructed.
 */
package dev.sollaro.cursed.potion;

import dev.sollaro.cursed.hero.HeroAbilityScreen;
import dev.sollaro.cursed.hero.HeroClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class WemmbuAbilityScreen extends HeroAbilityScreen {
  public WemmbuAbilityScreen() {
    super(HeroClient.activeRole());
  }
}
