package dev.sollaro.cursed.gameplay;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1453;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/** Maps parrot variants to characters and hands plain parrots their spyglass. */
public final class ParrotGameplay {
  /** Marks birds handed a spyglass, so only that one is taken back later. */
  public static final String SPYGLASS_TAG = "uu_cursed.parrot_spyglass";

  public enum Character {PARROT, WEMMBU, THEO}

  private ParrotGameplay() {
  }

  public static Character character(class_1453.class_7989 variant) {
    // Two variants map to Wemmbu and one to Theo. Every other variant is a plain parrot.
    return switch (variant) {
      case field_41551, field_41553 -> Character.WEMMBU;
      case field_41554 -> Character.THEO;
      default -> Character.PARROT;
    };
  }

  public static boolean isParrot(class_1453 parrot) {
    return character(parrot.method_6584()) == Character.PARROT;
  }

  public static void register() {
    // Apply the spyglass rules to every parrot loaded on the server.
    ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
      if (entity instanceof class_1453 parrot) {
        initialize(parrot);
      }
    });
  }

  /** Parrot: spyglass in hand. Wemmbu/Theo: a previously granted spyglass is taken away. */
  public static void initialize(class_1453 parrot) {
    if (parrot.method_73183().method_8608()) {
      return;
    }
    if (isParrot(parrot)) {
      // A spyglass already in hand is kept rather than swapped for a new stack.
      if (!parrot.method_6047().method_31574(class_1802.field_27070)) {
        parrot.method_5673(class_1304.field_6173, new class_1799(class_1802.field_27070));
      }
      // The tag is set even when the spyglass was already held, so a later variant change still
      // takes it back.
      parrot.method_5780(SPYGLASS_TAG);
      parrot.method_5946(class_1304.field_6173, 1);
    } else if (parrot.method_5752().contains(SPYGLASS_TAG)) {
      // Only a spyglass is removed; any other item in hand stays. The tag is dropped either way.
      if (parrot.method_6047().method_31574(class_1802.field_27070)) {
        parrot.method_5673(class_1304.field_6173, class_1799.field_8037);
      }
      parrot.method_5738(SPYGLASS_TAG);
    }
  }
}
