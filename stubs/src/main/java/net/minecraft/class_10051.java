// Stand-in for the game's class class_10051 (the game is not served): called members only.
package net.minecraft;

public class class_10051 extends class_10042 {
    public class_584.class_585 field_53512;
}
