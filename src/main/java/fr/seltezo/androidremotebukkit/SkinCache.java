package fr.seltezo.androidremotebukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Skins received from the server, by player name. Filled on the reception thread, read by the
 * adapters on the UI thread.
 */
public class SkinCache {
	private Map<String, SkinHeader> skins = new HashMap<String, SkinHeader>();

	/**
	 * Names whose skin was already requested
	 */
	public List<String> checkingUSername = new ArrayList<String>();

	public synchronized SkinHeader findByName(String pseudo) {
		return skins.get(pseudo);
	}

	public synchronized void addSkin(SkinHeader skin) {
		skins.put(skin.pseudo, skin);
	}

	public synchronized void putByName(String pseudo, SkinHeader skin) {
		skins.put(pseudo, skin);
	}
}
