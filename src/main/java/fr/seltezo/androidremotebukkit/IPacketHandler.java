/*
 * Accepts a packet to send; Emission implements it by queuing the packet for its sending thread.
 */
package fr.seltezo.androidremotebukkit;

public interface IPacketHandler {
    void sendPacket(final Packet packet);
}
