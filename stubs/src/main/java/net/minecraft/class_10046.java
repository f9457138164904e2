// Stand-in for the game's class class_10046 (the game is not served): called members only.
package net.minecraft;

public class class_10046 extends class_10017 {
    public float field_53492;
}
