package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet to request an update
 * 
 * Envoyé par le client
 * 
 * @param neededPacket
 *            : id du packet dont le client a besoin
 */
public class PacketRequestUpdate extends Packet {
	/**
	 * Id of the packet the client wants from the server, for example 6 for the console lines.
	 */
	public int neededPacket;

	protected PacketRequestUpdate() {
		// Id 4. The client sends one of these for each id chosen in PacketConnectConfirm.
		super(ID_REQUEST_UPDATE);
	}

	public PacketRequestUpdate(int neededPacket) {
		this();
		this.neededPacket = neededPacket;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		neededPacket = ois.readInt();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeInt(neededPacket);
	}

	@Override
	public void progress(IPacketHandler handler) {
	}
}
