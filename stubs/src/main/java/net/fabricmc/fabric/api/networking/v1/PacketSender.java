// Stand-in for PacketSender (not served): called members only.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
