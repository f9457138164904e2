// Stand-in for the game's class class_922 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A living entity's renderer: its model and its feature layers. Drawing is not rebuilt. */
public abstract class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>>
        extends EntityRendererBase<T, S> implements class_3883<S, M> {
    protected M field_4737;
    protected final List<class_3887<S, M>> field_4738 = new ArrayList<>();
    protected final class_10442 field_55298;

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.field_55298 = context.method_65566();
    }

    @Override
    public M model() {
        return field_4737;
    }

    public final boolean method_4046(class_3887<S, M> feature) {
        return field_4738.add(feature);
    }

    /** Overlay textures are not rebuilt. */
    public static int method_23622(class_10042 state, float whiteOverlayProgress) {
        return class_4608.field_21444;
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62355(class_1309 entity, S state, float tickProgress) {
    }
}
