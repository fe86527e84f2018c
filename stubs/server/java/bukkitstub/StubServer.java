package bukkitstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import fr.seltezo.androidremotebukkit.ChatMessage;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketBan;
import fr.seltezo.androidremotebukkit.PacketChat;
import fr.seltezo.androidremotebukkit.PacketChatRemove;
import fr.seltezo.androidremotebukkit.PacketConnect;
import fr.seltezo.androidremotebukkit.PacketConnectConfirm;
import fr.seltezo.androidremotebukkit.PacketConsole;
import fr.seltezo.androidremotebukkit.PacketDuplicateFile;
import fr.seltezo.androidremotebukkit.PacketDynmap;
import fr.seltezo.androidremotebukkit.PacketFTP;
import fr.seltezo.androidremotebukkit.PacketGC;
import fr.seltezo.androidremotebukkit.PacketKick;
import fr.seltezo.androidremotebukkit.PacketPermission;
import fr.seltezo.androidremotebukkit.PacketPermissionsManager;
import fr.seltezo.androidremotebukkit.PacketPlayerList;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.PacketServerInfo;
import fr.seltezo.androidremotebukkit.PacketSkin;
import fr.seltezo.androidremotebukkit.PacketToast;
import fr.seltezo.androidremotebukkit.PacketWhiteList;
import fr.seltezo.androidremotebukkit.PacketWorldList;
import fr.seltezo.androidremotebukkit.StatisticEntry;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.WorldObj;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game server and its plugin that the app administers: our own code, written from
 * the app's Packet classes, not the plugin's. It listens on 127.0.0.1, checks
 * the salted login, answers each request and action from a StubState, and serves the state's FTP
 * root (Apache FtpServer) and a small dynmap page (the JDK's HTTP server).
 *
 * Packets whose read or write needs Android (PacketSkin, PacketResources) and the ones with a
 * static or private part (PacketStats, the client's PacketWorldList) are read and written here by
 * hand, in the bytes the app's read() expects, so the server also runs outside Robolectric.
 */
public class StubServer {
	public final StubState state;
	private ServerSocket serverSocket;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private FtpServer ftp;
	private int ftpPort = -1;
	private HttpServer http;
	private int dynmapPort = -1;
	private final SecureRandom random = new SecureRandom();

	public StubServer(StubState state) {
		this.state = state;
	}

	/**
	 * Binds 127.0.0.1 on port (0 picks a free one), then starts the FTP server and, when dynmap is
	 * on, the dynmap page, each on a free port.
	 */
	public void start(int port) throws Exception {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		startFtp();
		if (state.dynmap)
			startDynmap();
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						Socket socket = serverSocket.accept();
						clients.add(socket);
						Thread t = new Thread(new Connection(socket), "stub-client");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "stub-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public int getFtpPort() {
		return ftpPort;
	}

	/**
	 * -1 when dynmap is off.
	 */
	public int getDynmapPort() {
		return dynmapPort;
	}

	/**
	 * Closes the listening socket, every client, the FTP server and the dynmap page.
	 */
	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		synchronized (clients) {
			for (Socket s : clients)
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		if (ftp != null)
			ftp.stop();
		if (http != null)
			http.stop(0);
	}

	private void startFtp() throws Exception {
		state.ftpRoot.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(state.ftpUser);
		user.setPassword(state.ftpPass);
		user.setHomeDirectory(state.ftpRoot.getAbsolutePath());
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		ftp = factory.createServer();
		ftp.start();
		Listener started = factory.getListener("default");
		ftpPort = started.getPort();
	}

	private void startDynmap() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StringBuilder page = new StringBuilder("<html><head><title>Dynmap</title></head><body><h1>Dynmap</h1><ul>");
				synchronized (state) {
					for (PlayerObj p : state.players)
						if (state.online.contains(p.name))
							page.append("<li>").append(p.name).append(" : ").append(p.world).append(" ").append(p.x).append(", ").append(p.y).append(", ").append(p.z).append("</li>");
				}
				byte[] body = page.append("</ul></body></html>").toString().getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
		dynmapPort = http.getAddress().getPort();
	}

	/**
	 * A PNG of one colour, of the given size.
	 */
	static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * A 64x32 skin: grey body, the head block (the top left 32x16) in a colour taken from the
	 * name, so different names give different heads, and a transparent hat layer (top right 32x16).
	 */
	static byte[] skin(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
		int head = (name.hashCode() * 0x9E3779B1 >>> 8) | 0xff404040;
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 32; y++)
				image.setRGB(x, y, y >= 16 ? 0xff808080 : x < 32 ? head : 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * Upper case hex of SHA-512(pass + salt), as Utils.hashPass makes it.
	 */
	static String hash(String pass, String salt) throws Exception {
		return String.format("%0128X", new BigInteger(1, MessageDigest.getInstance("SHA-512").digest((pass + salt).getBytes())));
	}

	/**
	 * One client: the login, then a request or action at a time, each answered at once.
	 */
	private class Connection implements Runnable {
		private final Socket socket;
		private DataOutputStream oos;
		private String username;

		Connection(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				oos = new DataOutputStream(socket.getOutputStream());
				DataInputStream ois = new DataInputStream(socket.getInputStream());
				if (login(ois)) {
					while (true) {
						int id = ois.readInt();
						if (id == Packet.ID_SKIN) {
							// mode byte, then the name; only requests come from the client
							byte mode = ois.readByte();
							String name = Packet.readString(ois);
							if (mode == PacketSkin.REQUEST_SKIN)
								sendSkin(name);
						} else if (id == Packet.ID_STATS) {
							// count, entries, type, scale: as StatisticContainer writes them
							int count = ois.readInt();
							for (int i = 0; i < count; i++)
								new StatisticEntry().read(ois);
							sendStats(ois.readInt(), ois.readInt());
						} else if (id == Packet.ID_WORLD_LIST) {
							PacketWorldList reader = (PacketWorldList) Packet.getPacketByID(id);
							int count = ois.readInt();
							for (int i = 0; i < count; i++)
								updateWorld(reader.readWorld(ois));
							sendUpdate(Packet.ID_WORLD_LIST);
						} else if (id < 0 || id > Packet.ID_FTP_DUPLICATE_FILE || (id >= Packet.ID_PLAYER_ONLINE_LIST && id <= Packet.ID_PLAYER_OP_LIST)) {
							System.out.println("Unknown packet id " + id);
							break;
						} else {
							Packet packet = Packet.getPacketByID(id);
							packet.read(ois);
							handle(packet);
						}
						oos.flush();
					}
				}
			} catch (Exception e) {
				// the client left
			} finally {
				clients.remove(socket);
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private boolean login(DataInputStream ois) throws Exception {
			String salt = new BigInteger(64, random).toString(16);
			Packet.writeString(oos, salt);
			oos.flush();
			int id = ois.readInt();
			if (id != Packet.ID_CONNECT)
				return false;
			PacketConnect connect = (PacketConnect) Packet.getPacketByID(id);
			connect.read(ois);
			String reason = null;
			List<String> perms = new ArrayList<String>();
			synchronized (state) {
				String pass = state.passwords.get(connect.username);
				if (pass == null)
					reason = "Unknown user " + connect.username;
				else if (!hash(pass, salt).equals(connect.hashpass))
					reason = "Wrong password";
				else if (connect.kernelCode != Utils.KERNEL_CODE)
					reason = "Kernel code " + connect.kernelCode + " is not supported, update the application";
				else {
					if (state.permissions.containsKey(connect.username))
						perms.addAll(state.permissions.get(connect.username));
					perms.addAll(state.publicPerms);
				}
			}
			System.out.println("Login of " + connect.username + (reason == null ? " accepted" : " refused: " + reason));
			if (reason == null) {
				username = connect.username;
				new PacketPermission(perms).write(oos);
				new PacketConnectConfirm(true).write(oos);
			} else {
				new PacketConnectConfirm(false).write(oos);
				new PacketToast(reason).write(oos);
			}
			oos.flush();
			return reason == null;
		}

		private void handle(Packet packet) throws Exception {
			if (packet instanceof PacketRequestUpdate)
				sendUpdate(((PacketRequestUpdate) packet).neededPacket);
			else if (packet instanceof PacketGC) {
				System.gc();
				new PacketGC((int) (Runtime.getRuntime().freeMemory() / 1048576)).write(oos);
			} else if (packet instanceof PacketChat) {
				List<ChatMessage> added = new ArrayList<ChatMessage>();
				synchronized (state) {
					for (ChatMessage m : ((PacketChat) packet).messages)
						added.add(state.addChat(m.username == null || m.username.length() == 0 ? username : m.username, m.message));
				}
				new PacketChat(added.toArray(new ChatMessage[added.size()]), PacketChat.ADD_TO_END).write(oos);
			} else if (packet instanceof PacketConsole) {
				List<String> lines = new ArrayList<String>();
				for (String command : ((PacketConsole) packet).lines)
					runCommand(command, lines);
				new PacketConsole(lines.toArray(new String[lines.size()]), false).write(oos);
			} else if (packet.packetID == Packet.ID_PING)
				Packet.getPacketByID(Packet.ID_PING).write(oos);
			else if (packet instanceof PacketBan) {
				PacketBan ban = (PacketBan) packet;
				synchronized (state) {
					PlayerObj p = state.getPlayer(ban.username);
					if (p != null) {
						p.banned = ban.isBan;
						if (ban.isBan)
							state.online.remove(p.name);
					}
				}
			} else if (packet instanceof PacketKick) {
				PacketKick kick = (PacketKick) packet;
				synchronized (state) {
					if (state.online.remove(kick.username))
						state.console.add(kick.username + " lost connection: " + kick.reason);
				}
			} else if (packet instanceof PacketWhiteList) {
				PacketWhiteList white = (PacketWhiteList) packet;
				synchronized (state) {
					PlayerObj p = state.getPlayer(white.username);
					if (p != null)
						p.whitelisted = white.whitelisted;
				}
			} else if (packet instanceof PacketChatRemove) {
				PacketChatRemove remove = (PacketChatRemove) packet;
				synchronized (state) {
					for (int i = state.chat.size() - 1; i >= 0; i--) {
						ChatMessage m = state.chat.get(i);
						if (remove.mode == PacketChatRemove.REMOVE_ID ? m.id == remove.chatID : m.username.equals(remove.player))
							state.chat.remove(i);
					}
				}
				sendUpdate(Packet.ID_CHAT);
			} else if (packet instanceof PacketPermissionsManager) {
				PacketPermissionsManager manager = (PacketPermissionsManager) packet;
				synchronized (state) {
					state.permissions.clear();
					state.permissions.putAll(manager.permissions);
					state.publicPerms.clear();
					state.publicPerms.addAll(manager.publicPerm);
				}
			} else if (packet instanceof PacketDuplicateFile) {
				PacketDuplicateFile dup = (PacketDuplicateFile) packet;
				Files.copy(new File(state.ftpRoot, dup.fileSource).toPath(), new File(state.ftpRoot, dup.fileDestination).toPath());
			}
		}

		private void sendUpdate(int id) throws Exception {
			synchronized (state) {
				switch (id) {
				case Packet.ID_SERVER_INFO:
					int banned = 0, op = 0;
					for (PlayerObj p : state.players) {
						banned += p.banned ? 1 : 0;
						op += p.isOp ? 1 : 0;
					}
					Runtime rt = Runtime.getRuntime();
					new PacketServerInfo(state.online.size(), state.slots, state.players.size() - state.online.size(), banned, op, state.tps,
							state.worlds.size(), (int) (rt.totalMemory() / 1048576), (int) ((rt.totalMemory() - rt.freeMemory()) / 1048576)).write(oos);
					break;
				case Packet.ID_CHAT:
					new PacketChat(state.chat.toArray(new ChatMessage[state.chat.size()]), PacketChat.REBUILD_ALL).write(oos);
					break;
				case Packet.ID_CONSOLE:
					new PacketConsole(state.console.toArray(new String[state.console.size()]), true).write(oos);
					break;
				case Packet.ID_WORLD_LIST:
					// each world counts the online players standing in it
					for (WorldObj w : state.worlds) {
						w.players = 0;
						for (PlayerObj p : state.players)
							w.players += state.online.contains(p.name) && p.world.equals(w.name) ? 1 : 0;
					}
					new PacketWorldList(state.worlds).write(oos);
					break;
				case Packet.ID_PLAYER_ONLINE_LIST:
				case Packet.ID_PLAYER_OFFLINE_LIST:
					List<PlayerObj> players = new ArrayList<PlayerObj>();
					for (PlayerObj p : state.players)
						if (id == Packet.ID_PLAYER_OFFLINE_LIST || state.online.contains(p.name))
							players.add(p);
					new PacketPlayerList(players, id).write(oos);
					break;
				case Packet.ID_DYNMAP:
					new PacketDynmap(http != null, dynmapPort).write(oos);
					break;
				case Packet.ID_FTP:
					PacketFTP ftpPacket = (PacketFTP) Packet.getPacketByID(Packet.ID_FTP);
					ftpPacket.port = ftpPort;
					ftpPacket.identifiant = state.ftpUser;
					ftpPacket.password = state.ftpPass;
					ftpPacket.write(oos);
					break;
				case Packet.ID_PERMISSIONS_MANAGER:
					Map<String, List<String>> perms = new HashMap<String, List<String>>();
					for (Map.Entry<String, List<String>> e : state.permissions.entrySet())
						perms.put(e.getKey(), new ArrayList<String>(e.getValue()));
					new PacketPermissionsManager(perms, new ArrayList<String>(state.publicPerms)).write(oos);
					break;
				case Packet.ID_SERVER_RES:
					// as PacketResources.write: background, logo, then each flag and its address
					oos.writeInt(Packet.ID_SERVER_RES);
					Packet.writeByteArray(oos, state.background != null ? state.background : png(64, 64, 0x3366AA));
					Packet.writeByteArray(oos, state.logo != null ? state.logo : png(32, 32, 0xCC8833));
					for (int i = 0; i < StubState.LINKS.length; i++) {
						oos.writeBoolean(state.linkEnabled[i]);
						Packet.writeString(oos, state.links[i]);
					}
					break;
				}
			}
		}

		/**
		 * As PacketSkin.write in SEND_SKIN mode: the PNG is the last field, with no length.
		 */
		private void sendSkin(String name) throws IOException {
			oos.writeInt(Packet.ID_SKIN);
			oos.writeByte(PacketSkin.SEND_SKIN);
			Packet.writeString(oos, name);
			oos.write(skin(name));
		}

		/**
		 * As PacketStats.write: count, each label and value, type, scale.
		 */
		private void sendStats(int type, int scale) throws IOException {
			List<StatisticEntry> entries;
			synchronized (state) {
				entries = state.stats.get(StubState.statsKey(type, scale));
				entries = entries == null ? new ArrayList<StatisticEntry>() : new ArrayList<StatisticEntry>(entries);
			}
			oos.writeInt(Packet.ID_STATS);
			oos.writeInt(entries.size());
			for (StatisticEntry entry : entries)
				entry.write(oos);
			oos.writeInt(type);
			oos.writeInt(scale);
		}

		private void updateWorld(WorldObj sent) {
			synchronized (state) {
				for (WorldObj w : state.worlds)
					if (w.uuid.equals(sent.uuid)) {
						w.allowsAnimals = sent.allowsAnimals;
						w.allowsMob = sent.allowsMob;
						w.pvp = sent.pvp;
					}
			}
		}

		/**
		 * Appends the command and its output to the console and to lines.
		 */
		private void runCommand(String command, List<String> all) {
			List<String> lines = new ArrayList<String>();
			lines.add("> " + command);
			synchronized (state) {
				// Only "say" and "list" are answered here. Every other command gets the
				// unknown-command line, whereas a Bukkit server would run it.
				if (command.startsWith("say ")) {
					state.addChat("Server", command.substring(4));
					lines.add("[Server] " + command.substring(4));
				} else if (command.trim().equals("list")) {
					List<String> names = new ArrayList<String>(state.online);
					lines.add("There are " + names.size() + "/" + state.slots + " players online: " + String.join(", ", names));
				} else
					lines.add("Unknown command. Type \"help\" for help.");
				state.console.addAll(lines);
			}
			all.addAll(lines);
		}
	}

	/**
	 * Starts the stand-in with the settings file named first; a port of 0 in it picks a free one.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		StubServer server = new StubServer(StubState.load(new File(args[0])));
		server.start(server.state.port);
		System.out.println("Stand-in server on 127.0.0.1:" + server.getPort() + ", FTP on " + server.getFtpPort() + ", dynmap on " + server.getDynmapPort());
		Thread.currentThread().join();
	}
}
