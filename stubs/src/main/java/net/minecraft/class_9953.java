// Stand-in for the game's class class_9953 (the game is not served): called members only.
package net.minecraft;

/** Rewrites a mesh, e.g. to scale it. */
@FunctionalInterface
public interface class_9953 {
    class_5609 apply(class_5609 mesh);

    /** Scales the mesh's root part as a whole. */
    static class_9953 scaling(float scale) {
        return mesh -> {
            class_5610 root = mesh.method_32111();
            root.transform = root.transform.method_62133(scale);
            return mesh;
        };
    }
}
