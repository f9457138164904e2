// Stand-in for the game's class class_5617 (the game is not served): called members only.
package net.minecraft;

/** Makes an entity's renderer from the renderer context. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    EntityRendererBase<T, ?> create(class_5618 context);

    class class_5618 {
        private final class_5599 models;
        private final class_10442 items;

        public class_5618(class_5599 models, class_10442 items) {
            this.models = models;
            this.items = items;
        }

        public class_630 method_32167(class_5601 layer) {
            return models.method_32072(layer);
        }

        public class_5599 method_32170() {
            return models;
        }

        /** The equipment renderer; drawing equipment is not rebuilt, so there is none. */
        public Object method_64072() {
            return null;
        }

        public class_10442 method_65566() {
            return items;
        }
    }
}
