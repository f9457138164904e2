// Stand-in for the game's class class_2813 (the game is not served): called members only.
package net.minecraft;

/** A slot click sent by a client: slot, button and click type. */
public record class_2813(int comp_3844, int comp_3845, class_1713 comp_3846) {
}
