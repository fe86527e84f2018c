/*
 * Carries a ban flag for one player name. On the wire it is the ID, the name as a length-prefixed
 * string, then a boolean. progress does nothing.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketBan extends Packet {
	public String username;
	/**
	 * Written as a single byte after the name.
	 */
	public boolean isBan;

	protected PacketBan() {
		super(ID_PLAYER_ACTION_BAN);
	}

	public PacketBan(String username, boolean isBan) {
		this();
		this.username = username;
		this.isBan = isBan;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		username = readString(ois);
		isBan = ois.readBoolean();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeString(oos, username);
		oos.writeBoolean(isBan);
	}

	@Override
	public void progress(IPacketHandler packetHandler) {

	}

}
