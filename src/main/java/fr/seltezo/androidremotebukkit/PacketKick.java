package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet used to kick a player
 * 
 * Envoyé par le client Out
 * 
 * @param username
 *            : le joueur à kicker
 * @param reason
 *            : kick reason
 */
public class PacketKick extends Packet {

	/**
	 * Player to kick and the reason. Both are sent as strings, username first.
	 */
	public String username;
	public String reason;

	protected PacketKick() {
		super(ID_PLAYER_ACTION_KICK);
	}

	public PacketKick(String username, String reason) {
		this();
		this.username = username;
		this.reason = reason;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		username = readString(ois);
		reason = readString(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeString(oos, username);
		writeString(oos, reason);
	}

	@Override
	public void progress(IPacketHandler handler) {
	}
}
