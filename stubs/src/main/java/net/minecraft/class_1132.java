// Stand-in for the game's class class_1132 (the game is not served): called members only.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    /** Saving worlds to disk is not rebuilt: nothing is saved. */
    public boolean method_39218(boolean suppressLogs, boolean flush, boolean force) {
        return false;
    }
}
