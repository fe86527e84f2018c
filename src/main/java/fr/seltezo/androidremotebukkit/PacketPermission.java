/*
 * Carries the permission names granted to this client. progress clears Utils.permissions and
 * copies in the received list, so each packet fully replaces the previous set instead of adding to
 * it.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Packet containing the client's permissions
 * 
 * Sent by the server
 */
public class PacketPermission extends Packet {

	public List<String> permissions = new ArrayList<String>();

	protected PacketPermission() {
		super(ID_PERMISSION);
	}

	public PacketPermission(List<String> perms) {
		this();
		permissions.addAll(perms);
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		// read swaps in a new list instance, which drops anything the constructor had added.
		permissions = readStringList(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeStringList(oos, permissions);
	}

	@Override
	public void progress(IPacketHandler handler) {
		Utils.permissions.clear();
		Utils.permissions.addAll(permissions);
	}
}
