// Stand-in for the game's class class_1308 (the game is not served): called members only.
package net.minecraft;

public class class_1308 extends class_1309 {
    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    private class_1309 target;
    private boolean aiDisabled;
    private boolean attacking;
    private final java.util.Map<class_1304, Float> dropChances = new java.util.EnumMap<>(class_1304.class);
    private final MobNavigation navigation = new MobNavigation();
    private final LookControl lookControl = new LookControl();
    private final MoveControl moveControl = new MoveControl();
    public class_1309 method_5968() {
        return target;
    }
    public void method_5980(class_1309 target) {
        this.target = target;
    }
    public boolean method_5987() {
        return aiDisabled;
    }
    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }
    public void method_19540(boolean attacking) {
        this.attacking = attacking;
    }
    public void method_5946(class_1304 slot, float chance) {
        dropChances.put(slot, chance);
    }
    public MobNavigation method_5942() {
        return navigation;
    }
    public LookControl method_5988() {
        return lookControl;
    }
    public MoveControl method_5962() {
        return moveControl;
    }
    /** Melee damage is worked out by the game's combat rules, which are not rebuilt: no hit lands. */
    public boolean method_6121(class_3218 world, class_1297 target) {
        return false;
    }

    /** A mob's attribute set starts empty here; callers add what they need. */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133();
    }

    private boolean persistent;

    public void method_5971() {
        this.persistent = true;
    }
}
