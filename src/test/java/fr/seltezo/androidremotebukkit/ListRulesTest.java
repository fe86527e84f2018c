/*
 * Checks the rules the lists rest on: where BaseAdapterUtil puts ad rows among chat messages, how
 * PacketChat modes change Utils.messages, that player and world packets come back field for field
 * after serialisation, and how the screens' background colour is derived from the action bar
 * colour. Packets go through wire(); calling progress(null) on the result then applies it to the
 * app's lists, and idle() lets the posted updates run.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;

import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;
import fr.seltezo.androidremotebukkit.data.WorldObj;
import fr.seltezo.androidremotebukkit.fragment.ServerConsoleFragment;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Rules under the lists: ad slots among the chat rows, the chat modes, the player and world lists
 * on the wire, and the darker background of the screens.
 */
public class ListRulesTest extends AppTestBase {

	@Test
	public void adSlotsShowEveryMessageOnceAndNoneBeforeTheFirstSlot() {
		// First ad after 3 messages, then one every 15. For 18 messages: 3 messages, an ad at 3,
		// 15 messages, an ad at 19, 20 positions in all, matching 1 + (18 - 3) / 15 = 2 ads.
		BaseAdapterUtil util = new BaseAdapterUtil(3, 15);
		for (int messages = 0; messages < 60; messages++) {
			List<Integer> shown = new ArrayList<Integer>();
			int ads = 0;
			// Every non-ad position must map back to the message indexes 0 to messages - 1 in
			// order, with no gap and no repeat.
			for (int position = 0; position < util.calculateShiftedCount(messages); position++)
				if (util.isAdPosition(position))
					ads++;
				else
					shown.add(util.calculateShiftedPosition(position));
			assertEquals(messages, shown.size());
			for (int i = 0; i < messages; i++)
				assertEquals(i, (int) shown.get(i));
			assertEquals(messages < 3 ? 0 : 1 + (messages - 3) / 15, ads);
		}
		assertTrue(util.isAdPosition(3) && util.isAdPosition(19));
	}

	@Test
	public void chatModesRebuildAppendAndOverrideTheLast() throws Exception {
		startApp();
		chat(PacketChat.REBUILD_ALL, "a", "b");
		chat(PacketChat.ADD_TO_END, "c");
		assertEquals("[a, b, c]", messages());
		// OVERRIDE_END replaces the last message instead of appending one.
		chat(PacketChat.OVERRIDE_END, "d");
		assertEquals("[a, b, d]", messages());
		// REBUILD_ALL with no messages empties the list, and OVERRIDE_END on an empty list then
		// adds its message.
		chat(PacketChat.REBUILD_ALL);
		chat(PacketChat.OVERRIDE_END, "e");
		assertEquals("[e]", messages());
	}

	@Test
	public void playerListsSurviveTheWireAndFillTheTabs() throws Exception {
		startApp();
		PlayerObj p = new PlayerObj();
		p.name = "Steve";
		p.isOp = true;
		p.id = UUID.randomUUID();
		p.level = 7;
		p.health = 12.5;
		p.world = "nether";
		p.canFly = true;
		p.gm = 1;
		p.x = -3;
		p.y = 70;
		p.z = 1200;
		PlayerObj q = (PlayerObj) ((PacketPlayerList) wire(new PacketPlayerList(Arrays.asList(p), Packet.ID_PLAYER_ONLINE_LIST))).players.get(0);
		// Every field set above must come back equal, compared against p and not against defaults.
		assertEquals(Arrays.asList(p.name, p.isOp, p.id, p.level, p.health, p.world, p.canFly, p.gm, p.x, p.y, p.z),
				Arrays.asList(q.name, q.isOp, q.id, q.level, q.health, q.world, q.canFly, q.gm, q.x, q.y, q.z));

		PlayerOfflineObj banned = new PlayerOfflineObj(), white = new PlayerOfflineObj();
		banned.name = "Notch";
		banned.banned = true;
		white.name = "Jeb";
		white.whitelisted = true;
		// One offline packet fills playersOffline with both players and splits them into the
		// banned and whitelist lists by their flags.
		wire(new PacketPlayerList(Arrays.asList(banned, white), Packet.ID_PLAYER_OFFLINE_LIST)).progress(null);
		idle();
		assertEquals(2, Utils.playersOffline.size());
		assertEquals("Notch", Utils.playersBanned.get(0).name);
		assertEquals("Jeb", Utils.playersWhitelist.get(0).name);
		assertEquals(1, Utils.playersBanned.size());
		assertEquals(1, Utils.playersWhitelist.size());
	}

	@Test
	public void worldListSurvivesTheWire() throws Exception {
		startApp();
		WorldObj w = new WorldObj();
		w.uuid = UUID.randomUUID();
		w.dimID = -1;
		w.name = "world_nether";
		w.envName = "NETHER";
		w.time = 6000;
		w.entities = 40;
		w.players = 2;
		w.seed = -123456789012L;
		w.allowsMob = true;
		w.loadedChunks = 300;
		w.doFireTick = true;
		w.naturalRegeneration = true;
		wire(new PacketWorldList(Arrays.asList(w))).progress(null);
		idle();
		WorldObj r = Utils.worlds.get(0);
		// allowsAnimals is never set, so both sides carry its default.
		assertEquals(Arrays.asList(w.uuid, w.dimID, w.name, w.envName, w.time, w.entities, w.players, w.seed, w.allowsAnimals, w.allowsMob, w.loadedChunks),
				Arrays.asList(r.uuid, r.dimID, r.name, r.envName, r.time, r.entities, r.players, r.seed, r.allowsAnimals, r.allowsMob, r.loadedChunks));
		// Only the two rules set to true come back true, which shows each flag travels in its own
		// place.
		assertEquals(Arrays.asList(false, false, false, true, false, false, false, false, true),
				Arrays.asList(r.pvp, r.commandBlockOutput, r.doDaylightCycle, r.doFireTick, r.doMobLoot, r.doTileDrops, r.keepInventory, r.mobGriefing, r.naturalRegeneration));
	}

	@Test
	public void screensGetTheActionBarColourDarkenedByAFifth() throws Exception {
		startApp();
		assertEquals(0xff5fcc88, background());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("enable_action_bar_custom", true)
				.putInt("key_action_bar_color", 0xff102030).commit();
		// Each channel of 0xff102030 is cut by a fifth and truncated: 0x10 = 16 gives 12.8, so
		// 0x0c; 0x20 = 32 gives 25.6, so 0x19; 0x30 = 48 gives 38.4, so 0x26; alpha stays 0xff.
		assertEquals(0xff0c1926, background());
	}

	private int background() {
		// A newly opened console screen reads the colour after the preference change.
		Utils.openFragment(new ServerConsoleFragment());
		idle();
		return ((ColorDrawable) shown().getView().getBackground()).getColor();
	}

	private void chat(int mode, String... lines) throws Exception {
		ChatMessage[] messages = new ChatMessage[lines.length];
		for (int i = 0; i < lines.length; i++)
			messages[i] = new ChatMessage(new String[] { lines[i] }, "Steve");
		wire(new PacketChat(messages, mode)).progress(null);
		idle();
	}

	private String messages() {
		List<String> lines = new ArrayList<String>();
		for (ChatMessage m : Utils.messages)
			lines.add(m.message[0]);
		return lines.toString();
	}

	/**
	 * Writes the packet and reads it back as the app's reception does.
	 */
	private Packet wire(Packet packet) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		packet.write(new DataOutputStream(out));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		// The packet ID is read first to pick the packet class, then that packet reads the rest.
		Packet read = Packet.getPacketByID(in.readInt());
		read.read(in);
		// No bytes are left over, so read consumes exactly what write produced.
		assertEquals(0, in.available());
		return read;
	}
}
