/*
 * Registers two blocks in the uu_cursed namespace, each built from another block's settings.
 * Calling register first initializes the class, which creates both blocks, and then registers the
 * cannon blueprint. A block copied from field_10316 is built as a class_2465, so it has the axis
 * property that portal sets.
 */
package dev.sollaro.cursed.story;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** The story's own blocks, each copying the settings of a vanilla block; the portal copy keeps an axis. */
public final class StoryBlocks {
    /**
     * One key is put into the settings and also used for registration.
     */
    private static class_2248 block(String name, class_2248 copy) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254,
                class_2960.method_60654("uu_cursed:" + name));
        class_4970.class_2251 props = class_4970.class_2251.method_9630(copy).method_63500(key);
        return class_2378.method_39197(class_7923.field_41175, key,
                copy == class_2246.field_10316 ? new class_2465(props) : new class_2248(props));
    }

    public static final class_2248 SOUL_PORTAL = block("soul_portal", class_2246.field_10316);
    public static final class_2248 CANNON_CHARGE = block("cannon_charge", class_2246.field_10375);

    /**
     * Returns the default state with its axis set.
     */
    public static class_2680 portal(class_2350.class_2351 axis) {
        return SOUL_PORTAL.method_9564().method_11657(class_2465.field_11459, axis);
    }

    public static void register() {
        PearlCannonBlueprint.register();
    }

    private StoryBlocks() {}
}
