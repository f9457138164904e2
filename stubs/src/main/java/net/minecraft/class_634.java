// Stand-in for the game's class class_634 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    private final List<Object> sent = new ArrayList<>();

    /**
     * Packets are not carried to a server here; they are only kept in order.
     */
    public void method_52787(Object packet) {
        sent.add(packet);
    }
}
