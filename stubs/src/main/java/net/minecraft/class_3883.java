// Stand-in for the game's class class_3883 (the game is not served): called members only.
package net.minecraft;

/** What a feature layer draws on: its renderer's model. */
public interface class_3883<S extends class_10017, M extends class_583<? super S>> {
    M model();
}
