// Stand-in for the game's class class_10185 (the game is not served): called members only.
package net.minecraft;

public record class_10185(boolean forward, boolean backward, boolean left, boolean right, boolean jump,
        boolean sneak, boolean sprint) {
}
