/*
 * Connects the app to the stub server through the saved-server list and checks what follows. This
 * covers the resume screen with the server's name and images and the slide-menu actions the
 * permissions allow. It also covers the toasts shown for a wrong password, an unreachable port or
 * a closed connection, and the end of the sending thread when the server goes away.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerResumeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Connecting to a saved server.
 */
public class ConnectTest extends AppTestBase {

	@Test
	public void connectOpensResumeWithTheActionsThePermissionsAllow() throws Exception {
		// Login, server info and console read only: the menu must hold server info and console but
		// no players, world or file actions.
		state.addUser("mod", "pw", "bs.external.login", "bs.external.infos", "bs.external.console.read");
		connect("mod", "pw");

		ServerResumeFragment resume = (ServerResumeFragment) shown();
		assertEquals("Stub", resume.serverName.getText().toString());
		// the branding arrived after the screen was built; the screen looks again a second later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(Utils.background, resume.background.getDrawable());
		assertNotNull(resume.logo.getDrawable());

		GridView grid = (GridView) Utils.currentSlideMenuView.findViewById(R.id.gridView_slide_menu);
		ListAdapter actions = grid.getAdapter();
		List<Integer> icons = new ArrayList<>();
		for (int i = 0; i < actions.getCount(); i++)
			icons.add(((ServerAction) actions.getItem(i)).icon);
		assertEquals(Arrays.asList(R.drawable.hd_server_info, R.drawable.hd_chat, R.drawable.hd_console, R.drawable.hd_inventory,
				R.drawable.hd_about, R.drawable.hd_settings, R.drawable.hd_upgrade), icons);
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() throws Exception {
		saveProfile("admin", "wrong");
		startApp();
		tapRow(0);
		waitUntil("refusal toast", () -> ShadowToast.showedToast("Wrong password"));
		// The refusal keeps the user on the server list.
		assertTrue(shown() instanceof ListServerFragment);
	}

	@Test
	public void unreachableServerShowsUnableToConnect() throws Exception {
		// Binding to port 0 and then closing gives a port number that no longer has a listener.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		startApp();
		activity.getHelper().getServerprofilDao().create(new ServerProfil("Off", "127.0.0.1", closed.getLocalPort(), "admin", "secret"));
		// The profile was saved through the first activity's helper; the list tapped is that of
		// this second activity.
		startApp();
		tapRow(0);
		waitUntil("unable_to_connect toast", () -> ShadowToast.showedToast(activity.getString(R.string.unable_to_connect)));
		assertTrue(shown() instanceof ListServerFragment);
	}

	@Test
	public void backToTheListClosesTheConnection() throws Exception {
		connect("admin", "secret");
		activity.onBackPressed();
		idle();
		assertTrue(shown() instanceof ListServerFragment);
		// Going back from the resume screen closes the connection, which shows as the
		// lost_connexion toast.
		waitUntil("lost_connexion toast", () -> ShadowToast.showedToast(activity.getString(R.string.lost_connexion)));
	}

	@Test
	public void aServerThatDropsTheConnectionEndsTheSending() throws Exception {
		Set<Thread> sending = sendingThreads();
		connect("admin", "secret");
		Set<Thread> mine = sendingThreads();
		// Only the Emission thread started by this connection, not ones left from before.
		mine.removeAll(sending);
		assertEquals(1, mine.size());
		server.stop();
		// the first write after the drop can still go to the socket's buffer, a later one fails
		waitUntil("the sending thread to end", () -> {
			// Sent on each poll so writes keep coming until one fails.
			ConnectToServer.sendPacketToServer(new PacketSkin("Steve"));
			return !mine.iterator().next().isAlive();
		});
	}

	/**
	 * Finds threads by an Emission.run frame in their stack, whatever their name or class.
	 */
	private static Set<Thread> sendingThreads() {
		Set<Thread> threads = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (e.getClassName().equals(Emission.class.getName()) && e.getMethodName().equals("run"))
					threads.add(t.getKey());
		return threads;
	}
}
