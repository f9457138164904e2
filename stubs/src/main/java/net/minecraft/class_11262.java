// Stand-in for the game's class class_11262 (the game is not served): called members only.
package net.minecraft;

public class class_11262 extends class_10042 {
    public boolean field_53457;
    public class_1799 field_59978 = class_1799.field_8037;
}
