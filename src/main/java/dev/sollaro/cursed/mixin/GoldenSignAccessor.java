package dev.sollaro.cursed.mixin;

import net.minecraft.class_2625;
import net.minecraft.class_8242;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/// Setters for a sign's front text, back text and waxed flag.
@Mixin(class_2625.class)
public interface GoldenSignAccessor {
    /**
     * Each setter writes its named field directly.
     */
    @Accessor("field_43295")
    void uu$frontText(class_8242 text);

    @Accessor("field_43296")
    void uu$backText(class_8242 text);

    @Accessor("field_43297")
    void uu$waxed(boolean waxed);
}
