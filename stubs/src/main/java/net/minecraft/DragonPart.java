// Stand-in for the game's dragon body part (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/**
 * A named body part of a dragon, an entity of its own that belongs to the dragon.
 */
public class DragonPart extends class_1297 {
    private final class_1510 owner;

    public final String field_7006;

    public DragonPart(class_1510 owner, String name) {
        super(owner.method_5864(), owner.method_73183());
        this.owner = owner;
        this.field_7006 = name;
    }
}
