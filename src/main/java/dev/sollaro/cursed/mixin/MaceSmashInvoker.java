/*
 * Exposes class_9362's static method_58411 so other code can call it; the body runs only if the
 * mixin was not applied, and then it throws AssertionError.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_9362;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_9362.class)
public interface MaceSmashInvoker {
    @Invoker("method_58411")
    static void uuCursedSmash(class_1937 level, class_1297 attacker, class_1297 victim) {
        throw new AssertionError("Mace smash invoker was not transformed");
    }
}
