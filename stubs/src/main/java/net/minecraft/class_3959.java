// Stand-in for the game's class class_3959 (the game is not served): called members only.
package net.minecraft;

public class class_3959 {
    final class_243 start;
    final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    /**
     * A ray from start to end, testing block shapes of the given kind and the given fluids, cast
     * for the entity.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public enum class_3960 {
        field_17558,
        field_17559
    }

    public enum class_242 {
        field_1348
    }
}
