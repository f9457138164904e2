// Stand-in for the game's class class_1657 (the game is not served): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;

    /**
     * The players' entity type, registered as the game registers its own types (the mod names no id for it);
     * a player stands as tall and wide as the mod's own humanoid soldier.
     */
    private static final class_1299<class_1657> TYPE = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60656("player"), class_1299.class_1300.<class_1657>method_5903((type, world) -> null, null)
                    .method_17687(0.6F, 1.8F).method_5905(null));

    public class_1657(class_1937 world, GameProfile profile) {
        super(TYPE, world);
        this.profile = profile;
    }
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean spectator;
    private boolean creative;
    private final java.util.Map<class_3445<?>, Integer> stats = new java.util.HashMap<>();
    public final class_1703 field_7498 = new class_1703();
    public class_1703 field_7512 = field_7498;

    public PlayerInventory method_31548() {
        return inventory;
    }

    /** The main hand is the selected hotbar slot. */
    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_5438(inventory.method_67532()) : super.method_6118(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_5447(inventory.method_67532(), stack);
        else super.method_5673(slot, stack);
    }

    public boolean method_7325() {
        return spectator;
    }

    public boolean method_68878() {
        return creative;
    }

    /** No attack cooldown is kept here, so it always reads as recharged. */
    public float method_7261(float tickDelta) {
        return 1.0F;
    }

    public float method_75194(float tickDelta) {
        return method_7261(tickDelta);
    }

    /** The game's melee damage rules are not rebuilt here. */
    public void method_7324(class_1297 target) {
    }

    /** Dropped stacks are not turned into item entities here. */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        return null;
    }

    /** Messages are not shown anywhere here. */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** The first block met looking from the eyes along the view, up to maxDistance (fluids are not tested). */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_33571();
        return method_73183().method_17742(new class_3959(eye, eye.method_1019(method_5720().method_1021(maxDistance)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
    }

    /** The game's per-slot item status is not kept here. */
    public void method_20235(class_1792 item, class_1304 slot) {
    }

    public void method_7259(class_3445<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** The player's fishing hook while one is out, else null. */
    public class_1536 field_7513;
}
