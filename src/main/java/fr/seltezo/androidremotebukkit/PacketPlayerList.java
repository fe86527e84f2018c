/*
 * Carries either the online or the offline player list under one packet ID; the type byte right
 * after the ID tells the reader which record layout follows. Online records hold full state (UUID,
 * level, health, world, flight, game mode, coordinates), while offline records hold only the name
 * and three flags. On receipt, progress replaces the matching Utils list on the handler's thread,
 * then refreshes the whitelist, ban list and player views.
 */
package fr.seltezo.androidremotebukkit;

import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PacketPlayerList extends Packet {
	// type 11: online players, type 12: offline players
	public List players = new ArrayList();
	/**
	 * Defaults to online. players holds PlayerObj for online and PlayerOfflineObj for offline, and
	 * the casts in write assume this.
	 */
	public int type = ID_PLAYER_ONLINE_LIST;

	protected PacketPlayerList() {
		super(ID_PLAYER_LIST);
	}

	public PacketPlayerList(List players, int type) {
		this();
		this.players.addAll(players);
		this.type = type;
	}

	@Override
	public void progress(IPacketHandler handler) {
		Utils.handler.post(new Runnable() {

			@Override
			public void run() {
				if (type == ID_PLAYER_ONLINE_LIST) {
					Utils.playersOnline.clear();
					Utils.playersOnline.addAll(players);
				} else if (type == ID_PLAYER_OFFLINE_LIST) {
					Utils.playersOffline.clear();
					Utils.playersOffline.addAll(players);
				}
				// These refreshes run for either type, even when no list was changed.
				Utils.updateWhiteList();
				Utils.updateBannedList();
				Utils.updateViewPlayersLists();

			}
		});
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		// type is written with writeByte and read with the signed readByte, so a type ID only
		// round-trips if it lies within 0..127.
		type = ois.readByte();
		// For a type that matches neither branch, the count is read but no records are consumed.
		int lenght = ois.readInt();
		if (type == ID_PLAYER_ONLINE_LIST)
			for (int i = 0; i < lenght; i++)
				players.add(readPlayerOnline(ois));
		else if (type == ID_PLAYER_OFFLINE_LIST)
			for (int i = 0; i < lenght; i++)
				players.add(readPlayerOffline(ois));
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeByte(type);
		oos.writeInt(players.size());
		if (type == ID_PLAYER_ONLINE_LIST) {
			for (PlayerObj p : (List<PlayerObj>) players) {
				writePlayerOnline(p, oos);
			}
		} else if (type == ID_PLAYER_OFFLINE_LIST) {
			for (PlayerOfflineObj p : (List<PlayerOfflineObj>) players) {
				writePlayerOffline(p, oos);
			}
		}
	}

	// IMPORTANT : ASSURER QUE LA LECTURE ET L'ENVOIE SONT IDENTIQUE
	public PlayerObj readPlayerOnline(DataInputStream ois) throws IOException, ClassNotFoundException {
		PlayerObj player = new PlayerObj();
		player.name = readString(ois);
		player.banned = ois.readBoolean();
		player.whitelisted = ois.readBoolean();
		player.isOp = ois.readBoolean();

		// The UUID travels as its string form; a malformed string makes UUID.fromString throw
		// IllegalArgumentException.
		player.id = UUID.fromString(readString(ois));
		player.level = ois.readInt();
		player.health = ois.readDouble();
		player.world = readString(ois);
		player.canFly = ois.readBoolean();
		// Game mode is one byte on the wire, matching writeByte in writePlayerOnline.
		player.gm = ois.readByte();
		player.x = ois.readInt();
		player.y = ois.readInt();
		player.z = ois.readInt();

		return player;
	}

	private void writePlayerOnline(PlayerObj player, DataOutputStream oos) throws IOException {
		writeString(oos, player.name);
		oos.writeBoolean(player.banned);
		oos.writeBoolean(player.whitelisted);
		oos.writeBoolean(player.isOp);

		// player.id must be non-null here, or toString throws NullPointerException.
		writeString(oos, player.id.toString());
		oos.writeInt(player.level);
		oos.writeDouble(player.health);
		writeString(oos, player.world);
		oos.writeBoolean(player.canFly);
		oos.writeByte(player.gm);
		oos.writeInt(player.x);
		oos.writeInt(player.y);
		oos.writeInt(player.z);
	}

	/**
	 * Reads the same first four fields as the online layout, in the same order as
	 * writePlayerOffline writes them.
	 */
	public PlayerOfflineObj readPlayerOffline(DataInputStream ois) throws IOException, ClassNotFoundException {
		PlayerOfflineObj player = new PlayerOfflineObj();
		player.name = readString(ois);
		player.banned = ois.readBoolean();
		player.whitelisted = ois.readBoolean();
		player.isOp = ois.readBoolean();
		return player;
	}

	private void writePlayerOffline(PlayerOfflineObj player, DataOutputStream oos) throws IOException {
		writeString(oos, player.name);
		oos.writeBoolean(player.banned);
		oos.writeBoolean(player.whitelisted);
		oos.writeBoolean(player.isOp);
	}
}
