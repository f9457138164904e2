/*
 * Builds client-side meshes for several characters. human starts from class_572.method_32011 with
 * class_5605.field_27715 and adds fixed left_arm and left_leg parts. lomedy and godOfWar build on
 * that result, while clownPierce starts from class_4840.method_62055 instead. Each edits or scales
 * its mesh and bakes it into a 64x64 class_5607.
 */
package dev.sollaro.cursed.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4840;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_9953;

@Environment(EnvType.CLIENT)
public final class HumanCharacterModels {
    private HumanCharacterModels() {
    }

    /**
     * Returns the unbaked mesh so callers can keep adding or replacing parts before baking.
     */
    public static class_5609 human() {
        var mesh = class_572.method_32011(class_5605.field_27715, 0.0F);
        class_5610 root = mesh.method_32111();
        // left_arm uses UV 32,48 and left_leg uses UV 16,48; both are 4 wide and 12 tall, pivoted
        // at 5,2,0 and 1.9,12,0.
        root.method_32117(
                "left_arm",
                class_5606.method_32108().method_32101(32, 48).method_32097(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                class_5603.method_32090(5.0F, 2.0F, 0.0F)
        );
        root.method_32117(
                "left_leg",
                class_5606.method_32108().method_32101(16, 48).method_32097(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                class_5603.method_32090(1.9F, 12.0F, 0.0F)
        );
        return mesh;
    }

    public static class_5607 lomedy() {
        var mesh = human();
        var root = mesh.method_32111();
        var head = root.method_32116("head");
        // method_62142 is called on the name before method_32117 adds a new part with that name,
        // so the new hat is empty and can carry hat_rim.
        head.method_62142("hat");
        var hat = head.method_32117("hat", class_5606.method_32108(), class_5603.field_27701);
        hat.method_32117("hat_rim", class_5606.method_32108(), class_5603.field_27701);
        // nose, jacket and arms are added with empty builders, so they hold no cubes; only arms
        // gets a non-default pivot, 0,4,-4.
        head.method_32117("nose", class_5606.method_32108(), class_5603.field_27701);
        root.method_32116("body").method_32117("jacket", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("arms", class_5606.method_32108(), class_5603.method_32090(0.0F, 4.0F, -4.0F));
        return class_5607.method_32110(mesh, 64, 64);
    }

    public static class_5607 godOfWar() {
        // Bakes the plain human mesh first, then applies class_9953.scaling(1.2F) to the baked
        // definition.
        return class_5607.method_32110(human(), 64, 64)
                .method_62137(class_9953.scaling(1.2F));
    }

    public static class_5607 clownPierce() {
        var mesh = class_4840.method_62055(class_5605.field_27715);
        var root = mesh.method_32111();
        // The head is dropped and rebuilt as a single 8x8x8 cube at UV 0,0 spanning y -8 to 0,
        // with empty left_ear and right_ear children.
        root.method_62142("head");
        var head = root.method_32117(
                "head",
                class_5606.method_32108().method_32101(0, 0).method_32097(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                class_5603.field_27701
        );
        head.method_32117("left_ear", class_5606.method_32108(), class_5603.field_27701);
        head.method_32117("right_ear", class_5606.method_32108(), class_5603.field_27701);
        return class_5607.method_32110(mesh, 64, 64);
    }
}
