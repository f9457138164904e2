/*
 * Keeps three collections in a level's saved state: duel pop counts, truce pairs and retired army
 * ids. get fetches or creates the single instance through TYPE, and CODEC converts it to and from
 * a compound tag with write and read. Callers change the public collections directly and then call
 * method_80, as BattleRules.pop does.
 */
package dev.sollaro.cursed.battle;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_3218;

/** Server-wide duel pop counts, truces and retired armies, stored as persistent state. */
public final class BattleLedger extends class_18 {
    public static final Codec<BattleLedger> CODEC = class_2487.field_25128.xmap(BattleLedger::read, BattleLedger::write);
    public static final class_10741<BattleLedger> TYPE = new class_10741<>(
            "uu_battles", BattleLedger::new, CODEC, null);
    public final Map<String, Integer> pops = new HashMap<>();
    public final Set<String> truces = new HashSet<>();
    public final Set<String> retiredArmies = new HashSet<>();

    public static BattleLedger get(class_3218 level) {
        return level.method_17983().method_17924(TYPE);
    }

    /**
     * Ordering the two UUID strings makes the key symmetric. pair(a, b) and pair(b, a) both give
     * the smaller string, a slash, then the larger one, so a single truce covers both directions.
     */
    public static String pair(UUID a, UUID b) {
        String x = a.toString(), y = b.toString();
        return x.compareTo(y) < 0 ? x + "/" + y : y + "/" + x;
    }

    private class_2487 write() {
        class_2487 root = new class_2487();
        class_2487 popTag = new class_2487();
        // Each pop key becomes an integer entry, and truces and retired ids become lists of string
        // tags.
        pops.forEach(popTag::method_10569);
        root.method_10566("pops", popTag);
        class_2499 trucesTag = new class_2499();
        truces.forEach(truce -> trucesTag.add(class_2519.method_23256(truce)));
        root.method_10566("truces", trucesTag);
        class_2499 retiredTag = new class_2499();
        retiredArmies.forEach(army -> retiredTag.add(class_2519.method_23256(army)));
        root.method_10566("retired", retiredTag);
        return root;
    }

    /**
     * Each pop value is read with a fallback of 0. A list element that has no string value is
     * added as the empty string rather than being skipped.
     */
    private static BattleLedger read(class_2487 root) {
        BattleLedger ledger = new BattleLedger();
        class_2487 popTag = root.method_68568("pops");
        for (String key : popTag.method_10541()) ledger.pops.put(key, popTag.method_68083(key, 0));
        for (class_2520 value : root.method_68569("truces"))
            ledger.truces.add(value.method_68658().orElse(""));
        for (class_2520 value : root.method_68569("retired"))
            ledger.retiredArmies.add(value.method_68658().orElse(""));
        return ledger;
    }
}
