package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_9362;

/** Lets a mob strike with a mace using the mace item's own damage and post-hit logic. */
public final class MobMaceAttack {
  private MobMaceAttack() {
  }

  /** Hits the victim with the mace in the given hand; returns false if no mace or no damage was dealt. */
  public static boolean hit(class_1308 owner, class_1309 victim, class_1268 hand) {
    // Only a server-side level can apply damage. On any other level the call returns false and
    // nothing happens.
    if (!(owner.method_73183() instanceof class_3218 level)) {
      return false;
    }
    var stack = owner.method_5998(hand);
    if (!(stack.method_7909() instanceof class_9362 mace)) {
      return false;
    }

    var source = owner.method_48923().method_61398(owner);
    var base = (float) owner.method_45325(class_5134.field_23721);
    if (hand == class_1268.field_5810) {
      // Off-hand strikes lose 3 points of base damage, never going below 0. For example, 10
      // becomes 7 and 2 becomes 0.
      base = Math.max(0, base - 8 + 5);
    }
    // This is read before the hit and the post-hit calls run, so the sound check below uses the
    // state at the moment of the swing.
    var falling = class_9362.method_58659(owner);
    var damage = base + mace.method_58403(victim, base, source);
    // A rejected hit skips the post-hit effects, the sound and the swing, and reports false.
    if (!victim.method_64397(level, source, damage)) {
      return false;
    }
    mace.method_7873(stack, victim, owner);
    mace.method_59978(stack, victim, owner);
    if (!falling) {
      // These two mob types use the vanilla sound; every other mob uses the mod's.
      owner.method_5783(owner instanceof class_1593 || owner instanceof class_1551
          ? class_3417.field_49785
          : UUSounds.MACE_ATTACK, 1, 1);
    }
    owner.method_6104(hand);
    return true;
  }
}
