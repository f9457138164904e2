/*
 * Builds a client-only figure for one named character from the uu_cursed:echo/actors.json
 * resource, then moves it one choreography frame at a time. The constructor reads skin, display
 * name, armor, trims and held items once. After that, frame() is called for each frame with a
 * site, the frame data, an optional look target and a swing flag; it places, turns, poses and
 * re-equips the figure. Walking and crouching frames pass through groundStep, which caps
 * horizontal speed and carries a vertical velocity between calls in groundVelocity.
 */
package dev.sollaro.cursed.farlands.echo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.sollaro.cursed.farlands.EchoChoreography;
import dev.sollaro.cursed.farlands.EchoSites;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11903;
import net.minecraft.class_12079;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_4050;
import net.minecraft.class_5321;
import net.minecraft.class_7920;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8685;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public final class EchoActor extends class_11903 {
    private final String character;
    private final class_8685 echoSkin;
    /**
     * chest keeps the chestplate stack as equipped by the constructor, trim included, so frame()
     * can swap it with elytra and back.
     */
    private final class_1799 chest, main, off, elytra;
    /**
     * Caches one stack per frame item name, so repeated frames reuse the same stack and equip()
     * can skip unchanged slots; "default" is seeded with main.
     */
    private final Map<String, class_1799> heldItems = new HashMap<>();
    private EchoChoreography.Motion motion = EchoChoreography.Motion.WALK;
    /**
     * swing counts down from 6 after a swing request; animationTicks only grows, one per frame.
     */
    private int swing, animationTicks;
    /**
     * Vertical speed that groundStep carries from one call to the next; it is reset to 0 whenever
     * a frame skips ground stepping.
     */
    private double groundVelocity;
    /**
     * placed stays false until the first frame, so that frame teleports; a hidden replay also
     * teleports on every frame.
     */
    private boolean placed, replayVisible = true;

    public EchoActor(class_310 client, String character, int id) {
        super(client.field_1687, client.method_73362());
        this.character = character;
        method_5838(id);
        field_5960 = true;
        method_5875(true);
        method_5684(true);
        method_5803(true);
        JsonObject data;
        try (InputStream in = client.method_1478().open(class_2960.method_60654("uu_cursed:echo/actors.json"));
                InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Any failure opening or parsing the resource is rethrown with the character name, so
            // a bad cast entry stops construction.
            data = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject(character);
        } catch (Exception e) { throw new IllegalStateException("Cannot load echo cast " + character, e); }
        String skin = data.get("skin").getAsString();
        // A skin value containing ':' is used as a full id; otherwise it is prefixed, e.g.
        // "knight.png" becomes "uu_cursed:echo/knight.png".
        class_2960 texture = class_2960.method_60654(skin.contains(":") ? skin : "uu_cursed:echo/" + skin);
        echoSkin = class_8685.method_74884(new class_12079.class_10726(texture), null, null,
                data.has("slim") && data.get("slim").getAsBoolean() ? class_7920.field_41122 : class_7920.field_41123);
        method_5665(class_2561.method_43470(data.get("name").getAsString()));
        method_5880(false);
        String armor = data.get("armor").getAsString();
        for (String[] entry : new String[][]{{"helmet", "HEAD"}, {"chestplate", "CHEST"}, {"leggings", "LEGS"}, {"boots", "FEET"}}) {
            // A per-piece key such as "helmet" wins; otherwise armor "none" gives air and any
            // other value builds a name, e.g. "iron" gives "iron_helmet".
            class_1799 stack = item(data.has(entry[0]) ? data.get(entry[0]).getAsString() : (armor.equals("none") ? "air" : armor + "_" + entry[0]));
            if (data.has("trims") && data.getAsJsonObject("trims").has(entry[0])) {
                JsonArray trim = data.getAsJsonObject("trims").getAsJsonArray(entry[0]);
                // Each trim array holds a material id and then a pattern id, both looked up in the
                // world's registries.
                var material = client.field_1687.method_30349().method_30530(class_7924.field_42083).method_46747(class_5321.method_29179(class_7924.field_42083, class_2960.method_60656(trim.get(0).getAsString())));
                var pattern = client.field_1687.method_30349().method_30530(class_7924.field_42082).method_46747(class_5321.method_29179(class_7924.field_42082, class_2960.method_60656(trim.get(1).getAsString())));
                stack.method_57379(class_9334.field_49607, new class_8053(material, pattern));
            }
            if (!stack.method_7960()) stack.method_57379(class_9334.field_49641, true);
            method_5673(class_1304.valueOf(entry[1]), stack);
        }
        // Read back after the equip loop, so the saved chestplate carries any trim applied above.
        chest = method_6118(class_1304.field_6174).method_7972();
        main = item(data.get("main").getAsString());
        if (data.has("main_name")) main.method_57379(class_9334.field_49631, class_2561.method_43470(data.get("main_name").getAsString()));
        off = item(data.get("off").getAsString());
        if (data.has("off_color")) off.method_57379(class_9334.field_49620, class_1767.method_7793(data.get("off_color").getAsString(), class_1767.field_7945));
        elytra = item("elytra");
        if (!main.method_7960()) main.method_57379(class_9334.field_49641, true);
        // Frames naming "default" get main, with its optional main_name and flag.
        heldItems.put("default", main);
        method_5673(class_1304.field_6173, main.method_7972());
        method_5673(class_1304.field_6171, off.method_7972());
    }

    public static class_1799 item(String name) {
        return class_7923.field_41178.method_63535(class_2960.method_60656(name)).method_7854();
    }

    public String character() { return character; }
    /**
     * Falls back to field_62927 when no skin was built.
     */
    public class_8685 method_52814() { return echoSkin == null ? field_62927 : echoSkin; }
    public class_2561 method_74193() { return null; }
    /**
     * Left empty; position, pose and equipment are set through frame() instead.
     */
    public void method_5773() { }

    public void frame(EchoSites.Site site, EchoChoreography.Frame frame, class_243 look, boolean swingNow) {
        class_243 next = frame.position(site), previous = method_73189();
        field_6012 = ++animationTicks;
        method_22862();
        // Saves the current values into their previous counterparts before this frame changes
        // them.
        field_6220 = field_6283;
        field_6259 = field_6241;
        // Teleports on the first frame, while hidden, when method_1025 between the points exceeds
        // 324, or on ISLANDS during an ender_pearl frame past 64.
        boolean teleport = !placed || !replayVisible || next.method_1025(previous) > 324
                || site.kind() == EchoSites.Kind.ISLANDS && frame.main().equals("ender_pearl") && next.method_1025(previous) > 64;
        // Ground stepping needs both the old and the new motion to be WALK or CROUCH; any other
        // case clears the carried vertical speed.
        if (teleport || !grounded(motion) || !grounded(frame.motion())) groundVelocity = 0;
        else next = groundStep(site, next, previous);
        // Taken after groundStep, so velocity is the step actually made, not the scripted jump.
        class_243 velocity = teleport ? class_243.field_1353 : next.method_1020(previous);
        method_33574(next);
        method_18799(velocity);
        motion = frame.motion();
        // With a look target, the figure faces that point from 1.62 above its position; otherwise
        // it faces its own movement.
        class_243 facing = look == null ? velocity : look.method_1020(next.method_1031(0, 1.62, 0));
        // A near-zero facing vector is skipped, so a standing figure keeps its last yaw instead of
        // turning toward an arbitrary angle.
        if (facing.method_37268() > 0.00001) {
            // atan2(-x, z) in degrees: facing +z gives 0 and facing -x gives 90.
            float yaw = (float) Math.toDegrees(Math.atan2(-facing.field_1352, facing.field_1350));
            // Teleports snap to the new yaw; otherwise method_15388 is used with limits 12 here,
            // 18 below and 10 for pitch.
            method_36456(teleport ? yaw : class_3532.method_15388(method_36454(), yaw, 12));
            method_5636(method_36454());
            method_5847(teleport ? yaw : class_3532.method_15388(field_6241, yaw, 18));
        }
        // Gliding forces -18; without a look target pitch is 0; a target above the figure gives
        // negative pitch.
        float pitch = motion == EchoChoreography.Motion.GLIDE ? -18 : look == null ? 0 : (float) -Math.toDegrees(Math.atan2(facing.field_1351, facing.method_37267()));
        method_36457(teleport ? pitch : class_3532.method_15388(method_36455(), pitch, 10));
        method_18380(switch (motion) {
            case CROUCH -> class_4050.field_18081;
            case GLIDE -> class_4050.field_18077;
            case RIPTIDE -> class_4050.field_18080;
            default -> class_4050.field_18076;
        });
        // The value is 0 while gliding or riptiding, otherwise speed times 4 capped at 1: a 0.28
        // walk step gives 1, a 0.14 crouch step 0.56.
        field_42108.method_48568(motion == EchoChoreography.Motion.GLIDE || motion == EchoChoreography.Motion.RIPTIDE ? 0 : (float) Math.min(1, velocity.method_37267() * 4), 0.4F, 1);
        field_52447.method_61403();
        method_74192().method_74198(next, velocity);
        method_74192().method_74196((float) velocity.method_37267());
        field_6235 = frame.hurt();
        field_6213 = frame.death();
        if (swingNow) swing = 6;
        field_6229 = field_6251;
        // After a swing request this yields 0, 1/6 ... 5/6 over six frames and then 0; the
        // previous value was saved just before.
        field_6251 = swing > 0 ? (6 - swing--) / 6F : 0;
        field_6266 = class_1268.field_5808;
        equip(class_1304.field_6174, motion == EchoChoreography.Motion.GLIDE ? elytra : chest);
        // An item whose lookup matches main's item reuses main, so its name and flag carry over;
        // swords and the mace get the flag too.
        class_1799 held = heldItems.computeIfAbsent(frame.main(), name -> {
            class_1799 stack = item(name);
            if (stack.method_7909() == main.method_7909()) return main;
            if (!stack.method_7960() && (name.contains("sword") || name.equals("mace"))) stack.method_57379(class_9334.field_49641, true);
            return stack;
        });
        equip(class_1304.field_6173, held);
        // A wind_charge frame empties field_6171, riptide puts main there, and any other frame
        // uses off.
        equip(class_1304.field_6171, frame.main().equals("wind_charge") ? class_1799.field_8037 : motion == EchoChoreography.Motion.RIPTIDE ? main : off);
        // Starting only when not already active, and stopping only when active, keeps these calls
        // to one per motion change.
        if (motion == EchoChoreography.Motion.RIPTIDE && !method_6115()) method_6019(class_1268.field_5808);
        else if (motion != EchoChoreography.Motion.RIPTIDE && method_6115()) method_6021();
        // After a teleport the previous values are copied again, so nothing blends from the old
        // spot.
        if (teleport) { method_22862(); field_6220 = field_6283; field_6259 = field_6241; }
        placed = true;
    }

    /** Steps toward the desired position at walking speed, resolving block collisions except on bridges. */
    private class_243 groundStep(EchoSites.Site site, class_243 desired, class_243 previous) {
        // Only the horizontal part of the move counts toward speed; y is handled through
        // groundVelocity.
        class_243 flat = desired.method_1020(previous).method_18805(1, 0, 1);
        double distance = flat.method_37267();
        double speed = motion == EchoChoreography.Motion.CROUCH ? 0.14 : 0.28;
        // Caps the step: a 0.5 walking move is scaled by 0.56 down to 0.28.
        if (distance > speed) flat = flat.method_1021(speed / distance);
        // Counts as supported when method_24828 holds, or the target height is unchanged and the
        // figure is not rising.
        boolean supported = method_24828() || Math.abs(previous.field_1351 - desired.field_1351) < 0.0000001 && groundVelocity <= 0;
        boolean stepAhead = false;
        if (supported && distance > 0.01 && site.kind() != EchoSites.Kind.BRIDGE) {
            class_238 ahead = method_5829().method_997(flat.method_1029().method_1021(0.9));
            // stepAhead holds when method_8587 rejects the box 0.9 ahead but accepts it raised by
            // 1.25.
            stepAhead = !method_73183().method_8587(this, ahead) && method_73183().method_8587(this, ahead.method_989(0, 1.25, 0));
        }
        // Jumps with 0.42 for a rise over 0.45, when field_5976 is set, or for a step ahead; a
        // supported move that is not descending gets -0.08; anything else falls, e.g. 0.42 becomes
        // (0.42-0.08)*0.98 = 0.3332.
        if (supported && (desired.field_1351 > previous.field_1351 + 0.45 || field_5976 || stepAhead)) groundVelocity = 0.42;
        else if (supported && !(desired.field_1351 < previous.field_1351 - 0.025)) groundVelocity = -0.08;
        else groundVelocity = (groundVelocity - 0.08) * 0.98;
        if (site.kind() == EchoSites.Kind.BRIDGE) {
            // On bridges there is no collision; y never drops below the target, and reaching it
            // ends the vertical motion.
            double y = Math.max(desired.field_1351, previous.field_1351 + groundVelocity);
            if (y == desired.field_1351) groundVelocity = 0;
            return new class_243(previous.field_1352 + flat.field_1352, y, previous.field_1350 + flat.field_1350);
        }
        // field_5960 is cleared only around the method_5784 move and restored to true, the value
        // set in the constructor.
        field_5960 = false;
        method_5784(class_1313.field_6308, new class_243(flat.field_1352, groundVelocity, flat.field_1350));
        // Landing clears the carried vertical speed so the next step starts from rest.
        if (method_24828()) groundVelocity = 0;
        class_243 result = method_73189();
        field_5960 = true;
        return result;
    }

    private static boolean grounded(EchoChoreography.Motion motion) { return motion == EchoChoreography.Motion.WALK || motion == EchoChoreography.Motion.CROUCH; }

    /**
     * Only re-equips when method_31577 finds the slot's current stack and the new one unlike.
     */
    private void equip(class_1304 slot, class_1799 stack) { if (!class_1799.method_31577(method_6118(slot), stack)) method_5673(slot, stack.method_7972()); }

    public void setReplayVisible(boolean visible) { replayVisible = visible; }
    /**
     * Shown only while the replay is visible and the distance is under 36864.
     */
    public boolean method_5640(double distance) { return replayVisible && distance < 36864; }
    public int method_6003() { return motion == EchoChoreography.Motion.GLIDE ? 20 : 0; }
    public boolean method_6128() { return motion == EchoChoreography.Motion.GLIDE; }
    public boolean method_6123() { return motion == EchoChoreography.Motion.RIPTIDE; }
    /**
     * The remaining overrides all return false or have empty bodies.
     */
    @Override public boolean method_5863() { return false; }
    public boolean method_5732() { return false; }
    public boolean method_6102() { return false; }
    public boolean method_5810() { return false; }
    public boolean method_49108() { return false; }
    public boolean method_30948(class_1297 other) { return false; }
    public boolean method_5643(class_1282 source) { return false; }
    public boolean method_64397(class_3218 level, class_1282 source, float amount) { return false; }
    public void method_5697(class_1297 other) { }
    public void method_5762(double x, double y, double z) { }
    public void method_5694(class_1657 player) { }
    public boolean method_5733() { return false; }
}
