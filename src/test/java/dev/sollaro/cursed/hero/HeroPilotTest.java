package dev.sollaro.cursed.hero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10185;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The hero roles' client autopilot, driven by the hero state the server sends and the client tick. */
class HeroPilotTest {
    static final class_310 client = class_310.method_1551();
    static ModdedPlayer server;

    @BeforeAll
    static void start() {
        ModStart.client();
        server = new ModdedPlayer(new class_3218(), "Hero");
        ClientPlayNetworking.connect(server);
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    @Test
    void flameDuelsATargetInReachTurningStrafingJumpingAndStriking() {
        client.field_1687 = new class_638();
        class_746 player = new class_746(client.field_1687, null);
        client.field_1724 = player;
        client.field_1687.method_53875(player);
        player.method_5814(0, 64, 0);
        player.setOnGround(true);
        class_1308 mob = new class_1308(class_1299.field_6051, client.field_1687);
        mob.method_5814(3, 64, 0);
        client.field_1687.method_53875(mob);
        // No role first (which resets the pilot), then Flame in the automatic mode, ready, locked on the mob.
        ServerPlayNetworking.send(server, new HeroNetworking.State(0, 0, -1, -1, 0, 0, 0, class_243.field_1353, class_243.field_1353));
        ServerPlayNetworking.send(server, new HeroNetworking.State(HeroRole.FLAME.id, 2, mob.method_5628(), -1, 0, 1, 0,
                mob.method_73189(), class_243.field_1353));
        tick();
        assertEquals(HeroPilot.Phase.DUEL, HeroPilot.phase);
        assertTrue(HeroPilot.running());
        // 3 blocks off: past the 2.65 band, so it closes in at a sprint, strafes to the side the target id's
        // parity gives, and jumps with a full attack meter and one attacker near.
        boolean left = (mob.method_5628() & 1) == 0;
        assertEquals(new class_10185(true, false, left, !left, true, false, true), HeroPilot.input());
        // Turning towards the mob at +x (yaw -90) at most 24 degrees a tick.
        assertEquals(-24, player.method_36454(), 1e-3);
        // Strikes every second tick while within 4 blocks.
        int before = ClientPlayNetworking.sent().size();
        tick();
        assertEquals(List.of(new HeroNetworking.Control(6, HeroRole.FLAME.id, mob.method_5628())),
                ClientPlayNetworking.sent().subList(before, ClientPlayNetworking.sent().size()));
        assertEquals(-48, player.method_36454(), 1e-3);
    }
}
