// Stand-in for the game's class class_10429 (the game is not served): called members only.
package net.minecraft;

public class class_10429 extends class_10042 {
    public boolean field_55319;
}
