package bukkitstub;

import fr.seltezo.androidremotebukkit.ChatMessage;
import fr.seltezo.androidremotebukkit.StatisticEntry;
import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.WorldObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * State of the stand-in server (see StubServer): a stand-in for the game server and its plugin, our
 * own code written from the app's packets. Tests build it in code, main loads it from a settings
 * file. Every list is shared with the connection threads, so they lock this object to touch it.
 */
public class StubState {
	/**
	 * Order of the six links, the same as PacketResources.
	 */
	public static final String[] LINKS = { "website", "youtube", "dailymotion", "googleplus", "facebook", "twitter" };

	/**
	 * Port to listen on, 0 picks a free one.
	 */
	public int port = 0;
	/**
	 * Login name to password.
	 */
	public final Map<String, String> passwords = new LinkedHashMap<String, String>();
	/**
	 * Name to its own permissions, as PacketPermissionsManager carries them.
	 */
	public final Map<String, List<String>> permissions = new HashMap<String, List<String>>();
	public final List<String> publicPerms = new ArrayList<String>();

	/**
	 * Every known player. The online ones are named in online.
	 */
	public final List<PlayerObj> players = new ArrayList<PlayerObj>();
	public final Set<String> online = new LinkedHashSet<String>();
	public int slots = 20;
	public double tps = 20;

	public final List<WorldObj> worlds = new ArrayList<WorldObj>();
	public final List<ChatMessage> chat = new ArrayList<ChatMessage>();
	public int nextChatId = 1;
	public final List<String> console = new ArrayList<String>();
	/**
	 * Recorded statistics, by "type/scale" (see statsKey).
	 */
	public final Map<String, List<StatisticEntry>> stats = new HashMap<String, List<StatisticEntry>>();

	/**
	 * PNG bytes. When null a plain image is generated.
	 */
	public byte[] background, logo;
	public final boolean[] linkEnabled = new boolean[LINKS.length];
	public final String[] links = { "", "", "", "", "", "" };

	public boolean dynmap = false;
	public File ftpRoot = new File(".");
	public String ftpUser = "ftp", ftpPass = "ftp";

	public static String statsKey(int type, int scale) {
		return type + "/" + scale;
	}

	/**
	 * Adds a login with its own permissions.
	 */
	public StubState addUser(String name, String pass, String... perms) {
		passwords.put(name, pass);
		permissions.put(name, new ArrayList<String>(Arrays.asList(perms)));
		return this;
	}

	/**
	 * Adds a player in the world "world" at 0 64 0, with full health; the caller may change the
	 * returned object's fields.
	 */
	public PlayerObj addPlayer(String name, boolean isOnline) {
		PlayerObj p = new PlayerObj();
		p.name = name;
		p.id = UUID.nameUUIDFromBytes(name.getBytes());
		p.world = "world";
		p.y = 64;
		p.health = 20;
		players.add(p);
		if (isOnline)
			online.add(name);
		return p;
	}

	public PlayerObj getPlayer(String name) {
		for (PlayerObj p : players)
			if (p.name.equals(name))
				return p;
		return null;
	}

	/**
	 * Adds a world whose UUID comes from its name.
	 */
	public WorldObj addWorld(String name, String envName, boolean animals, boolean mobs, boolean pvp) {
		WorldObj w = new WorldObj();
		w.name = name;
		w.envName = envName;
		w.uuid = UUID.nameUUIDFromBytes(name.getBytes());
		w.dimID = worlds.size();
		w.allowsAnimals = animals;
		w.allowsMob = mobs;
		w.pvp = pvp;
		w.doDaylightCycle = w.doMobLoot = w.doTileDrops = w.doFireTick = w.naturalRegeneration = w.mobGriefing = w.commandBlockOutput = true;
		worlds.add(w);
		return w;
	}

	/**
	 * Appends a chat message under the next id, dated now.
	 */
	public synchronized ChatMessage addChat(String username, String... lines) {
		ChatMessage m = new ChatMessage(lines, username, new Date());
		m.id = nextChatId++;
		chat.add(m);
		return m;
	}

	public StubState addStat(int type, int scale, String label, int value) {
		String key = statsKey(type, scale);
		if (!stats.containsKey(key))
			stats.put(key, new ArrayList<StatisticEntry>());
		stats.get(key).add(new StatisticEntry(label, value));
		return this;
	}

	public StubState setLink(int index, boolean enabled, String addr) {
		linkEnabled[index] = enabled;
		links[index] = addr;
		return this;
	}

	/**
	 * Reads a settings file in java.util.Properties form; relative paths are taken from its folder.
	 * See stubs/server/sample.properties for the keys.
	 */
	public static StubState load(File settings) throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(settings);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		File dir = settings.getAbsoluteFile().getParentFile();
		StubState s = new StubState();
		s.port = Integer.parseInt(props.getProperty("port", "0").trim());
		s.slots = Integer.parseInt(props.getProperty("slots", "20").trim());
		s.tps = Double.parseDouble(props.getProperty("tps", "20").trim());
		s.dynmap = Boolean.parseBoolean(props.getProperty("dynmap", "false").trim());
		s.ftpRoot = new File(dir, props.getProperty("ftp.root", "ftp").trim());
		s.ftpUser = props.getProperty("ftp.user", s.ftpUser).trim();
		s.ftpPass = props.getProperty("ftp.pass", s.ftpPass).trim();
		s.publicPerms.addAll(list(props.getProperty("perms.public", "")));
		if (props.getProperty("background") != null)
			s.background = Files.readAllBytes(new File(dir, props.getProperty("background").trim()).toPath());
		if (props.getProperty("logo") != null)
			s.logo = Files.readAllBytes(new File(dir, props.getProperty("logo").trim()).toPath());
		for (int i = 0; i < LINKS.length; i++) {
			// link.NAME=true,address
			String v = props.getProperty("link." + LINKS[i]);
			if (v != null) {
				int comma = v.indexOf(',');
				s.setLink(i, Boolean.parseBoolean(v.substring(0, comma).trim()), v.substring(comma + 1).trim());
			}
		}

		List<String> keys = new ArrayList<String>(props.stringPropertyNames());
		Collections.sort(keys);
		for (String key : keys) {
			String v = props.getProperty(key).trim();
			String name = key.substring(key.indexOf('.') + 1);
			if (key.startsWith("user.")) {
				// user.NAME=password,perm,perm...
				List<String> l = list(v);
				s.addUser(name, l.get(0), l.subList(1, l.size()).toArray(new String[0]));
			} else if (key.startsWith("player.")) {
				// player.NAME=online|offline,world,x,y,z,health,level,gamemode[,op][,banned][,whitelisted][,fly]
				List<String> l = list(v);
				PlayerObj p = s.addPlayer(name, l.get(0).equals("online"));
				p.world = l.get(1);
				p.x = Integer.parseInt(l.get(2));
				p.y = Integer.parseInt(l.get(3));
				p.z = Integer.parseInt(l.get(4));
				p.health = Double.parseDouble(l.get(5));
				p.level = Integer.parseInt(l.get(6));
				p.gm = Byte.parseByte(l.get(7));
				p.isOp = l.contains("op");
				p.banned = l.contains("banned");
				p.whitelisted = l.contains("whitelisted");
				p.canFly = l.contains("fly");
			} else if (key.startsWith("world.")) {
				// world.NAME=environment,seed,time,entities,chunks[,animals][,mobs][,pvp]
				List<String> l = list(v);
				WorldObj w = s.addWorld(name, l.get(0), l.contains("animals"), l.contains("mobs"), l.contains("pvp"));
				w.seed = Long.parseLong(l.get(1));
				w.time = Long.parseLong(l.get(2));
				w.entities = Integer.parseInt(l.get(3));
				w.loadedChunks = Integer.parseInt(l.get(4));
			} else if (key.startsWith("chat.")) {
				// chat.NUMBER=player:text, in the order of their keys
				s.addChat(v.substring(0, v.indexOf(':')).trim(), v.substring(v.indexOf(':') + 1).trim());
			} else if (key.startsWith("console.")) {
				s.console.add(v);
			} else if (key.startsWith("stats.")) {
				// stats.TYPE.SCALE=label:value,label:value...
				String[] ts = name.split("\\.");
				for (String e : list(v))
					s.addStat(Integer.parseInt(ts[0]), Integer.parseInt(ts[1]), e.substring(0, e.lastIndexOf(':')), Integer.parseInt(e.substring(e.lastIndexOf(':') + 1)));
			}
		}
		return s;
	}

	private static List<String> list(String v) {
		List<String> l = new ArrayList<String>();
		for (String s : v.split(","))
			if (s.trim().length() > 0)
				l.add(s.trim());
		return l;
	}
}
