// Stand-in for the game's class class_3324 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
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
