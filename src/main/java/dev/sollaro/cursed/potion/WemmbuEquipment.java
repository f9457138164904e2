/*
 * Inventory helpers for a server player: finding elytra, item field_49814 and chest armor in the
 * 36 main slots, swapping items into the chest slot, and selecting a hotbar slot. Changes end with
 * sync, which calls method_5431 on the inventory and method_7623 on the handlers. batch counts
 * nesting so sync does nothing inside it and runs once when the outermost batch ends.
 */
package dev.sollaro.cursed.potion;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_2735;
import net.minecraft.class_3222;
import net.minecraft.class_9701;

public final class WemmbuEquipment {
  public static void batch(
      class_3222 player,
      Runnable change
  ) {
    // batches is a single static counter, so a nested batch for another player defers that
    // player's sync too. Only the player passed to the outermost call gets synced.
    batches++;
    try {
      change.run();
    } finally {
      // finally restores the counter even when change throws, so later syncs are not stuck
      // suppressed.
      if (--batches == 0) sync(player);
    }
  }

  public static boolean armor(class_1799 stack) {
    return stack.method_31574(class_1802.field_22028)
        || stack.method_31574(class_1802.field_8058)
        || stack.method_31574(class_1802.field_8523)
        || stack.method_31574(class_1802.field_61344)
        || stack.method_31574(class_1802.field_8873)
        || stack.method_31574(class_1802.field_8678)
        || stack.method_31574(class_1802.field_8577);
  }

  public static int find(
      class_3222 player,
      Predicate<class_1799> test
  ) {
    // Scans slots 0 to 35 in order and returns the first match, or -1 when none matches.
    for (int slot = 0; slot < 36; slot++) {
      if (test.test(player.method_31548().method_5438(slot))) return slot;
    }
    return -1;
  }

  public static boolean elytra(class_1799 stack) {
    // method_7919 must be below method_7936 minus 1, so an elytra one point from that limit is
    // rejected.
    return stack.method_31574(class_1802.field_8833)
        && stack.method_7919() < stack.method_7936() - 1;
  }

  /**
   * Each of the three needs is met either by what is worn or held now, or by a matching stack in
   * the main slots.
   */
  public static boolean ready(class_3222 player) {
    return (elytra(player.method_6118(class_1304.field_6174))
            || find(player, WemmbuEquipment::elytra) >= 0)
        && (player.method_6047().method_31574(class_1802.field_49814)
            || find(
                player,
                stack -> stack.method_31574(class_1802.field_49814)
            ) >= 0)
        && (armor(player.method_6118(class_1304.field_6174))
            || find(player, WemmbuEquipment::armor) >= 0);
  }

  public static void chestSwap(class_3222 player, int bag) {
    if (bag < 0) return;
    class_1799 old = player.method_6118(class_1304.field_6174);
    // Unless method_68878 holds, a chest item with enchantment field_51656 stays put and nothing
    // is swapped.
    if (!player.method_68878()
        && class_1890.method_60142(old, class_9701.field_51656)) return;
    class_1799 next = player.method_31548().method_5438(bag);
    // The bag stack is read before the chest slot is overwritten, and the old chest item goes back
    // into the bag slot, so the two trade places.
    player.method_5673(class_1304.field_6174, next);
    player.method_31548().method_5447(bag, old);
    sync(player);
  }

  public static boolean flight(class_3222 player) {
    if (elytra(player.method_6118(class_1304.field_6174))) return true;
    int bag = find(player, WemmbuEquipment::elytra);
    if (bag < 0) return false;
    chestSwap(player, bag);
    return elytra(player.method_6118(class_1304.field_6174));
  }

  public static boolean chestplate(class_3222 player) {
    if (armor(player.method_6118(class_1304.field_6174))) return true;
    int bag = find(player, WemmbuEquipment::armor);
    if (bag < 0) return false;
    chestSwap(player, bag);
    // The swap can be refused by the enchantment check, so the chest slot is checked again before
    // reporting success.
    if (!armor(player.method_6118(class_1304.field_6174))) return false;
    player.method_66281();
    return true;
  }

  public static void select(class_3222 player, int slot) {
    // Reselecting the current slot does nothing, so no packet or sync is sent.
    if (player.method_31548().method_67532() == slot) return;
    player.method_31548().method_61496(slot);
    player.field_13987.method_14364(new class_2735(slot));
    sync(player);
  }

  public static void sync(class_3222 player) {
    if (batches > 0) return;
    player.method_31548().method_5431();
    player.field_7498.method_7623();
    if (player.field_7512 != player.field_7498) player.field_7512.method_7623();
  }

  private static int batches;

  private WemmbuEquipment() {}
}
