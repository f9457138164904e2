/*
 * Gives each class_3222 its own ChallengeState through the ChallengeHolder interface and carries
 * that state through save, load and method_14203. The state is written under the key uu_challenges
 * at the end of method_5652 and read back at the end of method_5749, with "{}" passed as the
 * second argument of the read. The two sides must use the same key.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.advancement.ChallengeHolder;
import dev.sollaro.cursed.advancement.ChallengeState;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ChallengePlayerMixin implements ChallengeHolder {
    @Unique
    private ChallengeState uu$challenges = new ChallengeState();

    @Override
    public ChallengeState uuChallenges() {
        return uu$challenges;
    }

    @Override
    public void uuChallenges(ChallengeState state) {
        this.uu$challenges = state;
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void save(class_11372 out, CallbackInfo ci) {
        out.method_71469("uu_challenges", uu$challenges.save());
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void load(class_11368 in, CallbackInfo ci) {
        uu$challenges = ChallengeState.load(in.method_71428("uu_challenges", "{}"));
    }

    /**
     * Round-trips the old player's state through save and load instead of assigning its reference,
     * and does so whatever the alive flag is.
     */
    @Inject(method = "method_14203", at = @At("TAIL"))
    private void respawn(class_3222 old, boolean alive, CallbackInfo ci) {
        uu$challenges = ChallengeState.load(((ChallengeHolder) old).uuChallenges().save());
    }
}
