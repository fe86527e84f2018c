/*
 * Base of the wire protocol. A subclass's write starts with its int ID; getPacketByID maps that ID
 * back to a new empty subclass, and read fills it in. progress then acts on the decoded packet.
 * The shared helpers frame byte arrays and strings as an int length followed by raw bytes, and
 * string arrays or lists as an int count followed by each string.
 */
package fr.seltezo.androidremotebukkit;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class Packet {
	/**
	 * The values write puts on the wire. IDs 11 to 14 have no case in getPacketByID, so they map
	 * to null.
	 */
	public static final int ID_CONNECT = 0, ID_CONNECT_CONFIRM = 1, ID_SERVER_INFO = 2, ID_GC = 3, ID_REQUEST_UPDATE = 4, ID_CHAT = 5, ID_CONSOLE = 6, ID_PING = 7, ID_WORLD_LIST = 8,
			ID_TOAST = 9, ID_PLAYER_LIST = 10, ID_PLAYER_ONLINE_LIST = 11, ID_PLAYER_OFFLINE_LIST = 12, ID_PLAYER_BANNED_LIST = 13, ID_PLAYER_OP_LIST = 14, ID_PLAYER_ACTION_BAN = 15,
			ID_PLAYER_ACTION_KICK = 16, ID_PLAYER_ACTION_WHITELIST = 17, ID_DYNMAP = 18, ID_PERMISSION = 19, ID_FTP = 20, ID_CHAT_REMOVE = 21, ID_PERMISSIONS_MANAGER = 22, ID_SKIN = 23,
			ID_SERVER_RES = 24, ID_STATS = 25, ID_FTP_DUPLICATE_FILE = 26;
	/**
	 * Set by the ID constructor; the no-argument constructor leaves it at 0, the value of
	 * ID_CONNECT.
	 */
	public int packetID;

	/**
	 * Returns a new empty packet for a known ID; for an unknown ID, such as 11 to 14, it logs and
	 * returns null.
	 */
	public static Packet getPacketByID(final int id) {
		Packet packet = null;

		switch (id) {
		case ID_CONNECT:
			packet = new PacketConnect();
			break;
		case ID_CONNECT_CONFIRM:
			packet = new PacketConnectConfirm();
			break;
		case ID_SERVER_INFO:
			packet = new PacketServerInfo();
			break;
		case ID_GC:
			packet = new PacketGC();
			break;
		case ID_REQUEST_UPDATE:
			packet = new PacketRequestUpdate();
			break;
		case ID_CHAT:
			packet = new PacketChat();
			break;
		case ID_CONSOLE:
			packet = new PacketConsole();
			break;
		case ID_PING:
			packet = new PacketPing();
			break;
		case ID_WORLD_LIST:
			packet = new PacketWorldList();
			break;
		case ID_TOAST:
			packet = new PacketToast();
			break;
		case ID_PLAYER_LIST:
			packet = new PacketPlayerList();
			break;
		case ID_PLAYER_ACTION_BAN:
			packet = new PacketBan();
			break;
		case ID_PLAYER_ACTION_KICK:
			packet = new PacketKick();
			break;
		case ID_PLAYER_ACTION_WHITELIST:
			packet = new PacketWhiteList();
			break;
		case ID_DYNMAP:
			packet = new PacketDynmap();
			break;
		case ID_PERMISSION:
			packet = new PacketPermission();
			break;
		case ID_FTP:
			packet = new PacketFTP();
			break;
		case ID_CHAT_REMOVE:
			packet = new PacketChatRemove();
			break;
		case ID_PERMISSIONS_MANAGER:
			packet = new PacketPermissionsManager();
			break;
		case ID_SKIN:
			packet = new PacketSkin();
			break;
		case ID_SERVER_RES:
			packet = new PacketResources();
			break;
		case ID_STATS:
			packet = new PacketStats();
			break;
		case ID_FTP_DUPLICATE_FILE:
			packet = new PacketDuplicateFile();
			break;
		default:
			Log.d("goc", "Grave : unknow packet id " + id);
			break;
		}
		return packet;
	}

	protected Packet() {

	}

	public Packet(int id) {
		packetID = id;
	}

	/**
	 * Reads an int length, then exactly that many bytes, looping because read may return fewer. A
	 * negative length throws IOException; a stream that ends early throws EOFException.
	 */
	public static byte[] readByteArray(final DataInputStream ois) throws IOException {
		final int length = readLength(ois);
		// The starting capacity is capped at 8192, so a large claimed length allocates nothing up
		// front. Example: a length of 20000 is read in chunks of at most 8192, 8192 and 3616
		// bytes.
		final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		final byte[] buffer = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			final int read = ois.read(buffer, 0, Math.min(remaining, buffer.length));
			if (read < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}

	private static int readLength(final DataInputStream ois) throws IOException {
		final int length = ois.readInt();
		if (length < 0) {
			throw new IOException("Invalid length " + length);
		}
		return length;
	}

	/**
	 * Same framing as readByteArray: an int length, then the bytes.
	 */
	public static void writeByteArray(DataOutputStream oos, byte[] bytes) throws IOException {
		oos.writeInt(bytes.length);
		oos.write(bytes);
	}

	public static String readString(final DataInputStream ois) throws IOException {
		// Decodes with the platform default charset, the same one writeString encodes with through
		// getBytes.
		return new String(readByteArray(ois));
	}

	/**
	 * Same framing as writeByteArray, so readString reads it back; an empty string writes length 0
	 * and no bytes.
	 */
	public static void writeString(DataOutputStream oos, String s) throws IOException {
		byte[] bytes = s.getBytes();
		oos.writeInt(bytes.length);
		oos.write(bytes);
	}

	public static String[] readStringArray(final DataInputStream ois) throws IOException {
		// The count is checked to be non-negative; each element then uses readString's framing.
		final int lenght = readLength(ois);
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < lenght; i++) {
			list.add(readString(ois));
		}
		return list.toArray(new String[list.size()]);
	}

	public static void writeStringArray(DataOutputStream oos, String[] array) throws IOException {
		oos.writeInt(array.length);
		for (String string : array) {
			writeString(oos, string);
		}
	}

	public static List<String> readStringList(final DataInputStream ois) throws IOException {
		// Unlike readStringArray, a negative count is not rejected; the loop runs zero times and
		// returns an empty list.
		final int lenght = ois.readInt();
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < lenght; i++) {
			list.add(readString(ois));
		}
		return list;
	}

	public static void writeStringList(DataOutputStream oos, List<String> list) throws IOException {
		oos.writeInt(list.size());
		for (String string : list) {
			writeString(oos, string);
		}
	}

	/**
	 * Fills fields in the order write emits them; the ID has already been read from the stream by
	 * this point.
	 */
	public abstract void read(final DataInputStream ois) throws IOException, ClassNotFoundException;

	/**
	 * Writes packetID first, then the same fields that read expects, in the same order.
	 */
	public abstract void write(final DataOutputStream oos) throws NumberFormatException, IOException;

	/**
	 * Handles a received packet; it is given an IPacketHandler through which it can send packets.
	 */
	public abstract void progress(final IPacketHandler packetHandler);

}
