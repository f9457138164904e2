// Stand-in for the game's class class_10000 (the game is not served): called members only.
package net.minecraft;

public class class_10000 extends class_10042 {
    public class_5762.class_5767 field_53260;
}
