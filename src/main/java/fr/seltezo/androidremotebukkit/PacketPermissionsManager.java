/*
 * Transfers a map from name to permission list, plus a list of public permissions. The client
 * keeps the whole packet on Utils.permissionsManager. After the ID, the wire layout is the entry
 * count, then each entry's key string and its string list, then the public list.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Packet pour les permissions
 * 
 * @param permissions
 *            : listes de permissions par clef (clef : nom ; valeur : liste des
 *            permissions)
 * @param publicPerm
 *            : la liste des permissions publiques
 */
public class PacketPermissionsManager extends Packet {

	public Map<String, List<String>> permissions = new HashMap<String, List<String>>();
	public List<String> publicPerm = new ArrayList<String>();

	protected PacketPermissionsManager() {
		super(ID_PERMISSIONS_MANAGER);
	}

	public PacketPermissionsManager(Map<String, List<String>> permissions, List<String> publicPerm) {
		this();
		this.permissions = permissions;
		this.publicPerm = publicPerm;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		// Entries go into the existing map, so a fresh instance starts empty; if a key repeats,
		// the last list read wins.
		int lenght = ois.readInt();
		for (int i = 0; i < lenght; i++) {
			String key = readString(ois);
			List<String> perms = readStringList(ois);
			permissions.put(key, perms);
		}
		publicPerm = readStringList(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		// HashMap iteration order is unspecified, so entries may arrive in any order; read does
		// not depend on it because it stores them by key.
		Set<Map.Entry<String, List<String>>> set = permissions.entrySet();
		oos.writeInt(set.size());
		for (Map.Entry<String, List<String>> entry : set) {
			writeString(oos, entry.getKey());
			writeStringList(oos, entry.getValue());
		}
		writeStringList(oos, publicPerm);

	}

	@Override
	public void progress(IPacketHandler handler) {
		Utils.permissionsManager.packet = this;
	}
}
