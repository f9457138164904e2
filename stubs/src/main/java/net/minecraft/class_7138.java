// Stand-in for the game's class class_7138 (the game is not served): called members only.
package net.minecraft;

// The noise parts are not modelled: callers only hand them on or visit them.
public class class_7138 {
    private final Sampler sampler = new Sampler();
    private final Router router = new Router();

    public Sampler method_42371() {
        return sampler;
    }

    public Router method_42370() {
        return router;
    }

    /** What method_42371 gives; no caller names its type. */
    public static class Sampler {
    }

    /** What method_42370 gives; no caller names its type. It holds no functions to visit. */
    public static class Router {
        public Router method_41544(java.util.function.UnaryOperator<Object> visitor) {
            return this;
        }
    }
}
