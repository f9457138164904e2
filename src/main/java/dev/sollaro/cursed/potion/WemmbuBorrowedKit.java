/*
 * Lends a player a temporary loadout while WemmbuPotions.mode is positive and takes it back when
 * the mode ends, the player dies or the kit is rebuilt. Every lent stack carries the player's UUID
 * under MARK, which is how own, release and blocksClick tell it apart from the player's own items.
 * maintain drives the cycle: begin records the hand, armor and off-hand stacks in originals and
 * equips borrowed ones, then supplies fills more slots group by group, recording each stack it
 * displaces. The action methods boost, heal, cannon, closeCombat, smash and flight change the
 * selected slot or swap the chest slot through chest. release deletes every marked stack and puts
 * the recorded originals back, and save and load carry the same state across a reload.
 */
package dev.sollaro.cursed.potion;

import dev.sollaro.cursed.hero.HeroKit;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.item.OrbitalCannonItem;
import dev.sollaro.cursed.item.UUItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_10216;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1701;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3902;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8054;
import net.minecraft.class_8056;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * One instance is attached to each player through WemmbuKitHolder and reached with get. Every int
 * slot field uses -1 to mean that no slot has been chosen. Every map records, per slot, the stack
 * that was there before the kit wrote to it.
 */
public final class WemmbuBorrowedKit {
    // Custom data key holding the UUID of the player a borrowed stack belongs to.
    private static final String MARK = "uu_wemmbu_loan";
    /**
     * The four armor equipment slots, in the order begin and the netherite pass walk them. armor
     * maps the last one, field_6166, through its default branch and gives it an extra enchantment.
     */
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
    /**
     * Keyed by equipment slot. field_6173 holds the stack that was at handSlot rather than an
     * equipment stack. release removes each entry as it restores it, so an entry that survives a
     * deferred release is restored on the next one.
     */
    private final Map<class_1304, class_1799> originals = new EnumMap<>(class_1304.class);
    /**
     * Hotbar index that was selected when begin ran. The main weapon goes here, and several
     * methods return the selection here. load clamps it to 0..8.
     */
    private int handSlot;
    /**
     * Holds whichever of the flight item and the chest armor is not being worn. chest swaps it
     * with the chest slot.
     */
    private int spareSlot = -1;
    private class_1799 spareOriginal = class_1799.field_8037;
    private int rocketSlot = -1;
    private class_1799 rocketOriginal = class_1799.field_8037;
    private boolean rocketsIssued;
    /**
     * Insertion order matters: readyRockets refills from the first entry still holding rockets.
     * save writes the keys as an array in this order.
     */
    private final Map<Integer, class_1799> reserveRocketOriginals = new LinkedHashMap<>();
    private boolean reserveRocketsIssued;
    private final Map<Integer, class_1799> weaponOriginals = new LinkedHashMap<>();
    private int breachSlot = -1;
    private int swordSlot = -1;
    private boolean combatSuppliesIssued;
    private final Map<Integer, class_1799> cannonOriginals = new LinkedHashMap<>();
    private int orbitalSlot = -1;
    private int drillSlot = -1;
    private boolean cannonsIssued;
    /**
     * These three are package-private and only saved and loaded here. They default to 0,
     * class_243.field_1353 and an empty string.
     */
    long cannonUntil;
    class_243 cannonCenter = class_243.field_1353;
    String cannonDimension = "";
    /**
     * World time from method_75260 before which restoreCannonHand leaves the selection on the
     * cannon slot.
     */
    private long cannonHandUntil;
    private int cannonReturnSlot = -1;
    /**
     * Left false after load, so the netherite upgrade pass runs again once per loaded kit.
     */
    private boolean armorChecked;
    /**
     * World time at which the selection leaves the rocket slot. 0 means no return is pending.
     */
    private long restoreRocketAt;
    /**
     * nextApple is the earliest time heal may start another apple. appleStarted and
     * appleStartedCount record when the last one started and how many apples were in the slot
     * then.
     */
    private long nextApple;
    private long appleStarted;
    private int appleStartedCount;
    private int appleSlot = -1;
    private class_1799 appleOriginal = class_1799.field_8037;
    private boolean totemsIssued;
    /**
     * Per-thread flag that is true only while protect re-applies the saved effect. It is exposed
     * through restoringTotem.
     */
    private static final ThreadLocal<Boolean> RESTORING_TOTEM = ThreadLocal.withInitial(() -> false);
    /**
     * Set by release when it leaves the kit attached because the player is still gliding. Most
     * methods return early while it is set, and maintain force-releases such a kit before building
     * a new one.
     */
    private boolean ending;
    /**
     * Once true, a re-chosen apple slot is filled only from owned apples already in the off hand,
     * never with a new stack of 64.
     */
    private boolean applesIssued;

    private WemmbuBorrowedKit() {
    }

    /**
     * For a server player, returns field_5814 after calling method_34252 on the player's menu in
     * two cases: the held stack is marked, or the player has a borrowed or hero kit and targets a
     * class_1531 or an entity of type field_62515. Otherwise returns field_5811.
     */
    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (player instanceof class_3222 p) {
                boolean hero = HeroKit.get(p) != null;
                // Exempts a FLAME-role hero holding field_8884 and targeting a class_1701 from the
                // marked-stack block. The armor-stand-type check below still applies to heroes.
                boolean cart = hero && HeroPotions.role(p) == HeroRole.FLAME
                        && entity instanceof class_1701 && p.method_5998(hand).method_31574(class_1802.field_8884);
                if ((temporary(p.method_5998(hand)) && !cart)
                        || ((get(p) != null || hero) && (entity instanceof class_1531 || entity.method_5864() == class_1299.field_62515))) {
                    p.field_7498.method_34252();
                    return class_1269.field_5814;
                }
            }
            return class_1269.field_5811;
        });
    }

    public static WemmbuBorrowedKit get(class_3222 p) {
        return ((WemmbuKitHolder) p).uuBorrowedKit();
    }

    /**
     * Matches a stack marked for any player, with no owner check. That is why blocksClick and give
     * treat another player's lent stacks like this player's.
     */
    public static boolean temporary(class_1799 stack) {
        class_9279 data = stack.method_58694(class_9334.field_49628);
        return data != null && data.method_57461().method_10545(MARK);
    }

    /**
     * Stricter than temporary: the MARK value must equal this player's UUID string. Stacks without
     * custom data, or marked for someone else, count as not owned.
     */
    private static boolean own(class_3222 p, class_1799 stack) {
        class_9279 data = stack.method_58694(class_9334.field_49628);
        return data != null && p.method_5667().toString().equals(data.method_57461().method_68564(MARK, ""));
    }

    /**
     * Order of checks: a dead player gets a forced release. In a positive mode nothing happens
     * until WemmbuControl reports the equipment is ready. An ending kit is force-released and
     * replaced, and supplies runs on every call because each of its steps guards itself.
     */
    public static void maintain(class_3222 p) {
        WemmbuBorrowedKit kit = get(p);
        if (!p.method_5805()) {
            release(p, true);
            return;
        }
        if (WemmbuPotions.mode(p) > 0) {
            if (!WemmbuControl.equipmentReady(p)) {
                return;
            }
            // An ending kit only exists because a release was deferred mid-glide. Forcing the
            // release here lets a new kit start cleanly from the player's own stacks.
            if (kit != null && kit.ending) {
                release(p, true);
                kit = null;
            }
            boolean fresh = kit == null;
            if (fresh) {
                begin(p);
            }
            get(p).supplies(p);
            get(p).restoreCannonHand(p);
            // Mode 2 returns the selection after rocket and apple use. Other modes only make sure
            // the rocket slot has been refilled from reserves.
            if (fresh && WemmbuPotions.mode(p) == 1) {
                get(p).flight(p);
            }
            if (WemmbuPotions.mode(p) == 2) {
                get(p).restoreRocketHand(p);
            } else {
                get(p).readyRockets(p);
            }
        } else if (kit != null) {
            // A non-forced release, which may leave the kit attached as ending while the player is
            // still gliding.
            release(p, false);
        }
    }

    /**
     * Records the hand, four armor and off-hand stacks before anything is overwritten, so release
     * can put every one of them back. The kit is attached before equipping, so get already sees it
     * when WemmbuEquipment.sync runs.
     */
    private static void begin(class_3222 p) {
        WemmbuBorrowedKit kit = new WemmbuBorrowedKit();
        kit.handSlot = p.method_31548().method_67532();
        kit.originals.put(class_1304.field_6173, p.method_31548().method_5438(kit.handSlot));
        for (class_1304 slot : ARMOR) {
            kit.originals.put(slot, p.method_6118(slot));
        }
        kit.originals.put(class_1304.field_6171, p.method_6079());
        ((WemmbuKitHolder) p).uuBorrowedKit(kit);
        p.method_31548().method_5447(kit.handSlot, kit.weapon(p, 0));
        for (class_1304 slot : ARMOR) {
            p.method_5673(slot, kit.armor(p, slot));
        }
        WemmbuEquipment.sync(p);
    }

    private void supplies(class_3222 p) {
        if (ending) {
            return;
        }
        // Prefers an empty hotbar slot from WemmbuEquipment.find. If there is none, or it is the
        // hand slot, it uses 8, or 7 when the hand is at 8. If the chest holds field_8833, the
        // spare gets the chest armor piece; otherwise it gets a field_8833 item.
        if (spareSlot < 0) {
            spareSlot = WemmbuEquipment.find(p, class_1799::method_7960);
            if (spareSlot < 0 || spareSlot == handSlot) {
                spareSlot = handSlot == 8 ? 7 : 8;
            }
            spareOriginal = p.method_31548().method_5438(spareSlot);
            p.method_31548().method_5447(spareSlot, p.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)
                    ? armor(p, class_1304.field_6174) : item(p, class_1802.field_8833, "Wemmbu"));
            WemmbuEquipment.sync(p);
        }
        // Covers a kit loaded from data that had no off-hand entry, before the totem step below
        // overwrites the off hand.
        if (!originals.containsKey(class_1304.field_6171)) {
            originals.put(class_1304.field_6171, p.method_6079());
        }
        if (!rocketsIssued) {
            // Scans the hotbar from 8 down to 0, skipping the hand and spare slots, and stops at
            // the first empty slot. If none is empty, the last slot scanned wins. Example: hand 0,
            // spare 8 and slots 1 to 7 full ends on slot 1, whose stack goes to rocketOriginal.
            for (int i = 8; i >= 0; i--) {
                if (i != handSlot && i != spareSlot) {
                    rocketSlot = i;
                    if (p.method_31548().method_5438(i).method_7960()) {
                        break;
                    }
                }
            }
            rocketOriginal = p.method_31548().method_5438(rocketSlot);
            class_1799 rockets = item(p, class_1802.field_8639, "Wemmbu");
            // Removes the field_49630 and field_49631 components that item set, plus field_49633.
            // The MARK data, lore and enchantment stay.
            rockets.method_57381(class_9334.field_49633);
            rockets.method_57381(class_9334.field_49630);
            rockets.method_57381(class_9334.field_49631);
            rockets.method_7939(64);
            p.method_31548().method_5447(rocketSlot, rockets);
            rocketsIssued = true;
            WemmbuEquipment.sync(p);
        }
        if (!reserveRocketsIssued) {
            // Each reserve slot is recorded before it is written, so the next reserveSlot call
            // skips it. Each reserve is built from the rocket slot's stack with 64 passed as its
            // count, unless that stack is not the player's rockets, in which case a new 64-stack
            // is made.
            for (int n = 0; n < 3; n++) {
                int slot = reserveSlot(p);
                reserveRocketOriginals.put(slot, p.method_31548().method_5438(slot));
                class_1799 rockets = p.method_31548().method_5438(rocketSlot).method_46651(64);
                if (!own(p, rockets) || !rockets.method_31574(class_1802.field_8639)) {
                    rockets = item(p, class_1802.field_8639, "Wemmbu");
                    rockets.method_57381(class_9334.field_49633);
                    rockets.method_57381(class_9334.field_49630);
                    rockets.method_57381(class_9334.field_49631);
                    rockets.method_7939(64);
                }
                p.method_31548().method_5447(slot, rockets);
            }
            reserveRocketsIssued = true;
            WemmbuEquipment.sync(p);
        }
        if (!combatSuppliesIssued) {
            // If the hand slot still holds an owned stack, it is replaced with a new weapon(0). A
            // foreign stack in that slot is left alone.
            if (own(p, p.method_31548().method_5438(handSlot))) {
                p.method_31548().method_5447(handSlot, weapon(p, 0));
            }
            // Each slot is entered in weaponOriginals before the next weaponSlot call, so breach
            // and sword always get different slots.
            breachSlot = weaponSlot(p);
            weaponOriginals.put(breachSlot, p.method_31548().method_5438(breachSlot));
            p.method_31548().method_5447(breachSlot, weapon(p, 1));
            swordSlot = weaponSlot(p);
            weaponOriginals.put(swordSlot, p.method_31548().method_5438(swordSlot));
            p.method_31548().method_5447(swordSlot, weapon(p, 2));
            combatSuppliesIssued = true;
            WemmbuEquipment.sync(p);
        }
        if (appleSlot < 0) {
            appleSlot = weaponSlot(p);
            appleOriginal = p.method_31548().method_5438(appleSlot);
            // Apples are issued only once per kit. After a re-chosen apple slot, only owned apples
            // sitting in the off hand are put there, and otherwise the slot is left empty.
            class_1799 apples = own(p, p.method_6079())
                    && p.method_6079().method_31574(class_1802.field_8463)
                    ? p.method_6079() : class_1799.field_8037;
            if (!applesIssued) {
                apples = consumable(p, class_1802.field_8463, 64);
                applesIssued = true;
            }
            p.method_31548().method_5447(appleSlot, apples);
            WemmbuEquipment.sync(p);
        }
        if (!totemsIssued) {
            // Writes straight into the off-hand equipment slot. The stack displaced there was
            // already recorded in originals, either by begin or by the step above.
            class_1799 totems = consumable(p, class_1802.field_8288, 10);
            totems.method_57379(class_9334.field_50071, 16);
            p.method_5673(class_1304.field_6171, totems);
            totemsIssued = true;
            WemmbuEquipment.sync(p);
        }
        if (!cannonsIssued) {
            // The orbital and drill stacks are 10 each, with field_50071 set to 16, in two more
            // slots from weaponSlot. Each slot is recorded before the next pick.
            orbitalSlot = weaponSlot(p);
            cannonOriginals.put(orbitalSlot, p.method_31548().method_5438(orbitalSlot));
            class_1799 orbital = consumable(p, UUItems.WEMMBU_ORBITAL_CANNON, 10);
            orbital.method_57379(class_9334.field_50071, 16);
            p.method_31548().method_5447(orbitalSlot, orbital);
            drillSlot = weaponSlot(p);
            cannonOriginals.put(drillSlot, p.method_31548().method_5438(drillSlot));
            class_1799 drill = consumable(p, UUItems.WEMMBU_BUNKER_BUSTER, 10);
            drill.method_57379(class_9334.field_50071, 16);
            p.method_31548().method_5447(drillSlot, drill);
            cannonsIssued = true;
            WemmbuEquipment.sync(p);
        }
        // Runs once per kit instance. It compares by reference because netherite returns the very
        // same stack when it changes nothing, so sync is only called if some piece was actually
        // replaced.
        if (!armorChecked) {
            boolean changed = false;
            for (class_1304 slot : ARMOR) {
                class_1799 old = p.method_6118(slot);
                class_1799 upgraded = netherite(p, old);
                if (old != upgraded) {
                    p.method_5673(slot, upgraded);
                    changed = true;
                }
            }
            if (spareSlot >= 0) {
                class_1799 old = p.method_31548().method_5438(spareSlot);
                class_1799 upgraded = netherite(p, old);
                if (old != upgraded) {
                    p.method_31548().method_5447(spareSlot, upgraded);
                    changed = true;
                }
            }
            armorChecked = true;
            if (changed) {
                WemmbuEquipment.sync(p);
            }
        }
    }

    /**
     * Maps four item types (field_8805, field_8058, field_8348, field_8285) to four others through
     * method_56701, keeping the count. Unowned or unmatched stacks come back as the same instance.
     */
    private class_1799 netherite(class_3222 p, class_1799 stack) {
        if (!own(p, stack)) {
            return stack;
        }
        class_1792 item = stack.method_31574(class_1802.field_8805) ? class_1802.field_22027
                : stack.method_31574(class_1802.field_8058) ? class_1802.field_22028
                : stack.method_31574(class_1802.field_8348) ? class_1802.field_22029
                : stack.method_31574(class_1802.field_8285) ? class_1802.field_22030 : null;
        return item == null ? stack : stack.method_56701(item, stack.method_7947());
    }

    /**
     * Makes two passes over hotbar slots 8 down to 0: first only empty slots, then any slot. It
     * skips every slot the kit has claimed. Example: hand 0, spare 8, rocket 7 and slot 6 empty
     * gives 6. It throws only when all nine slots are claimed.
     */
    private int weaponSlot(class_3222 p) {
        for (boolean empty : new boolean[] {true, false}) {
            for (int i = 8; i >= 0; i--) {
                if (i != handSlot && i != spareSlot && i != rocketSlot && i != appleSlot
                        && !reserveRocketOriginals.containsKey(i)
                        && !weaponOriginals.containsKey(i) && !cannonOriginals.containsKey(i)
                        && (!empty || p.method_31548().method_5438(i).method_7960())) {
                    return i;
                }
            }
        }
        throw new IllegalStateException("No hotbar slot available for Wemmbu weapons");
    }

    /**
     * (n + 9) % 36 visits slots 9..35 first and then 0..8, so reserves go into the main inventory
     * before the hotbar. Example: n = 27 gives slot 0. It has the same empty-first two-pass rule
     * and the same exclusions as weaponSlot.
     */
    private int reserveSlot(class_3222 p) {
        for (boolean empty : new boolean[] {true, false}) {
            for (int n = 0; n < 36; n++) {
                int slot = (n + 9) % 36;
                if (slot != handSlot && slot != spareSlot && slot != rocketSlot && slot != appleSlot
                        && !weaponOriginals.containsKey(slot)
                        && !cannonOriginals.containsKey(slot)
                        && !reserveRocketOriginals.containsKey(slot)
                        && (!empty || p.method_31548().method_5438(slot).method_7960())) {
                    return slot;
                }
            }
        }
        throw new IllegalStateException("No inventory slot available for Wemmbu rocket reserves");
    }

    /**
     * Needs an active glide, no apple being eaten and an assigned rocket slot. It selects the
     * rocket slot and uses the rocket item directly with the main hand, then schedules the return
     * to handSlot 4 later by method_75260 time. The boolean comes from the use result's
     * method_23665.
     */
    public boolean boost(class_3222 p) {
        if (ending || !p.method_6128() || healing(p) || rocketSlot < 0) {
            return false;
        }
        class_1799 rockets = readyRockets(p);
        if (!own(p, rockets) || !rockets.method_31574(class_1802.field_8639)) {
            return false;
        }
        WemmbuEquipment.select(p, rocketSlot);
        class_1269 result = rockets.method_7909().method_7836(p.method_51469(), p, class_1268.field_5808);
        restoreRocketAt = p.method_51469().method_75260() + 4;
        WemmbuEquipment.sync(p);
        return result.method_23665();
    }

    /**
     * The reserve moved into the rocket slot keeps its map entry, so release still restores that
     * reserve slot's original stack.
     */
    private class_1799 readyRockets(class_3222 p) {
        if (ending || rocketSlot < 0) {
            return class_1799.field_8037;
        }
        class_1799 rockets = p.method_31548().method_5438(rocketSlot);
        if (!rockets.method_7960()) {
            return rockets;
        }
        // Refill the rocket slot from the first reserve stack still held.
        for (int slot : reserveRocketOriginals.keySet()) {
            class_1799 reserve = p.method_31548().method_5438(slot);
            if (own(p, reserve) && reserve.method_31574(class_1802.field_8639)) {
                p.method_31548().method_5447(rocketSlot, reserve);
                p.method_31548().method_5447(slot, class_1799.field_8037);
                WemmbuEquipment.sync(p);
                return reserve;
            }
        }
        return rockets;
    }

    /**
     * Only reached in mode 2. Leaving the apple slot waits until eating stops. The rocket return
     * fires once, and the pending time is cleared even if the player had already switched away.
     */
    private void restoreRocketHand(class_3222 p) {
        if (appleSlot >= 0 && p.method_31548().method_67532() == appleSlot && !healing(p)) {
            WemmbuEquipment.select(p, handSlot);
        }
        if (restoreRocketAt > 0 && p.method_51469().method_75260() >= restoreRocketAt) {
            restoreRocketAt = 0;
            if (p.method_31548().method_67532() == rocketSlot) {
                WemmbuEquipment.select(p, handSlot);
            }
        }
    }

    /**
     * True only while the active item being used is one of this player's owned field_8463 stacks,
     * so eating the player's own copies does not count.
     */
    public boolean healing(class_3222 p) {
        return p.method_6115() && own(p, p.method_6030()) && p.method_6030().method_31574(class_1802.field_8463);
    }

    /**
     * Reads the apple slot three times. Anything other than the owner's field_8463 stack counts as
     * 0, which makes heal a no-op.
     */
    public int apples(class_3222 p) {
        return appleSlot < 0 ? 0
                : own(p, p.method_31548().method_5438(appleSlot))
                && p.method_31548().method_5438(appleSlot).method_31574(class_1802.field_8463)
                ? p.method_31548().method_5438(appleSlot).method_7947() : 0;
    }

    public void heal(class_3222 p) {
        heal(p, false);
    }

    /**
     * heal(p) uses the stricter threshold: it eats only when method_6032 is at most 12. Recovering
     * mode eats below 16. With effect field_5924 active it waits until method_6032 is 6 or less.
     * Each start sets a cooldown of 132.
     */
    public void heal(class_3222 p, boolean recovering) {
        long now = p.method_51469().method_75260();
        // An interrupted apple that was not eaten shortens the wait before the next try.
        if (appleStarted > 0 && !healing(p) && now > appleStarted + 2) {
            if (apples(p) >= appleStartedCount) {
                nextApple = Math.min(nextApple, now + 4);
            }
            appleStarted = 0;
        }
        if (ending || WemmbuControl.frozen(p) || !p.method_5805() || p.method_6115()
                || now < nextApple
                || (recovering ? p.method_6032() >= 16 : p.method_6032() > 12)
                || (p.method_6059(class_1294.field_5924) && p.method_6032() > 6)) {
            return;
        }
        if (apples(p) <= 0) {
            return;
        }
        // Clears any pending rocket-hand return so that restoreRocketHand does not switch away
        // from the apple slot mid-use.
        restoreRocketAt = 0;
        WemmbuEquipment.select(p, appleSlot);
        appleStarted = now;
        appleStartedCount = apples(p);
        p.method_6019(class_1268.field_5808);
        nextApple = now + 132;
        WemmbuEquipment.sync(p);
    }

    /**
     * Same component stripping as the rocket stacks. The caller may set more components on the
     * returned stack.
     */
    private class_1799 consumable(class_3222 p, class_1792 item, int count) {
        class_1799 stack = item(p, item, "Wemmbu");
        stack.method_57381(class_9334.field_49633);
        stack.method_57381(class_9334.field_49630);
        stack.method_57381(class_9334.field_49631);
        stack.method_7939(count);
        return stack;
    }

    /**
     * A missing or wrong stack resolves to the empty stack, so the count is 0 rather than a lookup
     * failure.
     */
    public int cannonCount(class_3222 p, boolean drill) {
        return cannonStack(p, drill).method_7947();
    }

    private class_1799 cannonStack(class_3222 p, boolean drill) {
        int slot = drill ? drillSlot : orbitalSlot;
        if (slot < 0) {
            return class_1799.field_8037;
        }
        class_1799 stack = p.method_31548().method_5438(slot);
        return own(p, stack) && stack.method_31574(drill ? UUItems.WEMMBU_BUNKER_BUSTER : UUItems.WEMMBU_ORBITAL_CANNON)
                ? stack : class_1799.field_8037;
    }

    /**
     * The cast to OrbitalCannonItem relies on cannonStack having found a matching stack in that
     * slot. On a class_9860 result, the hand stack is replaced when the result carries one, and
     * the selection returns to the previous slot after 5. Any other result reselects the previous
     * slot at once.
     */
    public boolean cannon(class_3222 p, boolean drill, class_243 center) {
        if (ending || healing(p) || cannonCount(p, drill) == 0) {
            return false;
        }
        int before = p.method_31548().method_67532();
        WemmbuEquipment.select(p, drill ? drillSlot : orbitalSlot);
        class_1269 result = ((OrbitalCannonItem) p.method_6047().method_7909())
                .fireAt(p.method_51469(), p, class_1268.field_5808, center);
        if (result instanceof class_1269.class_9860) {
            if (((class_1269.class_9860) result).method_61396() != null) {
                p.method_6122(class_1268.field_5808, ((class_1269.class_9860) result).method_61396());
            }
            cannonReturnSlot = before;
            cannonHandUntil = p.method_51469().method_75260() + 5;
            WemmbuEquipment.sync(p);
            return true;
        }
        WemmbuEquipment.select(p, before);
        return false;
    }

    /**
     * Once the time has passed, it reselects only if the player is still on a cannon slot. The
     * pending return is cleared either way.
     */
    private void restoreCannonHand(class_3222 p) {
        if (cannonReturnSlot < 0 || p.method_51469().method_75260() < cannonHandUntil) {
            return;
        }
        if (p.method_31548().method_67532() == orbitalSlot
                || p.method_31548().method_67532() == drillSlot) {
            WemmbuEquipment.select(p, cannonReturnSlot);
        }
        cannonReturnSlot = -1;
    }

    public static boolean restoringTotem() {
        return RESTORING_TOTEM.get();
    }

    /**
     * Hero kits are handled entirely by HeroKit. For a borrowed kit, the mode's effect is read
     * only when the used totem is this player's. A new class_1293 is built from it before
     * method_64201 runs, so the re-application is not lost when the totem clears effects.
     */
    public static void protect(class_10216 protection, class_1799 used, class_1309 entity) {
        if (entity instanceof class_3222 hp && HeroKit.get(hp) != null) {
            HeroKit.protect(protection, used, entity);
            return;
        }
        // The totem clears effects, so the potion effect is saved and re-applied afterwards.
        class_1293 effect = entity instanceof class_3222 p && get(p) != null && own(p, used)
                ? p.method_6112(WemmbuPotions.mode(p) == 2 ? WemmbuPotions.II : WemmbuPotions.I) : null;
        class_1293 saved = effect == null ? null : new class_1293(effect);
        protection.method_64201(used, entity);
        if (saved != null && entity.method_5805()) {
            try {
                RESTORING_TOTEM.set(true);
                entity.method_6092(saved);
            } finally {
                RESTORING_TOTEM.remove();
            }
        }
    }

    /**
     * Every lent stack comes from here. Custom data holds MARK set to the player's UUID, with a
     * literal name, field_49630 set to class_3902.field_17274, one translatable lore line and
     * field_9119 at level 3.
     */
    private class_1799 item(class_3222 p, class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        class_2487 tag = new class_2487();
        tag.method_10582(MARK, p.method_5667().toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        stack.method_57379(class_9334.field_49630, class_3902.field_17274);
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43471("item.uu_cursed.wemmbu_loan.tooltip"))));
        class_2378<class_1887> ench = p.method_56673().method_30530(class_7924.field_41265);
        stack.method_7978(ench.method_46747(class_1893.field_9119), 3);
        return stack;
    }

    /**
     * Kind 0, "Gambit", and kind 1, "Crucible", are field_49814 stacks. Any other kind gives
     * field_22022 named "Wemmbu". All kinds get field_9124 at 2 and field_9101 at 1, plus
     * enchantments specific to their branch.
     */
    private class_1799 weapon(class_3222 p, int kind) {
        class_1799 stack = item(p, kind == 2 ? class_1802.field_22022 : class_1802.field_49814,
                kind == 0 ? "Gambit" : kind == 1 ? "Crucible" : "Wemmbu");
        class_2378<class_1887> ench = p.method_56673().method_30530(class_7924.field_41265);
        stack.method_7978(ench.method_46747(class_1893.field_9124), 2);
        stack.method_7978(ench.method_46747(class_1893.field_9101), 1);
        if (kind == 0) {
            stack.method_7978(ench.method_46747(class_1893.field_50157), 5);
            stack.method_7978(ench.method_46747(class_1893.field_50159), 2);
        } else if (kind == 1) {
            stack.method_7978(ench.method_46747(class_1893.field_50158), 4);
        } else {
            stack.method_7978(ench.method_46747(class_1893.field_9118), 5);
            stack.method_7978(ench.method_46747(class_1893.field_9110), 3);
            stack.method_7978(ench.method_46747(class_1893.field_9115), 3);
            stack.method_7978(ench.method_46747(class_1893.field_9121), 2);
        }
        return stack;
    }

    /**
     * Head, chest and legs map to fixed items, and every other slot falls to field_22030. Only
     * field_6166 gets field_9129. The trim component uses the registry entries named netherite and
     * dune.
     */
    private class_1799 armor(class_3222 p, class_1304 slot) {
        class_1792 item = switch (slot) {
            case field_6169 -> class_1802.field_22027;
            case field_6174 -> class_1802.field_22028;
            case field_6172 -> class_1802.field_22029;
            default -> class_1802.field_22030;
        };
        class_1799 stack = item(p, item, "Wemmbu");
        class_2378<class_1887> ench = p.method_56673().method_30530(class_7924.field_41265);
        stack.method_7978(ench.method_46747(class_1893.field_9111), 4);
        if (slot == class_1304.field_6166) {
            stack.method_7978(ench.method_46747(class_1893.field_9129), 4);
        }
        class_2378<class_8054> mat = p.method_56673().method_30530(class_7924.field_42083);
        class_6880.class_6883<class_8054> material =
                mat.method_46747(class_5321.method_29179(class_7924.field_42083,
                        class_2960.method_60656("netherite")));
        class_2378<class_8056> patterns = p.method_56673().method_30530(class_7924.field_42082);
        class_6880.class_6883<class_8056> pattern =
                patterns.method_46747(class_5321.method_29179(class_7924.field_42082,
                        class_2960.method_60656("dune")));
        stack.method_57379(class_9334.field_49607, new class_8053(material, pattern));
        return stack;
    }

    /**
     * chest fails only if the spare slot holds no owned field_8833 item. In mode 2 the selection
     * also leaves the breach and sword slots for the hand slot.
     */
    public boolean flight(class_3222 p) {
        if (!chest(p, true)) {
            return false;
        }
        if (WemmbuPotions.mode(p) == 2 && (p.method_31548().method_67532() == breachSlot
                || p.method_31548().method_67532() == swordSlot)) {
            WemmbuEquipment.select(p, handSlot);
        }
        return true;
    }

    public boolean groundArmor(class_3222 p) {
        return chest(p, false);
    }

    /**
     * Fails unless the chest already holds owned armor or can be swapped to it. The chosen weapon
     * slot must still hold an owned stack.
     */
    public boolean closeCombat(class_3222 p, boolean breach) {
        if (ending || healing(p) || !chest(p, false)) {
            return false;
        }
        int slot = breach ? breachSlot : swordSlot;
        if (slot >= 0 && own(p, p.method_31548().method_5438(slot))) {
            WemmbuEquipment.select(p, slot);
            return true;
        }
        return false;
    }

    /**
     * The selection moves to the hand slot before the chest swap, so it stays there even when
     * chest returns false.
     */
    public boolean smash(class_3222 p) {
        if (ending || healing(p) || !own(p, p.method_31548().method_5438(handSlot))) {
            return false;
        }
        WemmbuEquipment.select(p, handSlot);
        return chest(p, false);
    }

    // Swaps the chest slot with the spare slot to switch between elytra and chestplate.
    private boolean chest(class_3222 p, boolean glide) {
        if (ending) {
            return false;
        }
        // Returns early without swapping when the wanted kind is already worn and owned.
        class_1799 old = p.method_6118(class_1304.field_6174);
        if (glide && own(p, old) && old.method_31574(class_1802.field_8833)) {
            return true;
        }
        if (!glide && own(p, old) && WemmbuEquipment.armor(old)) {
            return true;
        }
        // Makes sure the spare slot exists before it is read. With ending already excluded above,
        // supplies does its normal work here.
        supplies(p);
        class_1799 next = p.method_31548().method_5438(spareSlot);
        // Rejects an unowned spare or one of the wrong kind, so a stack the player put in the
        // spare slot is never equipped.
        if (!own(p, next) || (glide ? !next.method_31574(class_1802.field_8833) : !WemmbuEquipment.armor(next))) {
            return false;
        }
        p.method_5673(class_1304.field_6174, next);
        p.method_31548().method_5447(spareSlot, old);
        // method_66281 is called only when switching to armor, not when switching to the flight
        // item.
        if (!glide) {
            p.method_66281();
        }
        WemmbuEquipment.sync(p);
        return true;
    }

    /**
     * Without force, a living player gliding in an owned field_8833 item whose original chest
     * stack was not field_8833 keeps that item. The kit stays attached as ending until a later
     * call finds the glide over.
     */
    public static void release(class_3222 p, boolean force) {
        WemmbuBorrowedKit kit = get(p);
        if (kit == null) {
            return;
        }
        class_1799 oldBody = kit.originals.get(class_1304.field_6174);
        // A player still gliding keeps the borrowed elytra until landing.
        boolean glide = !force && p.method_5805() && p.method_6128() && !p.method_24828()
                && own(p, p.method_6118(class_1304.field_6174))
                && p.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)
                && (oldBody == null || !oldBody.method_31574(class_1802.field_8833));
        // A second deferred call during the same glide has nothing new to do.
        if (kit.ending && glide) {
            return;
        }
        class_1799 kept = glide ? p.method_6118(class_1304.field_6174) : class_1799.field_8037;
        if (kit.healing(p)) {
            p.method_6021();
        }
        // If the selection is on a slot about to be restored, it moves to the hand slot first.
        if (p.method_31548().method_67532() == kit.breachSlot
                || p.method_31548().method_67532() == kit.swordSlot
                || p.method_31548().method_67532() == kit.appleSlot
                || kit.cannonOriginals.containsKey(p.method_31548().method_67532())) {
            WemmbuEquipment.select(p, kit.handSlot);
        }
        // Deletes every owned stack in the 36 inventory slots, in the equipment slots (except the
        // kept chest item) and on the cursor. The give calls below then receive only stacks that
        // are not marked.
        for (int i = 0; i < 36; i++) {
            if (own(p, p.method_31548().method_5438(i))) {
                p.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        for (class_1304 slot : class_1304.values()) {
            if (own(p, p.method_6118(slot)) && p.method_6118(slot) != kept) {
                p.method_5673(slot, class_1799.field_8037);
            }
        }
        if (own(p, p.field_7512.method_34255())) {
            p.field_7512.method_34254(class_1799.field_8037);
        }
        // Each recorded slot gets its original stack back. Whatever the player had put there since
        // is handed back through give, never destroyed.
        if (kit.spareSlot >= 0) {
            class_1799 current = p.method_31548().method_5438(kit.spareSlot);
            p.method_31548().method_5447(kit.spareSlot, kit.spareOriginal);
            give(p, current);
            kit.spareSlot = -1;
            kit.spareOriginal = class_1799.field_8037;
        }
        if (kit.rocketSlot >= 0) {
            if (p.method_31548().method_67532() == kit.rocketSlot) {
                WemmbuEquipment.select(p, kit.handSlot);
            }
            class_1799 current = p.method_31548().method_5438(kit.rocketSlot);
            p.method_31548().method_5447(kit.rocketSlot, kit.rocketOriginal);
            give(p, current);
            kit.rocketSlot = -1;
            kit.rocketOriginal = class_1799.field_8037;
        }
        for (Map.Entry<Integer, class_1799> entry : kit.reserveRocketOriginals.entrySet()) {
            class_1799 current = p.method_31548().method_5438(entry.getKey());
            p.method_31548().method_5447(entry.getKey(), entry.getValue());
            give(p, current);
        }
        kit.reserveRocketOriginals.clear();
        if (kit.appleSlot >= 0) {
            class_1799 current = p.method_31548().method_5438(kit.appleSlot);
            p.method_31548().method_5447(kit.appleSlot, kit.appleOriginal);
            give(p, current);
            kit.appleSlot = -1;
            kit.appleOriginal = class_1799.field_8037;
        }
        for (Map.Entry<Integer, class_1799> entry : kit.weaponOriginals.entrySet()) {
            class_1799 current = p.method_31548().method_5438(entry.getKey());
            p.method_31548().method_5447(entry.getKey(), entry.getValue());
            give(p, current);
        }
        kit.weaponOriginals.clear();
        kit.breachSlot = -1;
        kit.swordSlot = -1;
        for (Map.Entry<Integer, class_1799> entry : kit.cannonOriginals.entrySet()) {
            class_1799 current = p.method_31548().method_5438(entry.getKey());
            p.method_31548().method_5447(entry.getKey(), entry.getValue());
            give(p, current);
        }
        kit.cannonOriginals.clear();
        // Iterates over a copy of the keys because entries are removed inside the loop. The chest
        // entry is skipped while gliding so that a later release can still restore it.
        for (class_1304 slot : new ArrayList<>(kit.originals.keySet())) {
            if (slot == class_1304.field_6174 && glide) {
                continue;
            }
            class_1799 stack = kit.originals.remove(slot);
            if (slot == class_1304.field_6173) {
                class_1799 current = p.method_31548().method_5438(kit.handSlot);
                p.method_31548().method_5447(kit.handSlot, stack);
                give(p, current);
            } else {
                class_1799 current = p.method_6118(slot);
                p.method_5673(slot, stack);
                give(p, current);
            }
        }
        // ending is false unless the glide deferred the release, and only then does the kit stay
        // attached.
        kit.ending = glide;
        if (!glide) {
            ((WemmbuKitHolder) p).uuBorrowedKit(null);
        }
        WemmbuEquipment.sync(p);
    }

    /**
     * Marked stacks, whoever owns them, and empty stacks are dropped silently. Otherwise the stack
     * is inserted with method_7394, and whatever it still holds afterwards goes to method_7329.
     */
    private static void give(class_3222 p, class_1799 stack) {
        if (!stack.method_7960() && !temporary(stack)) {
            p.method_31548().method_7394(stack);
            if (!stack.method_7960()) {
                p.method_7329(stack, false, false);
            }
        }
    }

    /**
     * Any marked stack on the cursor or in the clicked menu slot blocks the click. The slot index
     * is checked against field_7761 first, since clicks can carry indexes outside it.
     */
    public static boolean blocksClick(class_3222 p, int slot, int button, class_1713 type) {
        class_1703 menu = p.field_7512;
        if (temporary(menu.method_34255())) {
            return true;
        }
        if (slot >= 0 && slot < menu.field_7761.size() && temporary(menu.method_7611(slot).method_7677())) {
            return true;
        }
        // For this click type, buttons 0 to 8 name a hotbar slot and 40 the off hand, so the
        // button's stack is checked too.
        return type == class_1713.field_7791 && ((button >= 0 && button < 9) || button == 40)
                && temporary(p.method_31548().method_5438(button));
    }

    /**
     * Writes nothing when there is no kit, so load finds no child and attaches nothing. Maps are
     * saved as an int array of slots plus one stack key per slot. originals use the enum constant
     * names as keys. The apple start time and count, cannonHandUntil, cannonReturnSlot and
     * armorChecked are not written.
     */
    public static void save(class_3222 p, class_11372 out) {
        WemmbuBorrowedKit kit = get(p);
        if (kit == null) {
            return;
        }
        class_11372 data = out.method_71461("uu_wemmbu_kit");
        data.method_71465("hand_slot", kit.handSlot);
        data.method_71472("ending", kit.ending);
        data.method_71465("spare_slot", kit.spareSlot);
        data.method_71468("spare_original", class_1799.field_49266, kit.spareOriginal);
        data.method_71472("apples_issued", kit.applesIssued);
        data.method_71465("apple_slot", kit.appleSlot);
        data.method_71468("apple_original", class_1799.field_49266, kit.appleOriginal);
        data.method_71472("totems_issued", kit.totemsIssued);
        data.method_71466("next_apple", kit.nextApple);
        data.method_71465("rocket_slot", kit.rocketSlot);
        data.method_71468("rocket_original", class_1799.field_49266, kit.rocketOriginal);
        data.method_71472("rockets_issued", kit.rocketsIssued);
        data.method_71466("restore_rocket_at", kit.restoreRocketAt);
        data.method_71472("reserve_rockets_issued", kit.reserveRocketsIssued);
        data.method_71473("reserve_rocket_slots",
                kit.reserveRocketOriginals.keySet().stream().mapToInt(Integer::intValue).toArray());
        for (Map.Entry<Integer, class_1799> entry : kit.reserveRocketOriginals.entrySet()) {
            data.method_71468("rocket_original_" + entry.getKey(), class_1799.field_49266, entry.getValue());
        }
        data.method_71472("combat_supplies_issued", kit.combatSuppliesIssued);
        data.method_71465("breach_slot", kit.breachSlot);
        data.method_71465("sword_slot", kit.swordSlot);
        data.method_71473("weapon_slots",
                kit.weaponOriginals.keySet().stream().mapToInt(Integer::intValue).toArray());
        for (Map.Entry<Integer, class_1799> entry : kit.weaponOriginals.entrySet()) {
            data.method_71468("weapon_original_" + entry.getKey(), class_1799.field_49266, entry.getValue());
        }
        data.method_71472("cannons_issued", kit.cannonsIssued);
        data.method_71465("orbital_slot", kit.orbitalSlot);
        data.method_71465("drill_slot", kit.drillSlot);
        data.method_71473("cannon_slots",
                kit.cannonOriginals.keySet().stream().mapToInt(Integer::intValue).toArray());
        for (Map.Entry<Integer, class_1799> entry : kit.cannonOriginals.entrySet()) {
            data.method_71468("cannon_original_" + entry.getKey(), class_1799.field_49266, entry.getValue());
        }
        data.method_71466("cannon_until", kit.cannonUntil);
        data.method_71469("cannon_dimension", kit.cannonDimension);
        data.method_71463("cannon_x", kit.cannonCenter.field_1352);
        data.method_71463("cannon_y", kit.cannonCenter.field_1351);
        data.method_71463("cannon_z", kit.cannonCenter.field_1350);
        for (Map.Entry<class_1304, class_1799> entry : kit.originals.entrySet()) {
            data.method_71468(entry.getKey().name(), class_1799.field_49266, entry.getValue());
        }
    }

    /**
     * Every slot read back is checked against the ones already accepted. An invalid slot becomes
     * -1 or is dropped, and its issued flag is cleared so that supplies issues that group again on
     * the next maintain.
     */
    public static void load(class_3222 p, class_11368 in) {
        Optional<class_11368> data = in.method_71420("uu_wemmbu_kit");
        if (data.isEmpty()) {
            return;
        }
        WemmbuBorrowedKit kit = new WemmbuBorrowedKit();
        kit.handSlot = Math.clamp(data.get().method_71424("hand_slot", 0), 0, 8);
        kit.ending = data.get().method_71433("ending", false);
        kit.spareSlot = data.get().method_71424("spare_slot", -1);
        // The spare may be any of the 36 slots, but the rocket, weapon, apple and cannon slots
        // must be on the hotbar. Example: a saved rocket_slot of 9 becomes -1, and rocketsIssued
        // is then forced to false.
        if (kit.spareSlot < 0 || kit.spareSlot >= 36 || kit.spareSlot == kit.handSlot) {
            kit.spareSlot = -1;
        }
        kit.spareOriginal = data.get().method_71426("spare_original", class_1799.field_49266)
                .orElse(class_1799.field_8037);
        kit.applesIssued = data.get().method_71433("apples_issued", false);
        kit.nextApple = data.get().method_71425("next_apple", 0L);
        kit.rocketSlot = data.get().method_71424("rocket_slot", -1);
        if (kit.rocketSlot < 0 || kit.rocketSlot > 8
                || kit.rocketSlot == kit.handSlot || kit.rocketSlot == kit.spareSlot) {
            kit.rocketSlot = -1;
        }
        kit.rocketOriginal = data.get().method_71426("rocket_original", class_1799.field_49266)
                .orElse(class_1799.field_8037);
        kit.rocketsIssued = data.get().method_71433("rockets_issued", false) && kit.rocketSlot >= 0;
        kit.restoreRocketAt = data.get().method_71425("restore_rocket_at", 0L);
        kit.reserveRocketsIssued = data.get().method_71433("reserve_rockets_issued", false);
        // Accepts at most 3 reserve slots, 2 weapon slots and 2 cannon slots, in the saved order.
        // Any further entries are ignored.
        for (int slot : data.get().method_71442("reserve_rocket_slots").orElse(new int[0])) {
            if (slot >= 0 && slot < 36 && slot != kit.handSlot && slot != kit.spareSlot
                    && slot != kit.rocketSlot && kit.reserveRocketOriginals.size() < 3) {
                kit.reserveRocketOriginals.put(slot, data.get().method_71426("rocket_original_" + slot,
                        class_1799.field_49266).orElse(class_1799.field_8037));
            }
        }
        for (int slot : data.get().method_71442("weapon_slots").orElse(new int[0])) {
            if (slot >= 0 && slot < 9 && slot != kit.handSlot && slot != kit.spareSlot
                    && slot != kit.rocketSlot && !kit.reserveRocketOriginals.containsKey(slot)
                    && kit.weaponOriginals.size() < 2) {
                kit.weaponOriginals.put(slot, data.get().method_71426("weapon_original_" + slot,
                        class_1799.field_49266).orElse(class_1799.field_8037));
            }
        }
        kit.breachSlot = data.get().method_71424("breach_slot", -1);
        kit.swordSlot = data.get().method_71424("sword_slot", -1);
        // The breach and sword slots are not range-checked themselves. Combat supplies count as
        // issued only if both appear among the accepted weapon slots.
        kit.combatSuppliesIssued = data.get().method_71433("combat_supplies_issued", false)
                && kit.weaponOriginals.containsKey(kit.breachSlot)
                && kit.weaponOriginals.containsKey(kit.swordSlot);
        kit.appleSlot = data.get().method_71424("apple_slot", -1);
        if (kit.appleSlot < 0 || kit.appleSlot > 8 || kit.appleSlot == kit.handSlot
                || kit.appleSlot == kit.spareSlot || kit.appleSlot == kit.rocketSlot
                || kit.weaponOriginals.containsKey(kit.appleSlot)
                || kit.reserveRocketOriginals.containsKey(kit.appleSlot)) {
            kit.appleSlot = -1;
        }
        kit.appleOriginal = data.get().method_71426("apple_original", class_1799.field_49266)
                .orElse(class_1799.field_8037);
        kit.totemsIssued = data.get().method_71433("totems_issued", false);
        for (int slot : data.get().method_71442("cannon_slots").orElse(new int[0])) {
            if (slot >= 0 && slot < 9 && slot != kit.handSlot && slot != kit.spareSlot
                    && slot != kit.rocketSlot && slot != kit.appleSlot
                    && !kit.weaponOriginals.containsKey(slot)
                    && !kit.reserveRocketOriginals.containsKey(slot)
                    && kit.cannonOriginals.size() < 2) {
                kit.cannonOriginals.put(slot, data.get().method_71426("cannon_original_" + slot,
                        class_1799.field_49266).orElse(class_1799.field_8037));
            }
        }
        kit.orbitalSlot = data.get().method_71424("orbital_slot", -1);
        kit.drillSlot = data.get().method_71424("drill_slot", -1);
        // Same rule as the combat supplies: both cannon slots must have survived validation, or
        // the cannons are issued again.
        kit.cannonsIssued = data.get().method_71433("cannons_issued", false)
                && kit.cannonOriginals.containsKey(kit.orbitalSlot)
                && kit.cannonOriginals.containsKey(kit.drillSlot);
        kit.cannonUntil = data.get().method_71425("cannon_until", 0L);
        kit.cannonDimension = data.get().method_71428("cannon_dimension", "");
        kit.cannonCenter = new class_243(data.get().method_71422("cannon_x", 0.0),
                data.get().method_71422("cannon_y", 0.0),
                data.get().method_71422("cannon_z", 0.0));
        // Reads a key for every equipment slot name, so an entry absent from the saved data stays
        // absent. supplies records the off-hand entry again when it is missing.
        for (class_1304 slot : class_1304.values()) {
            data.get().method_71426(slot.name(), class_1799.field_49266)
                    .ifPresent(stack -> kit.originals.put(slot, stack));
        }
        ((WemmbuKitHolder) p).uuBorrowedKit(kit);
    }
}
