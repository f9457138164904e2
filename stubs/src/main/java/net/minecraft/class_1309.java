// Stand-in for the game's class class_1309 (the game is not served): called members only.
package net.minecraft;

public class class_1309 extends class_1297 {
    /** A new entity starts with the default attributes registered for its type, at full health. */
    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132.class_5133 defaults = net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.get(type);
        if (defaults != null) defaults.bases().forEach((attribute, base) -> attributes.put(attribute, new class_1324(attribute, base)));
        health = method_6063();
    }
    private final java.util.Map<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }
    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }
    private float health = 20.0F;
    private float maxHealth = 20.0F;
    private float absorption;
    private final java.util.Map<class_6880<class_1291>, class_1293> effects = new java.util.LinkedHashMap<>();
    private class_1309 attacker;
    private class_1309 attacking;
    private class_1268 activeHand;
    private boolean fallFlying;
    private boolean blocking;

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    /** The max-health attribute's value when the entity has one. */
    public float method_6063() {
        class_1324 max = attributes.get(class_5134.field_23716);
        return max == null ? maxHealth : (float) max.value();
    }

    public float method_6067() {
        return absorption;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    public class_1309 method_6052() {
        return attacking;
    }

    public class_1799 method_6030() {
        return activeHand == null ? class_1799.field_8037 : method_5998(activeHand);
    }

    public boolean method_6115() {
        return activeHand != null;
    }

    public void method_6019(class_1268 hand) {
        this.activeHand = hand;
    }

    public void method_6021() {
        this.activeHand = null;
    }

    public boolean method_6128() {
        return fallFlying;
    }

    /** Stops gliding. */
    public void method_66281() {
        fallFlying = false;
    }

    private boolean usingRiptide;

    public boolean method_6123() {
        return usingRiptide;
    }

    /** The entity's size scale; nothing here changes it from 1. */
    public float method_55693() {
        return 1.0F;
    }

    public java.util.Collection<class_1293> method_6026() {
        return effects.values();
    }

    public boolean method_6039() {
        return blocking;
    }

    /** Sight runs from eye to eye in the same world and is blocked by the first colliding block on the way (the world's ray walk). */
    public boolean method_6057(class_1297 other) {
        return other.method_73183() == method_73183() && method_73183().method_17742(new class_3959(method_33571(), other.method_33571(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }

    protected int field_6261;
    protected float field_51569;
    protected class_1799 field_51570;
    private byte livingFlags;

    protected void method_6085(int mask, boolean value) {
        livingFlags = (byte) (value ? livingFlags | mask : livingFlags & ~mask);
    }
    private float movementSpeed;
    public void method_6125(float movementSpeed) {
        this.movementSpeed = movementSpeed;
    }
    /** The swing animation is not rebuilt. */
    public void method_6104(class_1268 hand) {
    }
    /** The pickup animation is sent to clients, which are not rebuilt. */
    public void method_6103(class_1297 item, int count) {
    }
    /** Lets go of the item in use. */
    public void method_6075() {
        method_6021();
    }

    /** Swinging is only shown on clients; nothing is kept. */
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
    }

    final java.util.Map<class_6880<EntityAttribute>, class_1324> attributes = new java.util.LinkedHashMap<>();
    /** The entity's instance of the attribute, or null when it has none. */
    public class_1324 method_5996(class_6880<EntityAttribute> attribute) {
        return attributes.get(attribute);
    }
    /** The attribute's value with its modifiers, or 0 when the entity has no such attribute. */
    public double method_45325(class_6880<EntityAttribute> attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? 0.0 : instance.value();
    }

    public float field_6241;

    public float field_6283;

    private boolean baby;

    private class_1657 attackingPlayer;

    public void method_5636(float bodyYaw) {
        this.field_6283 = bodyYaw;
    }

    public void method_5847(float headYaw) {
        this.field_6241 = headYaw;
    }

    public boolean method_6109() {
        return baby;
    }
    /** Makes the entity a baby or grown (what growing up does in the game; a plain setter here). */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    /** The player whose hits count for the loot of this entity, if any. */
    public class_1657 method_6124() {
        return attackingPlayer;
    }

    /** Any living target can be aimed at; game rules such as difficulty are not rebuilt. */
    public boolean method_18395(class_1309 target) {
        return true;
    }
    private final class_4095<?> brain = new class_4095<>();

    public class_4095<?> method_18868() {
        return brain;
    }


    public float field_6220;

    public float field_6259;

    public int field_6235;

    public int field_6213;

    public float field_6251;

    public float field_6229;

    public class_1268 field_6266;

    public void method_6015(class_1309 attacker) {
        this.attacker = attacker;
    }

    /** Clears every status effect. */
    public void method_6012() {
        effects.clear();
    }

    /** The arm swing animation is not run: no swing progress. */
    public float method_6055(float tickDelta) {
        return 0.0F;
    }
    /**
     * Takes the amount from absorption first, then from health; armor and resistances are not
     * rebuilt. The source's attacker is remembered when it is living.
     */
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805() || amount <= 0.0F) return false;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        method_6033(health - (amount - absorbed));
        if (source != null && source.method_5529() instanceof class_1309 living) attacker = living;
        if (source != null && source.method_5526() instanceof class_1657 player) attackingPlayer = player;
        return true;
    }


    public boolean method_29504() {
        return method_6032() <= 0.0F;
    }

    /** Whether the entity sleeps in a bed; sleeping is not rebuilt, so never. */
    public boolean method_6113() {
        return false;
    }
}
