/*
 * Requests removal of chat entries, either one by its ID or all of one player's. It is written as
 * the ID, a one-byte mode, the int chat ID and the player string. progress does nothing.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketChatRemove extends Packet {
	/**
	 * The mode is sent as one byte and read back with readByte, so any value above 127 comes back
	 * negative.
	 */
	public static int REMOVE_ID = 0, REMOVE_ALL = 1;
	public int mode, chatID;
	public String player;

	protected PacketChatRemove() {
		super(ID_CHAT_REMOVE);
	}

	public PacketChatRemove(int id) {
		this();
		mode = REMOVE_ID;
		this.chatID = id;
		// Empty rather than null, because write always encodes the player string.
		this.player = "";
	}

	/**
	 * chatID stays at its default of 0 in this mode.
	 */
	public PacketChatRemove(String player) {
		this();
		mode = REMOVE_ALL;
		this.player = player;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		mode = ois.readByte();
		chatID = ois.readInt();
		player = Packet.readString(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeByte(mode);
		oos.writeInt(chatID);
		Packet.writeString(oos, player);
	}

	@Override
	public void progress(IPacketHandler packetHandler) {

	}

}
