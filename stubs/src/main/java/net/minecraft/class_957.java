// Stand-in for the game's class class_957 (the game is not served): called members only.
package net.minecraft;

public class class_957 extends EntityRendererBase<class_1701, class_10046> {
    public class_957(class_5617.class_5618 context) {
        super(context);
    }

    /** Drawing the carried block is not rebuilt. */
    protected void method_4137(class_10046 state, class_2680 block, class_4587 pose, class_11659 queue, int light) {
    }
}
