// Stand-in for the game's class class_909 (the game is not served): called members only.
package net.minecraft;

public abstract class class_909<T extends class_1309, S extends class_10034, M extends class_572<S>>
        extends class_922<T, S, M> {
    protected class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    public abstract S method_55269();

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62366(T entity, S state, float tickProgress) {
    }

    public abstract class_2960 method_3885(S state);
}
