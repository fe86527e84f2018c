package fr.seltezo.androidremotebukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps player and public permissions in a PacketPermissionsManager
 * and sends them to the server
 */

public class PermissionsManager
{
	/**
	 * The instance of packet to use
	 */
	public PacketPermissionsManager packet = new PacketPermissionsManager();

	/**
	 * Check if player has permission
	 * @param player
	 * @param perm
	 * @return true if player has permission
	 */
	public boolean hasPermission(String player, String perm)
	{
		// Public permissions are checked first, so they apply to every name, including ones with
		// no entry.
		if(packet.publicPerm.contains(perm))
			return true;
		else if(!packet.permissions.containsKey(player))
			return false;
		else return packet.permissions.get(player).contains(perm);
	}

	/**
	 * Add permission for a player
	 * @param player
	 * @param perm
	 */
	public void addPermission(String player, String perm)
	{
		if(packet.permissions.containsKey(player))
		{
			List<String> perms = packet.permissions.get(player);
			// Linear scan keeps each player's list free of duplicates. Its cost grows with the
			// number of permissions.
			Iterator<String> iterator = perms.iterator();
			while(iterator.hasNext())
				if(iterator.next().equals(perm))
					return;
			perms.add(perm);
		}
		else
		{
			List<String> perms = new ArrayList<String>();
			perms.add(perm);
			packet.permissions.put(player, perms);
		}
	}

	/**
	 * Remove permission for a player
	 * @param player
	 * @param perm
	 */
	public void removePermission(String player, String perm)
	{
		// For an unknown player this stores an empty list, so afterwards the player has an entry
		// that grants nothing.
		if(!packet.permissions.containsKey(player))
		{
			List<String> perms = new ArrayList<String>();
			perms.remove(perm);
			packet.permissions.put(player, perms);
		}
		else
		{
			List<String> perms = packet.permissions.get(player);
			perms.remove(perm);
		}
	}

	/**
	 * Get all permission added to given player, public permissions included
	 * @param player
	 * @return the list of permissions
	 */
	public List<String> getPermissions(String player)
	{
		List<String> list;
		// Returns a copy, so changing the result does not change the stored permissions. Public
		// permissions are appended and may repeat ones the player already has.
		if(packet.permissions.containsKey(player))
			list = new ArrayList<String>(packet.permissions.get(player));
		else
			list = new ArrayList<String>();
		
		list.addAll(packet.publicPerm);
		return list;
	}

	/**
	 * Set all permission by given list to given player
	 * @param perms
	 * @param player
	 */
	public void setPermissions(List<String> perms, String player)
	{
		if(packet.permissions.containsKey(player))
			packet.permissions.remove(player);
		// Stores the caller's list itself, so later changes to perms change this player's
		// permissions.
		packet.permissions.put(player, perms);
	}

	/**
	 * Send packet to the server
	 */
	public void sendToServer()
	{
		// The HashMap copy is shallow: the map is new, but the per-player lists and publicPerm are
		// still shared with this manager.
		Map<String, List<String>> permissions = new HashMap<String, List<String>>(this.packet.permissions);
		ConnectToServer.sendPacketToServer(new PacketPermissionsManager(permissions, this.packet.publicPerm));
	}
}
