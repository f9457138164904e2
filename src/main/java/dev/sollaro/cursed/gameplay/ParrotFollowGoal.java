/*
 * Picks a nearby player for a bird and flies the bird toward a point beside or above that player
 * each tick. The static allowed and target checks are shared by the start and continue checks. The
 * chosen player is held in the player field between calls and cleared on stop. A parrot aims just
 * beside the player, while any other bird aims 17 blocks above the higher of the player and the
 * surface, kept below the world top. The goal gives way while a grounded player returned by
 * method_35057 is within 5 blocks of a parrot for which method_6181 holds.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.battle.BattleRules;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1453;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/**
 * Flies a parrot toward a nearby visible player: parrots hover just beside the
 * player, other birds keep high above them.
 */
public final class ParrotFollowGoal extends class_1352 {
    public static final double RANGE = 48.0;
    private final class_1453 bird;
    private class_1657 player;

    public ParrotFollowGoal(class_1453 bird) {
        this.bird = bird;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    /**
     * Parrots need only a living player for whom method_7325 is false, while other birds also need
     * method_68878 false and BattleRules.canDamage to pass.
     */
    public static boolean allowed(class_1453 bird, class_1657 player) {
        return player.method_5805()
                && !player.method_7325()
                && (ParrotGameplay.isParrot(bird)
                || (!player.method_68878() && BattleRules.canDamage(bird, player)));
    }

    public static class_1657 target(class_1453 bird) {
        // Returns null off the server level, while method_24345 holds, or once the bird already
        // has a target.
        if (!(bird.method_73183() instanceof class_3218 level) || bird.method_24345() || bird.method_5968() != null)
            return null;
        return level.method_8604(bird.method_23317(), bird.method_23318(), bird.method_23321(), RANGE,
                e -> e instanceof class_1657 player && allowed(bird, player) && bird.method_6057(player));
    }

    private boolean shoulderOpportunity() {
        return ParrotGameplay.isParrot(bird)
                && bird.method_6181()
                && bird.method_35057() == player
                && player.method_24828()
                && bird.method_5858(player) < 25.0D;
    }

    @Override
    public boolean method_6264() {
        player = target(bird);
        // Declines to start during a shoulder opportunity, leaving the parrot free near its
        // player.
        return player != null && !shoulderOpportunity();
    }

    @Override
    public boolean method_6266() {
        // Re-checks everything each time, and the squared-distance limit is 48 × 48 = 2304.
        return player != null
                && bird.method_5968() == null
                && allowed(bird, player)
                && !bird.method_24345()
                && !shoulderOpportunity()
                && bird.method_5858(player) < RANGE * RANGE;
    }

    @Override
    public void method_6268() {
        bird.method_5988().method_6226(player, 30.0F, 30.0F);
        class_243 waypoint;
        if (ParrotGameplay.isParrot(bird)) {
            waypoint = player.method_73189().method_1031(1.5, 1.8, 1.5);
        } else {
            double surface = bird.method_73183()
                    .method_8624(class_2902.class_2903.field_13203, player.method_31477(), player.method_31479());
            // For example, a player at y 64 over a surface of 70 gives max(81, 87) = 87.
            double y = Math.max(player.method_23318() + 17.0, surface + 17.0);
            waypoint = new class_243(player.method_23317(), Math.min(bird.method_73183().method_31600() - 2, y),
                    player.method_23321());
        }
        // Navigation is cleared so only the move control steers, and no new move target is set
        // within one block.
        bird.method_5942().method_6340();
        if (bird.method_73189().method_1025(waypoint) > 1.0)
            bird.method_5962().method_6239(waypoint.field_1352, waypoint.field_1351, waypoint.field_1350, 1.2D);
    }

    @Override
    public void method_6270() {
        bird.method_5942().method_6340();
        player = null;
    }

    @Override
    public boolean method_38846() {
        return true;
    }
}
