/*
 * Drives a bird straight at its current target and strikes it on contact. The start check is
 * reused as the continue check, so the goal ends once the target dies, stops counting as an
 * opponent, or the bird enters either excluded state. Each tick clears navigation, steers the move
 * control at the target's mid-height, then deals 2 damage if the cooldown allows.
 */
package dev.sollaro.cursed.gameplay;

import java.util.EnumSet;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1453;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/** Dive-bombs the bird's current opponent target. */
public final class ParrotMobAttackGoal extends class_1352 {
  private final class_1453 bird;
  /**
   * Value of bird.field_6012 from which the next hit may land; resetting it to 0 on start lets the
   * first contact hit at once.
   */
  private int nextHit;

  public ParrotMobAttackGoal(class_1453 bird) {
    this.bird = bird;
    method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
  }

  private class_1309 target() {
    var candidate = bird.method_5968();
    return candidate != null && candidate.method_5805() && SaparataTargetGoal.opponent(candidate)
        ? candidate
        : null;
  }

  @Override
  public boolean method_6264() {
    return !bird.method_24345() && !bird.method_5765() && target() != null;
  }

  @Override
  public boolean method_6266() {
    return method_6264();
  }

  @Override
  public void method_6269() {
    nextHit = 0;
    bird.method_5942().method_6340();
  }

  @Override
  public void method_6268() {
    var target = target();
    if (target == null) {
      return;
    }
    // Cleared every tick so path following does not fight the direct move target set below.
    bird.method_5942().method_6340();
    bird.method_5988().method_6226(target, 30, 30);
    // Aim at the target's mid-height.
    var dive = target.method_73189().method_1031(0, target.method_17682() * 0.5, 0);
    bird.method_5962().method_6239(dive.field_1352, dive.field_1351, dive.field_1350, 1.4);

    if (bird.field_6012 >= nextHit && bird.method_6057(target)
        && bird.method_5829().method_1014(0.8).method_994(target.method_5829())
        && bird.method_73183() instanceof class_3218 level) {
      // A hit at field_6012 = 100 blocks further hits until it reaches 120.
      nextHit = bird.field_6012 + 20;
      target.method_64397(level, bird.method_48923().method_48812(bird), 2);
      bird.method_6104(class_1268.field_5808);
    }
  }

  @Override
  public void method_6270() {
    bird.method_5942().method_6340();
  }

  @Override
  public boolean method_38846() {
    return true;
  }
}
