// Stand-in for the game's class class_10081 (the game is not served): called members only.
package net.minecraft;

public class class_10081 extends class_10042 {
    public float field_53607;
    public float field_53608;
}
