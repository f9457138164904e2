/*
 * Client-only class_583 subclass for class_10042 states; it hands its root part to the superclass
 * and adds nothing.
 */
package dev.sollaro.cursed.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_583;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public final class CrownModel<S extends class_10042> extends class_583<S> {
    public CrownModel(class_630 root) {
        super(root);
    }
}
