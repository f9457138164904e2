// Stand-in for the game's class class_10055 (the game is not served): called members only.
package net.minecraft;

public class class_10055 extends class_10034 {
    public boolean field_53410;
    public int field_53528;
    public boolean field_53530;

    public boolean field_53531;

    public boolean field_53543;

    public boolean field_53544;

    public boolean field_53545;

    public boolean field_53546;

}
