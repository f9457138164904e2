/*
 * Drives the local player's keys, view angles and HeroClient requests on every client tick so the
 * player fights the selected target without help. The FLAME role uses melee strafing, bow shots
 * and carts, and the JADEN role uses riptide launches and mace dives. tick is the single entry
 * point: it clears the key flags, handles the sneak and lock keys, then passes control to assist
 * in mode 1, to recover while healing, or to flame or jaden. Those call the shared helpers walk,
 * look, aligned and the aim solvers. All state is static and carries between ticks through
 * clock-stamped cooldowns, the phase and the aim point, which other code reads through the public
 * getters.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.potion.WemmbuGroundNavigator;
import dev.sollaro.cursed.potion.WemmbuPotionClient;
import dev.sollaro.cursed.potion.WemmbuTargets;
import dev.sollaro.cursed.story.StoryLayout;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10185;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1701;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class HeroPilot {
    /**
     * Written by whichever branch steered this tick; inside this class cartBow requires BOW and
     * recover reads it to tell a pearl throw from a retreat.
     */
    @Environment(EnvType.CLIENT)
    public enum Phase {IDLE, DUEL, STRAFE, RAIL, WITHDRAW, BOW, CHARGE, CLIMB, DIVE, RECOVER, PEARL, HEAL}

    public static Phase phase = Phase.IDLE;
    private static boolean running;
    private static boolean forward;
    private static boolean back;
    private static boolean left;
    private static boolean right;
    private static boolean jump;
    private static boolean sprint;
    // Set while the sneak key hands control back to the player; only the lock
    // key or reset() clears it again.
    private static boolean suspended;
    /**
     * True only on ticks where an aim point was just computed; tick clears it first, so
     * trackTarget reports the current tick alone.
     */
    private static boolean track;
    /**
     * Riptide dive state: flight starts when a riptide is sent, dive once high enough, descending
     * once the dive falls faster than 0.1. All three are cleared together on a new target, on
     * landing or on a rebound.
     */
    private static boolean jadenFlight;
    private static boolean jadenDive;
    private static boolean jadenDescending;
    /**
     * Tick counter that every cooldown and periodic action is measured against; reset returns it
     * to 0.
     */
    private static int clock;
    /**
     * Target id seen on the previous tick; -1 means none, so the first real target always counts
     * as a change.
     */
    private static int lastTarget = -1;
    /**
     * Tick stamps of the last charge, riptide, pearl, water and cart requests. Starting at -100
     * lets each action fire on the first ticks: at clock 0 the gap is already 100, which meets
     * even the pearl's 100-tick wait.
     */
    private static int chargeAt = -100;
    private static int riptideAt = -100;
    private static int pearlAt = -100;
    private static int waterAt = -100;
    private static int cartAt = -100;
    /**
     * Tick and position of the last stuck check in walk.
     */
    private static int stuckAt;
    /**
     * Strafe direction, +1 for left and -1 for right; flipped on collisions, every 40 duel ticks
     * and when stuck.
     */
    private static int side = 1;
    /**
     * Nearby hostile mob count, rescanned at most every 5 ticks (pressureAt marks the next scan)
     * to avoid an entity query each tick.
     */
    private static int pressureAt;
    private static int pressure;
    private static class_243 stuck = class_243.field_1353;
    /**
     * Latest aim point, exposed by aim() and also read by flameCart's alignment check after
     * cartAim writes it.
     */
    private static class_243 aim = class_243.field_1353;

    public static boolean running() {
        return running;
    }

    /**
     * True only for a FLAME cart shot in mode 1: phase must be BOW, nothing suspended or paused,
     * and at most 18 ticks since the last bow request, e.g. a shot at clock 100 keeps it true
     * through clock 118.
     */
    public static boolean cartBow() {
        if (suspended || HeroClient.paused || HeroClient.role != HeroRole.FLAME
            || HeroClient.mode != 1 || phase != Phase.BOW || clock - chargeAt > 18)
            return false;
        return true;
    }

    public static boolean trackTarget() {
        return track;
    }

    public static class_243 aim() {
        return aim;
    }

    /**
     * Packs this tick's key flags; the sixth flag is always false, so the pilot never presses that
     * key.
     */
    public static class_10185 input() {
        return new class_10185(forward, back, left, right, jump, false, sprint);
    }

    /**
     * Left minus right and forward minus back form an axis pair. A diagonal such as left plus
     * forward gives (1, 1); method_35587 of that exceeds one, so method_35581 rescales it instead
     * of letting the diagonal outrun a single key.
     */
    public static class_241 movement() {
        class_241 value = new class_241((left ? 1 : 0) - (right ? 1 : 0), (forward ? 1 : 0) - (back ? 1 : 0));
        return value.method_35587() > 1 ? value.method_35581() : value;
    }

    /**
     * Clears dive flags, cooldown stamps and the navigator so a new session starts idle with no
     * stale route.
     */
    public static void reset() {
        jadenDescending = false;
        jadenDive = false;
        jadenFlight = false;
        track = false;
        suspended = false;
        forward = back = left = right = jump = sprint = running = false;
        clock = pressure = pressureAt = 0;
        lastTarget = -1;
        cartAt = waterAt = pearlAt = riptideAt = chargeAt = -100;
        phase = Phase.IDLE;
        WemmbuGroundNavigator.reset();
    }

    /**
     * Order matters. Keys are cleared first so every early return leaves nothing held. The sneak
     * check precedes the lock key, so holding sneak always wins. The clutch check runs before the
     * role logic so a dangerous fall is handled even in assist mode.
     */
    public static void tick(class_310 mc) {
        clock++;
        track = forward = back = left = right = jump = sprint = running = false;
        class_746 p = mc.field_1724;
        // Nothing is driven without a player, a world, a role and the ready flag, while
        // method_7325 holds, or while any screen is open.
        if (p == null || mc.field_1687 == null || HeroClient.role == null || !HeroClient.ready
            || p.method_7325() || mc.field_1755 != null) return;
        if (mc.field_1690.field_1832.method_1434()) {
            // PAUSE goes out only on the first suspended tick, not on every tick the key stays
            // down.
            if (!suspended) HeroClient.send(HeroControl.PAUSE, -1);
            suspended = true;
            return;
        }
        // The loop drains every queued lock press; each one resumes control and selects whatever
        // the player is pointing at.
        while (WemmbuPotionClient.LOCK.method_1436()) {
            suspended = false;
            HeroClient.send(HeroControl.RESUME, -1);
            class_1309 t = pointed(mc);
            if (t != null) HeroClient.send(HeroControl.SELECT, t.method_5628());
        }
        if (suspended || HeroClient.paused) return;
        if (HeroClient.role == HeroRole.JADEN && clutchNeeded(mc)) {
            // Falling onto hard ground: strike the target if the dive can still
            // finish on it, otherwise clutch with water.
            class_1297 entity = HeroClient.mode == 2
                ? mc.field_1687.method_8469(HeroClient.target) : pointed(mc);
            // With no live entity, nothing is selected and finishingDive returns false on null, so
            // landing runs.
            class_1309 lastChance = entity instanceof class_1309 l && l.method_5805() ? l : null;
            if (lastChance != null) {
                HeroClient.send(HeroControl.SELECT, lastChance.method_5628());
                HeroClient.send(HeroControl.MACE, lastChance.method_5628());
            }
            // A dive that can still land on the target keeps its course; otherwise landing takes
            // over and the tick ends.
            if (!finishingDive(mc, lastChance)) {
                landing(mc);
                return;
            }
        }
        if (HeroClient.mode == 1) {
            assist(mc);
            return;
        }
        if (HeroClient.role != HeroRole.FLAME && HeroClient.role != HeroRole.JADEN) return;
        running = true;
        class_1297 targetEntity = mc.field_1687.method_8469(HeroClient.target);
        class_1309 t = targetEntity instanceof class_1309 l && l.method_5805() ? l : null;
        // Steering goal: the live target's box centre, or HeroClient.targetPosition once the
        // entity is gone or dead.
        class_243 at = t == null ? HeroClient.targetPosition : t.method_5829().method_1005();

        // An existing FLAME cart comes before the fight; flameCart returns false when its line of
        // fire is blocked, and normal combat then continues.
        if (HeroClient.role == HeroRole.FLAME && !HeroClient.recovering) {
            class_1297 c = mc.field_1687.method_8469(HeroClient.cart);
            if (c instanceof class_1701 cart && !cart.method_31481() && flameCart(mc, cart, true))
                return;
        }
        // Without a target, it presses jump, sprint and forward toward a point 5 up and 4 ahead
        // when method_5799 holds, and otherwise calls landing once field_6017 passes 4 in the air.
        if (HeroClient.target < 0) {
            phase = Phase.IDLE;
            if (p.method_5799()) {
                jump = sprint = forward = true;
                look(mc, p.method_73189().method_1031(0, 5, 4), 12, 12);
            } else if (!p.method_24828() && p.field_6017 > 4) {
                landing(mc);
            }
            return;
        }
        // On a target change the stuck timer restarts, dive state clears and the strafe side
        // follows the id's parity: id 6 strafes left, id 7 right.
        if (lastTarget != HeroClient.target) {
            lastTarget = HeroClient.target;
            stuckAt = clock;
            stuck = p.method_73189();
            side = (HeroClient.target & 1) == 0 ? 1 : -1;
            jadenFlight = jadenDive = jadenDescending = false;
        }
        // Healing overrides combat: recovering, or using field_8463 from the main hand, hands the
        // tick to recover.
        if (HeroClient.recovering || (HeroClient.using && p.method_6047().method_31574(class_1802.field_8463))) {
            recover(mc, at);
            return;
        }
        if (HeroClient.role == HeroRole.FLAME) flame(mc, t, at);
        else jaden(mc, t, at);
    }

    /**
     * Prefers the crosshair entity when it is a live other entity. Otherwise it scans every live
     * entity in the box swept 64 blocks along the view, grown by 1. It keeps the one whose
     * WemmbuTargets.ray hit is nearest the eye and that passes method_6057. Distances are compared
     * squared, so no roots are taken, and null comes back when nothing qualifies.
     */
    private static class_1309 pointed(class_310 mc) {
        if (mc.field_1692 instanceof class_1309 l && l != mc.field_1724 && l.method_5805()) return l;
        class_243 from = mc.field_1724.method_33571();
        class_243 end = from.method_1019(mc.field_1724.method_5720().method_1021(64));
        class_1309 best = null;
        double distance = Double.MAX_VALUE;
        for (class_1309 e : mc.field_1687.method_8390(class_1309.class,
            mc.field_1724.method_5829().method_18804(mc.field_1724.method_5720().method_1021(64)).method_1014(1),
            e -> e != mc.field_1724 && e.method_5805())) {
            Optional<class_243> hit = WemmbuTargets.ray(e, from, end);
            if (hit.isPresent() && from.method_1025(hit.get()) < distance
                && mc.field_1724.method_6057(e)) {
                best = e;
                distance = from.method_1025(hit.get());
            }
        }
        return best;
    }

    /**
     * Mode 1 leaves movement to the player and only issues requests; roles without the tiered flag
     * get nothing. A standing cart is serviced first in non-aggressive mode, which aims and fires
     * but never moves the player.
     */
    private static void assist(class_310 mc) {
        if (!HeroClient.role.tiered) return;
        class_746 p = mc.field_1724;
        if (HeroClient.role == HeroRole.FLAME && mc.field_1687.method_8469(HeroClient.cart) instanceof class_1701 cart
            && !cart.method_31481() && flameCart(mc, cart, false))
            return;
        // No request is made while method_6115 holds, so an item in use is not interrupted.
        if (p.method_6115()) return;
        class_1309 target = pointed(mc);
        if (target == null) return;
        // A cart needs the player standing and holding the field_1904 key with field_8069 or
        // field_8129 in hand. The target must be 5 to 15 blocks away (squared 25 to 225), and 6
        // ticks must have passed since the last cart.
        if (HeroClient.role == HeroRole.FLAME && p.method_24828() && mc.field_1690.field_1904.method_1434()
            && (p.method_6047().method_31574(class_1802.field_8069)
            || p.method_6047().method_31574(class_1802.field_8129))
            && p.method_5858(target) >= 25 && p.method_5858(target) <= 225
            && clock - cartAt >= 6) {
            HeroClient.send(HeroControl.SELECT, target.method_5628());
            HeroClient.send(HeroControl.CART, -1);
            cartAt = clock;
            phase = Phase.RAIL;
            return;
        }
        // Reselection runs on every fourth tick only. FLAME attacks within 4 blocks (squared 16);
        // JADEN requests a mace hit when falling faster than 0.1 with over 1.5 of fall. Both act
        // on even ticks only.
        if (clock % 4 == 0 && target.method_5628() != HeroClient.target)
            HeroClient.send(HeroControl.SELECT, target.method_5628());
        if (HeroClient.role == HeroRole.FLAME && p.method_5858(target) < 16 && clock % 2 == 0)
            HeroClient.send(HeroControl.ATTACK, target.method_5628());
        if (HeroClient.role == HeroRole.JADEN && p.field_6017 > 1.5 && p.method_18798().field_1351 < -0.1
            && clock % 2 == 0)
            HeroClient.send(HeroControl.MACE, target.method_5628());
    }

    /**
     * Tries, in order, an ongoing bow draw, a cart placement, a long-range shot and finally a
     * close duel. aim leads the target by two ticks of its velocity.
     */
    private static void flame(class_310 mc, class_1309 t, class_243 at) {
        class_746 p = mc.field_1724;
        double d = p.method_73189().method_1022(at);
        aim = at.method_1019(HeroClient.targetVelocity.method_1021(2));
        track = true;
        if (HeroClient.using && p.method_6047().method_31574(class_1802.field_8102)) {
            phase = Phase.BOW;
            bowAim(mc, aim);
            return;
        }
        if (clock >= pressureAt) {
            pressureAt = clock + 5;
            pressure = mc.field_1687.method_8390(class_1308.class, p.method_5829().method_1014(8),
                m -> m.method_5805() && !m.method_5722(p)
                    && (m.method_5628() == HeroClient.target
                    || m instanceof FactionSoldier || m instanceof class_1588)).size();
        }
        // Places a cart only when none exists, the player is standing, the target is 2 to 12 away
        // and 4 ticks have passed. The target must also be past 4.5 or two or more mobs must be
        // pressing; a target at 3 blocks therefore needs pressure 2.
        if (!(mc.field_1687.method_8469(HeroClient.cart) instanceof class_1701)
            && d > 2 && d < 12 && p.method_24828() && clock - cartAt >= 4
            && (d > 4.5 || pressure >= 2)) {
            HeroClient.send(HeroControl.CART, -1);
            cartAt = clock;
            phase = Phase.RAIL;
            look(mc, aim, 24, 19);
            return;
        }
        // Far away, or well above or below, with a clear line: shoot instead of closing in.
        boolean separated = (Math.abs(at.field_1351 - p.method_23318()) > 3 && d > 6)
            || d > 26;
        if (separated && t != null && p.method_6057(t)) {
            phase = Phase.BOW;
            bowAim(mc, aim);
            // Shoots at most every 30 ticks and only once the view is within about 16 degrees of
            // the aim (dot product above .96).
            if (clock - chargeAt > 30 && aligned(p, aim, .96)) {
                HeroClient.send(HeroControl.BOW, t.method_5628());
                chargeAt = clock;
            }
            forward = sprint = true;
            return;
        }
        phase = Phase.DUEL;
        // When the target is out of sight or beyond 4.2 blocks, the navigator closes in at a
        // sprint.
        if ((t != null && !p.method_6057(t)) || d > 4.2) {
            walk(mc, at, true);
            return;
        }
        look(mc, aim, 24, 19);
        // Keeps a distance band: forward past 2.65, back under 2.05, no forward or back input in
        // between.
        forward = d > 2.65;
        back = d < 2.05;
        sprint = forward;
        if (clock % 40 == 0) side = -side;
        left = side > 0;
        right = side < 0;
        // On field_5976 the strafe flips and a jump is tried while standing.
        if (p.field_5976) {
            side = -side;
            jump = p.method_24828();
        }
        // Jump attacks need under 3.8 blocks, fewer than two nearby mobs and method_7261(.5f)
        // above .65.
        if (p.method_24828() && d < 3.8 && pressure < 2 && p.method_7261(.5f) > .65f)
            jump = true;
        if (clock % 2 == 0 && d < 4)
            HeroClient.send(HeroControl.ATTACK, HeroClient.target);
    }

    /**
     * Returns true when it claimed this tick to shoot the cart. It returns false when a live
     * entity's box, grown by .15, crosses the segment from the eye to a point 0.42 above the cart
     * while nothing is being drawn. Aggressive mode also strafes and retargets.
     */
    private static boolean flameCart(class_310 mc, class_1701 cart, boolean aggressive) {
        class_746 p = mc.field_1724;
        double d = p.method_73189().method_1022(cart.method_73189());
        class_243 from = p.method_33571();
        class_243 point = cart.method_73189().method_1031(0, .42, 0);
        List<class_1309> blockers = mc.field_1687.method_8390(class_1309.class,
            new class_238(from, point).method_1014(.2),
            e -> e != p && e.method_5805() && e.method_5829().method_1014(.15).method_992(from, point).isPresent());
        if (!blockers.isEmpty() && !HeroClient.using && !p.method_6115()) {
            if (aggressive) {
                // Something stands in the line of fire: focus the nearest hostile blocker.
                class_1309 blocker = blockers.stream()
                    .filter(e -> !e.method_5722(p) && (!(e instanceof FactionSoldier s) || !s.friendly(p)))
                    .min(Comparator.comparingDouble(p::method_5858)).orElse(null);
                if (blocker != null && blocker.method_5628() != HeroClient.target)
                    HeroClient.send(HeroControl.SELECT, blocker.method_5628());
            }
            return false;
        }
        phase = Phase.BOW;
        cartAim(mc, cart);
        if (aggressive) {
            // Backs away while closer than 6 blocks.
            back = d < 6;
            left = side > 0;
            right = side < 0;
            if (p.field_5976) {
                side = -side;
                jump = p.method_24828();
            }
        }
        // Minimum distance to the cart before firing at it.
        double clearance = aggressive ? 3.5 : 2.5;
        // Fires only at 3.5 blocks or more in aggressive mode and 2.5 otherwise, at least 16 ticks
        // after the last shot, and with the view within about 10 degrees (dot above .985) of the
        // cart aim.
        if (d >= clearance && !HeroClient.using && !p.method_6115()
            && clock - chargeAt >= 16 && aligned(p, aim, .985)) {
            HeroClient.send(HeroControl.BOW, cart.method_5628());
            chargeAt = clock;
        }
        return true;
    }

    private static void cartAim(class_310 mc, class_1701 cart) {
        // Ballistic aim for a half-drawn arrow, leading for the player's own
        // horizontal motion.
        class_746 p = mc.field_1724;
        class_243 point = cart.method_73189().method_1031(0, .42, 0);
        double dx = point.field_1352 - p.method_33571().field_1352;
        double dz = point.field_1350 - p.method_33571().field_1350;
        double r = Math.sqrt(dx * dx + dz * dz);
        double draw = 0.5;
        // Half draw: (0.25 + 1) / 3 ≈ 0.417, capped at 1, times 3 gives a launch speed of 1.25 per
        // tick.
        double speed = Math.min(1, (draw * draw + 2 * draw) / 3) * 3;
        // r / speed approximates the flight time in ticks; the target point moves back by the
        // player's horizontal velocity over that time.
        point = point.method_1020(p.method_18798().method_18805(1, 0, 1).method_1021(r / speed));
        dx = point.field_1352 - p.method_33571().field_1352;
        dz = point.field_1350 - p.method_33571().field_1350;
        r = Math.sqrt(dx * dx + dz * dz);
        double dy = point.field_1351 - p.method_33571().field_1351;
        double g = 0.05;
        double v2 = speed * speed;
        // Solves for the lower launch height under gravity .05. For r = 10 and dy = 0, the
        // determinant is 1.5625² − .05·(.05·100) ≈ 2.19, so rise ≈ (1.5625 − 1.48) / .05 ≈ 1.64
        // blocks.
        double determinant = v2 * v2 - g * (g * r * r + 2 * dy * v2);
        // Out of range (determinant not positive), it aims level with the point instead.
        double rise = determinant > 0 ? (v2 - Math.sqrt(determinant)) / g : dy;
        aim = new class_243(point.field_1352, p.method_33571().field_1351 + rise + .04, point.field_1350);
        look(mc, aim, 32, 25);
        track = true;
    }

    /**
     * Works through JADEN in order: crawl escape, grounded melee in the two listed worlds, an
     * ongoing charge, a riptide launch, ground water, then airborne steering as climb or dive.
     */
    private static void jaden(class_310 mc, class_1309 t, class_243 at) {
        class_746 p = mc.field_1724;
        double height = p.method_23318() - at.field_1351;
        double flat = p.method_73189().method_1020(at).method_37267();
        double vy = p.method_18798().field_1351;
        // Landing clears the dive state, but only 20 ticks after a riptide, so the launch tick
        // cannot undo it.
        if ((p.method_24828() || p.method_5799()) && clock - riptideAt > 20)
            jadenFlight = jadenDive = jadenDescending = false;
        if (jadenDive && vy < -.1) jadenDescending = true;
        // A rebound faster than .35 upward with under 1 of fall after descending ends the dive.
        if (jadenDive && jadenDescending && vy > .35 && p.field_6017 < 1)
            jadenFlight = jadenDive = jadenDescending = false;
        if (WemmbuGroundNavigator.crawling(p)) {
            walk(mc, at, false);
            return;
        } else if (p.method_24828() && (mc.field_1687.method_27983() == class_1937.field_25180
            || mc.field_1687.method_27983() == StoryLayout.UNDERWORLD)) {
            look(mc, at, 22, 18);
            if (flat < 3.4) {
                if (clock % 2 == 0) HeroClient.send(HeroControl.ATTACK, HeroClient.target);
                jump = true;
            } else {
                walk(mc, at, true);
            }
            return;
        }
        if (HeroClient.using && p.method_6047().method_31574(class_1802.field_8547)) {
            phase = Phase.CHARGE;
            class_243 launch = jadenLaunch(p, at);
            look(mc, launch, 24, 22);
            return;
        }
        // Ticks to fall `height` from vertical speed vy under gravity .08, from .04t² − vy·t −
        // height = 0. For vy 0 and height 25: sqrt(0.16·25) = 2, and 2 / .08 = 25 ticks. The
        // result is clamped to 1..40.
        double impact = Math.clamp(
            (vy + Math.sqrt(vy * vy + .16 * Math.max(0, height))) / .08, 1, 40);
        // Leads the target by at most 24 ticks; miss measures how far the player's current drift
        // over impact ticks lands from that point.
        class_243 intercept = at.method_1019(HeroClient.targetVelocity.method_18805(1, 0, 1)
            .method_1021(Math.min(impact, 24)));
        double miss = intercept.method_1020(p.method_73189()
            .method_1019(p.method_18798().method_18805(1, 0, 1).method_1021(impact))).method_37267();
        // Height needed before diving, e.g. flat 20 gives 23, flat 0 gives 22, and any flat of 80
        // or more caps at 32.
        double strikeHeight = Math.clamp(20 + flat * .15, 22, 32);
        boolean reposition = flat > 8 && miss > 8;
        // Dives once high enough unless a repositioning is due (over 8 away and predicted to miss
        // by over 8); past strikeHeight + 32 it dives regardless.
        if (jadenFlight && !jadenDive && (height >= strikeHeight && !reposition
            || height > strikeHeight + 32))
            jadenDive = true;
        // Launches again while method_5721 holds and it is not yet flying, is too low or must
        // reposition. It fires only 2 ticks apart and within about 14 degrees (dot above .97).
        if (!jadenDive && p.method_5721() && (!jadenFlight || height < strikeHeight || reposition)) {
            class_243 launch = jadenLaunch(p, at);
            phase = Phase.CHARGE;
            look(mc, launch, 24, 22);
            if (clock - riptideAt >= 2 && aligned(p, launch, .97)) {
                HeroClient.send(HeroControl.RIPTIDE, -1);
                riptideAt = clock;
                jadenFlight = true;
            }
            return;
        }
        if (p.method_24828()) {
            // Without method_5721 but with field_8705 in slot 3, it looks down and sends WATER
            // once pitch passes 60, at most every 24 ticks, to make riptide usable.
            if (!p.method_5721() && p.method_31548().method_5438(3).method_31574(class_1802.field_8705)) {
                phase = Phase.CHARGE;
                look(mc, p.method_73189().method_1031(0, -3, .1), 25, 24);
                if (p.method_36455() > 60 && clock - waterAt > 24) {
                    HeroClient.send(HeroControl.WATER, -1);
                    waterAt = clock;
                }
                return;
            }
            if (flat < 3.4) {
                look(mc, at, 22, 20);
                if (clock % 2 == 0) HeroClient.send(HeroControl.ATTACK, HeroClient.target);
                jump = true;
            } else walk(mc, at, true);
            return;
        }
        aim = intercept;
        track = true;
        look(mc, aim, 28, 24);
        jadenSteer(p, aim, impact);
        if (vy > .1) {
            phase = Phase.CLIMB;
            return;
        }
        phase = Phase.DIVE;
        // Requests the mace on even ticks within 7 flat and under 20 height after more than 1.5 of
        // fall.
        if (flat < 7 && height < 20 && p.field_6017 > 1.5 && clock % 2 == 0)
            HeroClient.send(HeroControl.MACE, HeroClient.target);
        if (clutchNeeded(mc) && !finishingDive(mc, t)) landing(mc);
    }

    /**
     * The goal is 14 ticks ahead of the target. The wanted per-tick velocity is a thirtieth of the
     * horizontal gap, capped at 1.2. It is corrected by 0.9 of the current velocity and capped at
     * 1.3. rise = sqrt(9 − |horizontal|²) makes the look offset 3 long; the 1.3 cap keeps 9 − 1.69
     * positive.
     */
    private static class_243 jadenLaunch(class_746 p, class_243 at) {
        // Look point for a launch toward where the target will be, correcting
        // for the player's current horizontal velocity.
        class_243 goal = at.method_1019(HeroClient.targetVelocity.method_18805(1, 0, 1).method_1021(14));
        class_243 desired = goal.method_1020(p.method_73189()).method_18805(1, 0, 1).method_1021(1 / 30.0);
        if (desired.method_1033() > 1.2) desired = desired.method_1029().method_1021(1.2);
        class_243 horizontal = desired.method_1020(p.method_18798().method_18805(.9, 0, .9));
        if (horizontal.method_1033() > 1.3) horizontal = horizontal.method_1029().method_1021(1.3);
        double rise = Math.sqrt(9 - horizontal.method_1027());
        return p.method_33571().method_1031(horizontal.field_1352, rise, horizontal.field_1350);
    }

    /**
     * Wants to cover the horizontal gap in max(5, time) ticks, capped at .35 per tick. The error
     * against 0.98 of the current velocity is projected onto the facing and leftward axes, and
     * each axis presses its key past a .025 dead zone.
     */
    private static void jadenSteer(class_746 p, class_243 goal, double time) {
        class_243 delta = goal.method_1020(p.method_73189()).method_18805(1, 0, 1);
        class_243 desired = delta.method_1021(1 / Math.max(5, time));
        if (desired.method_1033() > .35) desired = desired.method_1029().method_1021(.35);
        class_243 error = desired.method_1020(p.method_18798().method_18805(.98, 0, .98));
        class_243 facing = p.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 leftward = new class_243(facing.field_1350, 0, -facing.field_1352);
        double longitudinal = error.method_1026(facing);
        double lateral = error.method_1026(leftward);
        forward = longitudinal > .025;
        back = longitudinal < -.025;
        left = lateral > .025;
        right = lateral < -.025;
        sprint = false;
    }

    /**
     * Accepts the dive when the player is 1.25 to 11 above the target and both positions,
     * extrapolated 2 ticks, differ by under 2.6 (compared squared). Outside mode 2 the view must
     * also be within about 26 degrees (dot above .9) of the target's centre.
     */
    private static boolean finishingDive(class_310 mc, class_1309 t) {
        if (t == null) return false;
        class_746 p = mc.field_1724;
        double height = p.method_23318() - t.method_23318();
        class_243 offset = t.method_73189()
            .method_1019(t.method_18798().method_18805(2, 0, 2))
            .method_1020(p.method_73189().method_1019(p.method_18798().method_18805(2, 0, 2)));
        return height > 1.25 && height < 11 && offset.method_37268() < 2.6 * 2.6
            // In mode 2 no facing check is needed.
            && (HeroClient.mode == 2
            || aligned(p, t.method_5829().method_1005(), .9));
    }

    private static void recover(class_310 mc, class_243 enemy) {
        class_746 p = mc.field_1724;
        phase = Phase.HEAL;
        if (HeroClient.using && p.method_6047().method_31574(class_1802.field_8463)
            && !p.method_6115()) p.method_6019(class_1268.field_5808);
        // The flee direction points horizontally away from the enemy; when the two stand stacked
        // it falls back to +Z.
        class_243 away = p.method_73189().method_1020(enemy).method_18805(1, 0, 1).method_1029();
        if (away.method_1027() < .1) away = new class_243(0, 0, 1);
        // Every 100 ticks at most, it looks for ground 20 blocks away and throws at a point 3
        // above it once within about 14 degrees.
        if (clock - pearlAt >= 100 && !p.method_6115()) {
            class_243 landing = safePearlGround(mc, p.method_73189().method_1019(away.method_1021(20)));
            if (landing != null) {
                phase = Phase.PEARL;
                class_243 launch = landing.method_1031(0, 3, 0);
                look(mc, launch, 28, 18);
                if (aligned(p, launch, .97)) {
                    HeroClient.send(HeroControl.PEARL, -1);
                    pearlAt = clock;
                }
            }
        }
        // Without a pearl this tick, it sprints toward a point 12 blocks along the flee direction.
        if (phase != Phase.PEARL) {
            class_243 route = p.method_73189().method_1019(away.method_1021(12));
            look(mc, route.method_1031(0, 1.6, 0), 18, 12);
            forward = sprint = true;
        }
        if (p.field_5976) jump = p.method_24828();
    }

    /**
     * Searches squares of half-width 0 to 3 around the goal column, starting from the player's
     * block height. Columns rejected by method_22340 are skipped. The first block with an
     * upward-solid floor, no fluid and two clear blocks wins, else null.
     */
    private static class_243 safePearlGround(class_310 mc, class_243 goal) {
        for (int r = 0; r <= 3; r++) for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
            class_2338 column = new class_2338(class_3532.method_15357(goal.field_1352) + dx,
                mc.field_1724.method_31478(), class_3532.method_15357(goal.field_1350) + dz);
            if (!mc.field_1687.method_22340(column)) continue;
            // First standable spot in this column, from 4 above to 12 below.
            for (int dy = 4; dy >= -12; dy--) {
                class_2338 block = column.method_10069(0, dy, 0);
                if (mc.field_1687.method_8320(block.method_10074())
                    .method_26206(mc.field_1687, block.method_10074(), class_2350.field_11036)
                    && mc.field_1687.method_8316(block).method_15769()
                    && mc.field_1687.method_22347(block) && mc.field_1687.method_22347(block.method_10084()))
                    return class_243.method_24955(block);
            }
        }
        return null;
    }

    /**
     * Only a fall of 3 or more, descending faster than .3, with field_8705 in slot 3 and outside
     * field_25180 qualifies.
     */
    private static boolean clutchNeeded(class_310 mc) {
        class_746 p = mc.field_1724;
        if (p.method_24828() || p.method_5799()
            || p.field_6017 < 3 || p.method_18798().field_1351 > -.3
            || !p.method_31548().method_5438(3).method_31574(class_1802.field_8705)
            || mc.field_1687.method_27983() == class_1937.field_25180) return false;
        // Look further ahead the faster the fall.
        double preview = Math.clamp(-p.method_18798().field_1351 * 3.5 + 4, 6, 14);
        return mc.field_1687.method_17742(new class_3959(p.method_33571(), p.method_33571()
            .method_1031(0, -preview, 0), class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, p)).method_17783() == class_239.class_240.field_1332;
    }

    /**
     * Sets RECOVER for every role, but only JADEN acts, by placing water below before impact.
     */
    private static void landing(class_310 mc) {
        class_746 p = mc.field_1724;
        phase = Phase.RECOVER;
        if (HeroClient.role == HeroRole.JADEN) {
            class_3965 floor = mc.field_1687.method_17742(new class_3959(p.method_33571(),
                p.method_33571().method_1031(0, -4.5, 0), class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, p));
            boolean near = floor.method_17783() == class_239.class_240.field_1332;
            // The .001 offset keeps the yaw defined while looking straight down; near the floor
            // the pitch may turn 180 per tick, so it snaps at once.
            look(mc, p.method_73189().method_1031(0, -5, .001), 24, near ? 180 : 35);
            // Fires once pitch passes 65, at most every 2 ticks. Any ongoing use stops first, the
            // value from method_67532 goes out with PREPARE_WATER, then slot 3 is chosen and used
            // with the main hand.
            if (near && p.method_36455() > 65 && clock - waterAt >= 2
                && p.method_31548().method_5438(3).method_31574(class_1802.field_8705)) {
                if (p.method_6115()) p.method_6021();
                HeroClient.send(HeroControl.PREPARE_WATER,
                    p.method_31548().method_67532());
                p.method_31548().method_61496(3);
                mc.field_1761.method_2919(p, class_1268.field_5808);
                waterAt = clock;
            }
        }
    }

    /**
     * Follows the navigator's next waypoint, or its escape point while crawling, falling back to
     * the goal itself. It jumps when the waypoint is over .3 above the feet or on field_5976.
     */
    private static void walk(class_310 mc, class_243 goal, boolean fast) {
        class_746 p = mc.field_1724;
        class_243 next = WemmbuGroundNavigator.crawling(p)
            ? WemmbuGroundNavigator.escape(p, clock)
            : WemmbuGroundNavigator.next(p, goal, clock);
        if (next == null) next = goal;
        look(mc, next.method_1031(0, p.method_5751(), 0), 20, 14);
        forward = true;
        sprint = fast;
        jump = p.method_24828() && (next.field_1351 > p.method_23318() + .3 || p.field_5976);
        if (p.method_24828()) {
            // Stop and strafe instead of walking off a drop deeper than four blocks.
            boolean supportedNext = false;
            class_243 ahead = p.method_73189().method_1019(next.method_1020(p.method_73189())
                .method_18805(1, 0, 1).method_1029().method_1021(.95));
            // Probes up to four blocks below a point .95 ahead; any non-empty collision shape
            // counts as support.
            for (int dy = 0; dy <= 3; dy++) {
                class_2338 at = class_2338.method_49638(ahead).method_10087(dy + 1);
                if (!mc.field_1687.method_8320(at).method_26220(mc.field_1687, at).method_1110()) {
                    supportedNext = true;
                    break;
                }
            }
            if (!supportedNext) {
                jump = false;
                sprint = false;
                forward = false;
                left = side > 0;
                right = side < 0;
            }
        }
        // Every 30 ticks, a move under .5 flat since the last check flips the strafe side and
        // jumps.
        if (clock - stuckAt >= 30) {
            if (p.method_73189().method_1020(stuck).method_37267() < .5) {
                side = -side;
                left = side > 0;
                right = side < 0;
                jump = p.method_24828();
            }
            stuck = p.method_73189();
            stuckAt = clock;
        }
    }

    /**
     * Lifts the aim by d² · .003, capped at 5: 20 blocks gives 1.2, and the cap applies past about
     * 41 blocks.
     */
    private static void bowAim(class_310 mc, class_243 point) {
        double d = mc.field_1724.method_33571().method_1022(point);
        aim = point.method_1031(0, Math.min(5, d * d * .003), 0);
        look(mc, aim, 24, 18);
        track = true;
    }

    /**
     * Dot of the view vector with the unit direction to the point; for a unit view vector, .96
     * means within about 16 degrees.
     */
    private static boolean aligned(class_746 p, class_243 point, double threshold) {
        return p.method_5720().method_1026(point.method_1020(p.method_33571()).method_1029()) > threshold;
    }

    /**
     * Turns toward the point by at most yawSpeed and pitchSpeed degrees per tick. The yaw
     * difference is wrapped first so the turn takes the short way round. The resulting yaw is then
     * passed to method_5847.
     */
    private static void look(class_310 mc, class_243 point, float yawSpeed, float pitchSpeed) {
        class_746 p = mc.field_1724;
        class_243 delta = point.method_1020(p.method_33571());
        float yaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
        float pitch = (float) -Math.toDegrees(Math.atan2(delta.field_1351, delta.method_37267()));
        p.method_36456(p.method_36454()
            + class_3532.method_15363(class_3532.method_15393(yaw - p.method_36454()), -yawSpeed, yawSpeed));
        p.method_36457(p.method_36455() + class_3532.method_15363(pitch - p.method_36455(), -pitchSpeed, pitchSpeed));
        p.method_5847(p.method_36454());
    }

    private HeroPilot() {
    }
}
