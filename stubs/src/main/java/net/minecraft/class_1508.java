// Stand-in for the game's class class_1508 (the game is not served): called members only.
package net.minecraft;

/**
 * A named body part of a dragon, an entity of its own that belongs to the dragon.
 */
public class class_1508 extends class_1297 {
    private final class_1510 owner;

    public final String field_7006;

    public class_1508(class_1510 owner, String name) {
        super(owner.method_5864(), owner.method_73183());
        this.owner = owner;
        this.field_7006 = name;
    }
}
