// Stand-in for the game's class class_6344 (the game is not served): called members only.
package net.minecraft;

public class class_6344<T extends class_1297> extends EntityRendererBase<T, class_10017> {
    public class_6344(class_5617.class_5618 context) {
        super(context);
    }
}
