// Stand-in for the game's class class_1802 (the game is not served): called members only.
package net.minecraft;

import java.util.List;

/**
 * The game's items, registered under their ids in class_7923.field_41178 when the registries are
 * created (class_7923 starts this class first). An item the mod names by a field gets the id its
 * use in the mod shows (the gear slot it fills, what the code calls it); where the code does not
 * tell which item it is, its id is named after its field.
 */
public class class_1802 {
    public static final class_1792 field_8058 = item("diamond_chestplate");

    public static final class_1792 field_8069 = item("tnt_minecart");

    public static final class_1792 field_8087 = item("field_8087");

    public static final class_1792 field_8102 = item("bow");

    public static final class_1792 field_8107 = item("arrow");

    public static final class_1792 field_8129 = register("rail", new class_1747(new class_1792.class_1793()));

    public static final class_1792 field_8137 = item("field_8137");

    public static final class_1792 field_8150 = item("field_8150");

    public static final class_1792 field_8162 = item("air");

    public static final class_1792 field_8176 = item("field_8176");

    public static final class_1792 field_8204 = item("field_8204");

    public static final class_1792 field_8251 = item("compass");

    public static final class_1792 field_8255 = item("shield");

    public static final class_1792 field_8279 = item("apple");

    public static final class_1792 field_8285 = item("diamond_boots");

    public static final class_1792 field_8288 = item("totem_of_undying");

    public static final class_1792 field_8348 = item("diamond_leggings");

    public static final class_1792 field_8367 = item("field_8367");

    public static final class_1792 field_8378 = item("fishing_rod");

    public static final class_1792 field_8429 = item("field_8429");

    public static final class_1792 field_8436 = item("splash_potion");

    public static final class_1792 field_8463 = item("golden_apple");

    public static final class_1792 field_8523 = item("field_8523");

    public static final class_1792 field_8543 = item("snowball");

    public static final class_1792 field_8547 = item("trident");

    public static final class_1792 field_8550 = item("bucket");

    public static final class_1792 field_8574 = item("potion");

    public static final class_1792 field_8577 = item("field_8577");

    public static final class_1792 field_8598 = item("enchanted_book");

    public static final class_1792 field_8634 = item("ender_pearl");

    public static final class_1792 field_8639 = register("firework_rocket", new class_1781(new class_1792.class_1793()));

    public static final class_1792 field_8678 = item("field_8678");

    public static final class_1792 field_8687 = item("emerald");

    public static final class_1792 field_8705 = item("water_bucket");

    public static final class_1792 field_8803 = item("egg");

    public static final class_1792 field_8805 = item("diamond_helmet");

    public static final class_1792 field_8833 = item("elytra");

    public static final class_1792 field_8873 = item("field_8873");

    public static final class_1792 field_8884 = item("flint_and_steel");

    public static final class_1792 field_8895 = item("field_8895");

    public static final class_1792 field_22022 = item("netherite_sword");

    public static final class_1792 field_22025 = item("netherite_axe");

    public static final class_1792 field_22027 = item("netherite_helmet");

    public static final class_1792 field_22028 = item("netherite_chestplate");

    public static final class_1792 field_22029 = item("netherite_leggings");

    public static final class_1792 field_22030 = item("netherite_boots");

    public static final class_1792 field_27070 = item("spyglass");

    public static final class_1792 field_47831 = item("wolf_armor");

    public static final class_1792 field_49814 = register("mace", new class_9362(new class_1792.class_1793()));

    public static final class_1792 field_61344 = item("field_61344");

    /** Items the mod names only by their ids: the Golden City's gear and the echo actors' gear. */
    static {
        for (String id : List.of("diamond_sword", "diamond_axe", "diamond_pickaxe", "diamond_shovel", "netherite_pickaxe",
                "netherite_shovel", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "iron_sword", "iron_axe",
                "leather_helmet", "leather_chestplate", "leather_leggings", "leather_boots", "chainmail_helmet",
                "chainmail_chestplate", "chainmail_leggings", "chainmail_boots", "golden_helmet", "golden_chestplate",
                "golden_leggings", "golden_boots", "golden_sword", "wind_charge")) {
            item(id);
        }
        register("torch", new class_1747(new class_1792.class_1793()));
        register("cobblestone", new class_1747(new class_1792.class_1793()));
    }

    /** Starts this class: registers its items. */
    static void bootstrap() {
    }

    private static class_1792 item(String id) {
        return register(id, new class_1792(new class_1792.class_1793()));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
