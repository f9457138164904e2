// Stand-in for the game's class class_2873 (the game is not served): called members only.
package net.minecraft;

/** A creative-inventory slot write sent by a client: slot and stack. */
public record class_2873(int comp_2609, class_1799 comp_2610) {
}
