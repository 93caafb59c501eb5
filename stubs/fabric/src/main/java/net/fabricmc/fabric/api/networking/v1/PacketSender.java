// Stand-in for Fabric API's PacketSender: the join listener receives one and sends nothing.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
