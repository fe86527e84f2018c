/*
 * A packet with no payload: write sends only the ID, read consumes nothing and progress does
 * nothing.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketPing extends Packet {

	protected PacketPing() {
		super(ID_PING);
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {

	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
	}

	@Override
	public void progress(IPacketHandler handler) {

	}
}
