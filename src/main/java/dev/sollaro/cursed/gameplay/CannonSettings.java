/*
 * Keeps the orbital and wither cannon ring counts as saved data reached from the server, and adds
 * commands to read and set them. /uu orbital rings and /uu wither rings report the count with its
 * derived bomb or skull total. Adding a count argument sets the value, which needs a permission
 * level. The custom flags mark counts set on purpose, and read uses them to decide whether a
 * stored count is kept or reset to the default.
 */
package dev.sollaro.cursed.gameplay;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.serialization.Codec;

import java.util.stream.IntStream;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public final class CannonSettings extends class_18 {
    public static final int DEFAULT_RINGS = 12;
    public static final int MAX_RINGS = 16;
    /**
     * Converts the saved compound tag through read and write.
     */
    public static final Codec<CannonSettings> CODEC = class_2487.field_25128
            .xmap(CannonSettings::read, CannonSettings::write);
    public static final class_10741<CannonSettings> TYPE = new class_10741<>(
            "uu_cannons", CannonSettings::new, CODEC, null);

    private int orbitalRings = DEFAULT_RINGS;
    private int witherRings = DEFAULT_RINGS;
    /**
     * True once a count was set explicitly; saved so read can tell chosen counts from defaults.
     */
    private boolean orbitalCustom;
    private boolean witherCustom;

    private CannonSettings() {
    }

    public static CannonSettings get(class_3218 level) {
        return level.method_8503().method_30002().method_17983().method_17924(TYPE);
    }

    public int orbitalRings() {
        return orbitalRings;
    }

    public int witherRings() {
        return witherRings;
    }

    public void setOrbitalRings(int rings) {
        validate(rings);
        // Setting the current value still records it as custom the first time and marks the data
        // dirty through method_80.
        if (rings != this.orbitalRings || !this.orbitalCustom) {
            this.orbitalRings = rings;
            this.orbitalCustom = true;
            method_80();
        }
    }

    public void setWitherRings(int rings) {
        validate(rings);
        if (rings != this.witherRings || !this.witherCustom) {
            this.witherRings = rings;
            this.witherCustom = true;
            method_80();
        }
    }

    private static void validate(int rings) {
        // The command argument limits the same 1 to 16 range, so this guards direct callers.
        if (rings < 1 || rings > MAX_RINGS) {
            throw new IllegalArgumentException("Cannon rings must be between 1 and " + MAX_RINGS);
        }
    }

    public static int bombs(int rings) {
        // 12 rings give 4·12·13 = 624 bombs, and 1 ring gives 8.
        return 4 * rings * (rings + 1);
    }

    public static int skullsInRing(int ring) {
        // Ring 0 holds 8, ring 1 holds 12, and ring k from 2 on holds 8k.
        return ring == 0 ? 8 : ring == 1 ? 12 : 8 * ring;
    }

    public static int skulls(int rings) {
        // Sums rings 0 to rings−1: 3 rings give 8 + 12 + 16 = 36 skulls.
        return IntStream.range(0, rings).map(CannonSettings::skullsInRing).sum();
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) -> dispatcher.register(
                class_2170.method_9247("uu")
                        .then(control("orbital", false))
                        .then(control("wither", true))));
    }

    private static LiteralArgumentBuilder<class_2168> control(String name, boolean wither) {
        var query = class_2170.method_9247("rings").executes(ctx -> {
            var source = ctx.getSource();
            var settings = get(source.method_9225());
            int rings = wither ? settings.witherRings() : settings.orbitalRings();
            source.method_9226(() -> class_2561.method_43469(
                    "commands.uu_cursed." + name + ".query", rings,
                    wither ? skulls(rings) : bombs(rings)), false);
            // The ring count is also the command's integer result.
            return rings;
        });
        query.then(class_2170.method_9244("count", IntegerArgumentType.integer(1, MAX_RINGS))
                .requires(class_2170.method_71774(class_2170.field_31839))
                .executes(ctx -> {
                    var source = ctx.getSource();
                    int rings = IntegerArgumentType.getInteger(ctx, "count");
                    var settings = get(source.method_9225());
                    if (wither) {
                        settings.setWitherRings(rings);
                    } else {
                        settings.setOrbitalRings(rings);
                    }
                    // The set message is broadcast to operators (true), unlike the query reply
                    // (false).
                    source.method_9226(() -> class_2561.method_43469(
                            "commands.uu_cursed." + name + ".set", rings,
                            wither ? skulls(rings) : bombs(rings)), true);
                    return rings;
                }));
        return class_2170.method_9247(name).then(query);
    }

    private class_2487 write() {
        var tag = new class_2487();
        tag.method_10569("orbital_rings", this.orbitalRings);
        tag.method_10569("wither_rings", this.witherRings);
        tag.method_10556("orbital_custom", this.orbitalCustom);
        tag.method_10556("wither_custom", this.witherCustom);
        return tag;
    }

    private static CannonSettings read(class_2487 tag) {
        var settings = new CannonSettings();
        // Stored counts are clamped into 1 to 16 before use.
        int stored = Math.clamp(tag.method_68083("orbital_rings", DEFAULT_RINGS), 1, MAX_RINGS);
        // Without an explicit flag, a stored count of 8 is not taken as a custom setting
        settings.orbitalCustom = tag.method_68566("orbital_custom",
                tag.method_10545("orbital_rings") && stored != 8);
        // A count not taken as custom reverts to 12, so orbital_rings 8 without a flag reads back
        // as 12.
        settings.orbitalRings = settings.orbitalCustom ? stored : DEFAULT_RINGS;
        // Wither counts have no special value: a stored key alone counts as custom.
        settings.witherCustom = tag.method_68566("wither_custom", tag.method_10545("wither_rings"));
        settings.witherRings = settings.witherCustom
                ? Math.clamp(tag.method_68083("wither_rings", DEFAULT_RINGS), 1, MAX_RINGS)
                : DEFAULT_RINGS;
        return settings;
    }
}
