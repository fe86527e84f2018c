/*
 * Asks the server to whitelist or unwhitelist a named player. write sends the ID, the name and the
 * desired state, and read takes back the two fields in the same order.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketWhiteList extends Packet
{
	public String username;
	public boolean whitelisted;

	protected PacketWhiteList() {
		super(ID_PLAYER_ACTION_WHITELIST);
	}

	public PacketWhiteList(String username, boolean whitelisted)
	{
		this();
		this.username = username;
		this.whitelisted = whitelisted;
	}

	@Override
	public void read(DataInputStream ois)
			throws IOException, ClassNotFoundException {
		this.username = readString(ois);
		this.whitelisted = ois.readBoolean();
	}

	@Override
	public void write(DataOutputStream oos)
			throws NumberFormatException, IOException 
	{
		oos.writeInt(this.packetID);
		writeString(oos, this.username);
		oos.writeBoolean(this.whitelisted);
	}

	@Override
	public void progress(IPacketHandler handler) {}

}
