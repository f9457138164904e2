// Stand-in for the game's class class_10053 (the game is not served): called members only.
package net.minecraft;

public class class_10053 extends class_10042 {
    public class_10586 field_55877;
}
