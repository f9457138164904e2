package dev.sollaro.cursed.menu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** A frame that keeps the texts drawn on it (no language is loaded, so each reads as its key). */
class RecordingGraphics extends class_332 {
    final List<String> texts = new ArrayList<>();

    @Override
    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }

    @Override
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        texts.add(text.getString());
    }
}
