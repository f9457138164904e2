/*
 * Adds flight, water and ground goals to class_1551 mobs and exposes riptide control through
 * JadenDrownedAccess. When method_7208 finishes, extra goals are registered and the flight goal is
 * kept in a field, which save and load use to store its state next to the mob's own data. Every
 * 20th tick on the side where method_8608 is false, equipment is refreshed through
 * DrownedGameplay. For mobs that DrownedGameplay.isJaden accepts, method_7105 is skipped and
 * method_5747 returns false.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.DrownedGameplay;
import dev.sollaro.cursed.gameplay.JadenDrownedAccess;
import dev.sollaro.cursed.gameplay.JadenFlightGoal;
import dev.sollaro.cursed.gameplay.JadenGroundGoals;
import dev.sollaro.cursed.gameplay.JadenWaterCombatGoal;
import dev.sollaro.cursed.gameplay.JadenWaterRestGoal;
import dev.sollaro.cursed.gameplay.SaparataTargetGoal;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1551;
import net.minecraft.class_1642;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1551.class)
public abstract class JadenDrownedMixin extends class_1642 implements JadenDrownedAccess {
    /**
     * Null until method_7208 has run, which is why save, load and uuCursedFlightGoal have to
     * tolerate null.
     */
    @Unique
    private JadenFlightGoal uuCursedFlight;

    protected JadenDrownedMixin(class_1299<? extends class_1642> type, class_1937 level) {
        super(type, level);
    }

    @Inject(method = "method_7208", at = @At("TAIL"))
    private void uuCursedAddFlight(CallbackInfo ci) {
        class_1551 drowned = (class_1551) (Object) this;
        uuCursedFlight = new JadenFlightGoal(drowned);
        // Priority 0 outranks 1 and 2. field_6201 receives the combat, flight, rest and melee
        // goals and field_6185 the target goals, each added after those method_7208 already
        // registered.
        field_6201.method_6277(0, new JadenWaterCombatGoal(drowned));
        field_6201.method_6277(0, uuCursedFlight);
        field_6201.method_6277(1, new JadenWaterRestGoal(drowned));
        field_6201.method_6277(2, JadenGroundGoals.melee(drowned));
        field_6185.method_6277(0, JadenGroundGoals.spoke(drowned));
        field_6185.method_6277(0, new SaparataTargetGoal(drowned, 64.0D));
        field_6185.method_6277(0, JadenGroundGoals.target(drowned));
        field_6185.method_6277(1, JadenGroundGoals.phantom(drowned));
    }

    @Override
    protected void method_5652(class_11372 output) {
        super.method_5652(output);
        // Skips the goal's data for a mob whose goals were never set up; the superclass data is
        // written first either way.
        if (uuCursedFlight != null) {
            uuCursedFlight.save(output);
        }
    }

    @Override
    protected void method_5749(class_11368 input) {
        super.method_5749(input);
        if (uuCursedFlight != null) {
            uuCursedFlight.load(input);
        }
    }

    @Override
    public void method_5773() {
        // Runs only where the world's method_8608 is false and field_6012 is a multiple of 20,
        // e.g. at 0, 20 and 40, and always before the normal tick logic.
        if (!method_73183().method_8608() && field_6012 % 20 == 0) {
            DrownedGameplay.refreshEquipment((class_1551) (Object) this);
        }
        super.method_5773();
    }

    @Inject(method = "method_7105", at = @At("HEAD"), cancellable = true)
    private void uuCursedNoRiptideProjectile(class_1309 target, float velocity, CallbackInfo ci) {
        if (DrownedGameplay.isJaden((class_1551) (Object) this)) {
            ci.cancel();
        }
    }

    @Override
    public boolean method_5747(double distance, float multiplier, class_1282 source) {
        if (DrownedGameplay.isJaden((class_1551) (Object) this)) {
            return false;
        }
        return super.method_5747(distance, multiplier, source);
    }

    @Override
    public void uuCursedRiptide(int ticks) {
        // With ticks above zero, field_51570 takes method_6047() and flag 4 is set; with ticks of
        // 0 or less, field_51570 becomes null and flag 4 is cleared. field_51569 is reset in both
        // cases.
        field_6261 = ticks;
        field_51569 = 0.0F;
        field_51570 = ticks > 0 ? method_6047() : null;
        method_6085(4, ticks > 0);
    }

    @Override
    public JadenFlightGoal uuCursedFlightGoal() {
        return uuCursedFlight;
    }
}
