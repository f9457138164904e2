/*
 * A goal for a mob that finds the nearest item entity passing onWood, moves to it, and on reaching
 * it takes one unit of its stack into the class_1304.field_6173 slot. method_6264 picks the target
 * and stores it in the target field. method_6266 re-checks that target, and method_6268 steers
 * toward it and makes the pickup. method_6270 clears the target and calls method_6340 on the mob's
 * method_5942. Only a class_1493 whose method_24345 is false, or a class_1299.field_6069 mob
 * accepted by SlimeCharacters.isWifies, can qualify, and only while its method_6047 stack is
 * empty.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.mixin.SlimeMoveControlAccess;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1493;
import net.minecraft.class_1542;
import net.minecraft.class_1621;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3481;
import net.minecraft.class_3532;

public final class PressurePlateSpyglassGoal extends class_1352 {
    private final class_1308 mob;
    private class_1542 target;

    public PressurePlateSpyglassGoal(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    /**
     * The two species branches sit inside one parenthesised group, so the alive and empty-stack
     * checks gate either branch.
     */
    private boolean ready() {
        return mob.method_5805()
                && mob.method_6047().method_7960()
                && (mob instanceof class_1493 wolf && !wolf.method_24345()
                || mob.method_5864() == class_1299.field_6069 && SlimeCharacters.isWifies(mob.method_5667()));
    }

    /**
     * Static so it can serve as the entity filter in method_6264. An item passes only if all five
     * checks hold, the last being that the block state at its own position is in the
     * class_3481.field_15477 tag.
     */
    public static boolean onWood(class_1542 item) {
        return item.method_5805()
                && item.method_6983().method_31574(class_1802.field_27070)
                && !item.method_6977()
                && item.method_24828()
                && item.method_73183().method_8320(item.method_24515()).method_26164(class_3481.field_15477);
    }

    @Override
    public boolean method_6264() {
        if (!ready()) return false;
        // The search box is the mob's box grown by 24 horizontally and 8 vertically on each side.
        // Of the matching items, the one with the smallest method_5858 value wins; with no
        // matches, orElse leaves target null and the goal does not start.
        target = mob.method_73183().method_8390(class_1542.class,
                        mob.method_5829().method_1009(24, 8, 24),
                        PressurePlateSpyglassGoal::onWood)
                .stream()
                .min(Comparator.comparingDouble(mob::method_5858))
                .orElse(null);
        return target != null;
    }

    @Override
    public boolean method_6266() {
        // 1024 is 32 squared and is compared against the same method_5858 used to rank candidates,
        // so an item just inside the 24-wide search box is not dropped at once.
        return ready() && target != null && onWood(target) && mob.method_5858(target) < 1024;
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6270() {
        target = null;
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        // Re-running method_6266 here means an item that stopped qualifying since the last tick is
        // neither chased nor taken.
        if (target == null || !method_6266()) return;
        mob.method_5988().method_6226(target, 30, 30);
        // Slimes steer through their own move control instead of navigation
        if (mob instanceof class_1621) {
            double dx = target.method_23317() - mob.method_23317();
            double dz = target.method_23321() - mob.method_23321();
            SlimeMoveControlAccess control = (SlimeMoveControlAccess) mob.method_5962();
            // The method_15349 result on the z and x offsets is scaled by 180/PI into degrees and
            // shifted by -90. It is then handed to the cast move control, with speed 1.15 matching
            // the navigation branch.
            control.uuCursedDirection((float) (class_3532.method_15349(dz, dx) * 180 / Math.PI) - 90, false);
            control.uuCursedMovement(1.15);
        } else {
            mob.method_5942().method_6335(target, 1.15);
        }

        // Reach grows with method_17681: a value of 0.6 gives 0.8, so the squared distance must be
        // at most 0.64 and the vertical gap at most 1.
        double reach = mob.method_17681() * 0.5 + 0.5;
        if (mob.method_5858(target) > reach * reach || Math.abs(mob.method_23318() - target.method_23318()) > 1) return;
        Challenges.spyglass(mob, target);

        // The one-count copy is taken before method_7934 shrinks the ground stack. If that empties
        // the stack, the entity is removed; otherwise method_6979 is called with the reduced
        // stack.
        class_1799 held = target.method_6983().method_46651(1);
        mob.method_5673(class_1304.field_6173, held);
        mob.method_5946(class_1304.field_6173, 1);
        mob.method_6103(target, 1);
        target.method_6983().method_7934(1);
        if (target.method_6983().method_7960()) target.method_31472();
        else target.method_6979(target.method_6983());
        mob.method_5942().method_6340();
        // With target null, the next method_6266 call returns false, so the goal ends after a
        // single pickup.
        target = null;
    }
}
