/*
 * After the phantom's method_5959 finishes, this swaps its own targeting goals in field_6185 for
 * the mod's. First the goals whose classes are nested in class_1593 are removed. Then five goals
 * are added: two at priority 0, followed by one each at priorities 1, 2 and 3.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.FlameOpponentGoal;
import dev.sollaro.cursed.gameplay.PhantomJadenTargetGoal;
import dev.sollaro.cursed.gameplay.PhantomPlayerTargetGoal;
import dev.sollaro.cursed.gameplay.PhantomSpokeTargetGoal;
import dev.sollaro.cursed.gameplay.SaparataTargetGoal;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1593;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1593.class)
public abstract class PhantomJadenTargetMixin extends class_1308 {
    /**
     * This constructor exists only so the mixin can extend class_1308 and reach its protected
     * field_6185; it is not used to build objects.
     */
    protected PhantomJadenTargetMixin(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
    }

    @Inject(method = "method_5959", at = @At("TAIL"))
    private void uuCursedTargetJaden(CallbackInfo ci) {
        // Drop the phantom's own nested targeting goals and install the mod's, in priority order.
        this.field_6185.method_35113(goal ->
                goal.getClass().getEnclosingClass() == class_1593.class);
        this.field_6185.method_6277(0, new PhantomSpokeTargetGoal(
                (class_1593) (Object) this));
        // FlameOpponentGoal accepts the mob as a class_1308, so it needs no cast, unlike the
        // phantom-specific goals around it.
        this.field_6185.method_6277(0, new FlameOpponentGoal(this));
        this.field_6185.method_6277(1, new PhantomJadenTargetGoal(
                (class_1593) (Object) this));
        this.field_6185.method_6277(2, new SaparataTargetGoal(this, 80.0));
        this.field_6185.method_6277(3, new PhantomPlayerTargetGoal(
                (class_1593) (Object) this));
    }
}
