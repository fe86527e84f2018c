/*
 * Checks, without any server, the static rules that the login and the slide menu use. These are
 * password hashing with a profile's salt, and which actions Utils.getServerActions offers for
 * given permissions and edition. They also cover how the Packet read and write helpers handle
 * split, short or negative input. The tests set static fields of Utils and ConnectToServer
 * directly, and reset() puts them back after each one, since this class does not get AppTestBase's
 * setup.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.seltezo.androidremotebukkit.data.ServerProfil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the login and the slide menu rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectRulesTest {
	/**
	 * SHA-512 of "abc"
	 */
	private static final String SHA512_ABC = "DDAF35A193617ABACC417349AE20413112E6FA4E89A97EA20A9EEEE64B55D39A"
			+ "2192992A274FC1A836BA3C23A3FEEBBD454D4423643CE80E2A9AC94FA54CA49F";

	@After
	public void reset() {
		Utils.permissions.clear();
		Utils.IS_PREMIUM = false;
		Utils.currentResPacket = new PacketResources();
		ConnectToServer.server = null;
	}

	@Test
	public void passwordIsHashedWithTheSaltOfItsOwnServer() {
		ServerProfil pinged = new ServerProfil("a", "127.0.0.1", 1, "admin", "a");
		// Two profiles with different salts: the hash must follow the profile passed in, not
		// ConnectToServer.server.
		pinged.volatileData.salt = "bc";
		ConnectToServer.server = new ServerProfil("b", "127.0.0.1", 2, "admin", "a");
		ConnectToServer.server.volatileData.salt = "zz";

		assertEquals(SHA512_ABC, Utils.hashPass("a", pinged));
		assertEquals(SHA512_ABC, new PacketConnect("admin", "a", false, Utils.KERNEL_CODE, pinged).hashpass);
		assertNotEquals(SHA512_ABC, new PacketConnect("admin", "a", false, Utils.KERNEL_CODE).hashpass);
		// With true the password is carried as it is, without hashing.
		assertEquals("a", new PacketConnect("admin", "a", true, Utils.KERNEL_CODE, pinged).hashpass);
	}

	@Test
	public void slideMenuOffersOnlyWhatThePermissionsAllow() {
		Utils.permissions.add("*");
		// With every permission but no premium: twelve actions, ending with the upgrade, and no
		// stats, shortcut or website.
		assertEquals(Arrays.asList(R.drawable.hd_server_info, R.drawable.hd_players, R.drawable.hd_chat, R.drawable.hd_console, R.drawable.hd_world,
				R.drawable.hd_dynmap, R.drawable.hd_ftp, R.drawable.hd_permissions, R.drawable.hd_inventory, R.drawable.hd_about,
				R.drawable.hd_settings, R.drawable.hd_upgrade), icons(true));

		// stats need the permission and the paid version; shortcuts need the paid version
		Utils.permissions.clear();
		Utils.permissions.add("bs.external.stats");
		// Chat, inventory, about, settings and upgrade are offered even with this single
		// permission.
		assertEquals(Arrays.asList(R.drawable.hd_chat, R.drawable.hd_inventory, R.drawable.hd_about, R.drawable.hd_settings, R.drawable.hd_upgrade), icons(true));
		Utils.IS_PREMIUM = true;
		Utils.currentResPacket.enableWebsite = true;
		// Premium with the website enabled adds stats, shortcut and website and drops the upgrade.
		assertEquals(Arrays.asList(R.drawable.hd_chat, R.drawable.hd_stats, R.drawable.hd_inventory, R.drawable.hd_shootcut, R.drawable.hd_website,
				R.drawable.hd_about, R.drawable.hd_settings), icons(true));
		// The short list (false) keeps only chat and stats of the same set.
		assertEquals(Arrays.asList(R.drawable.hd_chat, R.drawable.hd_stats), icons(false));
	}

	@Test
	public void readHelpersTakeExactlyTheirBytes() throws IOException {
		byte[] data = new byte[20000];
		// (byte) i wraps every 256, so the payload repeats the same 256 byte values and a
		// misplaced read shows up in the comparison.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Packet.writeByteArray(out, data);
		out.writeInt(42);
		// a socket gives its bytes in pieces
		DataInputStream in = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each bulk read returns at most 1000 bytes, so the 20000-byte array needs at
				// least 20 reads and readByteArray must keep reading until it has them all.
				return super.read(b, off, Math.min(len, 1000));
			}
		});
		assertArrayEquals(data, Packet.readByteArray(in));
		// The int written after the array is still next, so exactly the array's bytes were taken.
		assertEquals(42, in.readInt());

		try {
			// A count of 10 with only three bytes behind it must end in EOFException.
			Packet.readByteArray(stream(10, 1, 2, 3));
			fail("stream ended early");
		} catch (EOFException e) {
			// expected
		}
		try {
			Packet.readStringArray(stream(-1));
			fail("negative count");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("-1"));
		}
		// readStringList treats the same negative count as an empty list instead of failing.
		assertTrue(Packet.readStringList(stream(-1)).isEmpty());
	}

	@Test
	public void toastBuiltWithItsTextIsWrittenAsAToast() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new PacketToast("Wrong password").write(new DataOutputStream(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// write puts the packet ID first; getPacketByID turns it back into an empty PacketToast
		// that read then fills.
		PacketToast toast = (PacketToast) Packet.getPacketByID(in.readInt());
		toast.read(in);
		assertEquals("Wrong password", toast.message);
	}

	private static List<Integer> icons(boolean full) {
		List<Integer> icons = new ArrayList<>();
		for (ServerAction action : Utils.getServerActions(full))
			icons.add(action.icon);
		return icons;
	}

	/**
	 * An int, then the given bytes
	 */
	private static DataInputStream stream(int first, int... rest) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(first);
		for (int b : rest)
			out.writeByte(b);
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}
}
