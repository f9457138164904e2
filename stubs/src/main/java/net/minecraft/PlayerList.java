// Stand-in for the game's server player list (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final List<class_3222> players = new ArrayList<>();
    private final List<Object> sentToAll = new ArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID id) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Keeps the packet sent to every player; nothing goes over a network here.
     */
    public void method_14581(Object packet) {
        sentToAll.add(packet);
    }
}
