package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10067;
import net.minecraft.class_10444;

/** Slime render state carrying a character id and a spyglass slot. */
@Environment(EnvType.CLIENT)
public final class CharacterSlimeRenderState extends class_10067 {
    /**
     * The character id is 0 until assigned. The spyglass slot is allocated once per state.
     */
    public int character;
    public final class_10444 spyglass = new class_10444();
}
