// Stand-in for the game's class class_10034 (the game is not served): called members only.
package net.minecraft;

public class class_10034 extends class_10042 {
    public boolean field_53459;
}
