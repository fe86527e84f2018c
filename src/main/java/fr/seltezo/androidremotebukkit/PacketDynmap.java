/*
 * Carries whether the server's map service is running and on which port. The client only stores
 * the latest instance in Utils.currentDynmapPacket. After the ID, the wire layout is one boolean,
 * then one int.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketDynmap extends Packet {

	public boolean isWorking = false;
	public int port;

	protected PacketDynmap() {
		super(ID_DYNMAP);
	}

	public PacketDynmap(boolean works, int port) {
		this();
		this.isWorking = works;
		this.port = port;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		isWorking = ois.readBoolean();
		port = ois.readInt();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeBoolean(isWorking);
		oos.writeInt(port);
	}

	@Override
	public void progress(IPacketHandler handler) {
		// This replaces any earlier packet; no UI update happens here.
		Utils.currentDynmapPacket = this;
	}
}
