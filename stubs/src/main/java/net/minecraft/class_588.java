// Stand-in for the game's class class_588 (the game is not served): called members only.
package net.minecraft;

/** The phantom model: it reads its body, tail and wing parts when it is built (a missing part throws). */
public class class_588 extends class_583<class_10052> {
    private final class_630 tailBase;
    private final class_630 tailTip;
    private final class_630 leftWingBase;
    private final class_630 leftWingTip;
    private final class_630 rightWingBase;
    private final class_630 rightWingTip;

    public class_588(class_630 root) {
        super(root);
        class_630 body = root.method_32086("body");
        this.tailBase = body.method_32086("tail_base");
        this.tailTip = this.tailBase.method_32086("tail_tip");
        this.leftWingBase = body.method_32086("left_wing_base");
        this.leftWingTip = this.leftWingBase.method_32086("left_wing_tip");
        this.rightWingBase = body.method_32086("right_wing_base");
        this.rightWingTip = this.rightWingBase.method_32086("right_wing_tip");
    }
}
