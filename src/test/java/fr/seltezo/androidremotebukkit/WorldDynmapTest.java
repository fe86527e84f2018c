/*
 * Robolectric tests of the world manager and the dynmap screen. The test server's shared state is
 * read under its own lock to see what the app sent. buildState turns dynmap off for one test,
 * found by its method name through the TestName rule, so the server in that test offers no map.
 * openWorlds logs in only when no session exists, then waits until both worlds are listed.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import bukkitstub.StubState;
import fr.seltezo.androidremotebukkit.data.WorldObj;
import fr.seltezo.androidremotebukkit.fragment.DynmapFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerResumeFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerWorldManagerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The worlds and their settings, and the dynmap.
 */
public class WorldDynmapTest extends AppTestBase {
	@Rule
	public TestName test = new TestName();

	@Override
	protected StubState buildState() throws Exception {
		StubState s = super.buildState();
		// The method name must match exactly: renaming that test would turn dynmap back on for it.
		s.dynmap = !test.getMethodName().equals("dynmapNotRunningShowsTheErrorDialog");
		return s;
	}

	@Test
	public void worldsListedAndAnEditedWorldChangesOnTheServer() throws Exception {
		ServerWorldManagerFragment f = openWorlds();
		View row = f.adapter.getView(0, null, f.list);
		assertEquals("world", ((TextView) row.findViewById(R.id.world_name)).getText().toString());
		// Steve and Alex, not the offline players who stand there too
		assertEquals(String.format(activity.getString(R.string.nb_players), 2), ((TextView) row.findViewById(R.id.nb_players_listview)).getText().toString());
		assertEquals(String.format(activity.getString(R.string.pvp), true), ((TextView) row.findViewById(R.id.pvp)).getText().toString());

		// Clicking the row opens that world's settings dialog; idle() lets the dialog show.
		f.list.performItemClick(row, 0, 0);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		CheckBox pvp = (CheckBox) dialog.findViewById(R.id.check_pvp);
		assertTrue(pvp.isChecked());
		pvp.setChecked(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The change travels over the socket and is applied on the server's connection thread, so
		// the state is polled under the same lock that thread takes.
		waitUntil("pvp off on the server", () -> {
			synchronized (state) {
				return !state.worlds.get(0).pvp;
			}
		});
		// Only pvp was unchecked. The other flags sent with world 0 must stay true, and world 1
		// must keep pvp off.
		WorldObj world = state.worlds.get(0);
		assertTrue(world.allowsAnimals && world.allowsMob);
		assertFalse(state.worlds.get(1).pvp);
		// the server's answer redraws the row on screen
		waitUntil("row redrawn", () -> ((TextView) f.list.getChildAt(0).findViewById(R.id.pvp)).getText().toString()
				.equals(String.format(activity.getString(R.string.pvp), false)));

		// the dialog of the other world, recreated by a rotation, still edits that world
		f.list.performItemClick(f.list.getChildAt(1), 1, 1);
		idle();
		recreate();
		// The dialog is looked up by its fragment tag after recreation. Its positive button must
		// still change world 1, not world 0.
		dialog = (AlertDialog) dialog("world_conf");
		((CheckBox) dialog.findViewById(R.id.check_pvp)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("pvp on in the other world", () -> {
			synchronized (state) {
				return state.worlds.get(1).pvp;
			}
		});
	}

	@Test
	public void dynmapShowsTheServerMapAndAWorldMap() throws Exception {
		connect("admin", "secret");
		String map = "http://127.0.0.1:" + server.getDynmapPort() + "/";
		openAction(R.drawable.hd_dynmap);
		assertEquals(map, loadedUrl());

		ServerWorldManagerFragment f = openWorlds();
		// Row 1 is world_nether. Its dynmap button opens the map with that world's name as the
		// query.
		f.adapter.getView(1, null, f.list).findViewById(R.id.action_dynmap).performClick();
		idle();
		assertEquals(map + "?worldname=world_nether", loadedUrl());
		// recreated by a rotation, the screen shows the same world
		recreate();
		assertEquals(map + "?worldname=world_nether", loadedUrl());
	}

	@Test
	public void dynmapShortcutLoadsTheMapOnceTheLoginAnswers() throws Exception {
		Intent shortcut = installShortcut(R.drawable.hd_dynmap);
		// A fresh PacketDynmap has port 0, so the wait below ends only once the server's answer
		// has been stored in it.
		Utils.currentDynmapPacket = new PacketDynmap();
		startApp(shortcut);
		waitUntil("dynmap packet", () -> Utils.currentDynmapPacket.port != 0);
		// One second of looper time lets the work posted or delayed after the packet run before
		// the URL is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://127.0.0.1:" + server.getDynmapPort() + "/", loadedUrl());
	}

	@Test
	public void dynmapNotRunningShowsTheErrorDialog() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_dynmap);
		// With dynmap off, the server reports no map, so the error dialog shows and the resume
		// screen stays in place.
		assertEquals(activity.getString(R.string.dialog_dynmap_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shown() instanceof ServerResumeFragment);
	}

	private ServerWorldManagerFragment openWorlds() throws Exception {
		// emission is set once a session exists, so the worlds can be opened again without a
		// second login.
		if (ConnectToServer.emission == null)
			connect("admin", "secret");
		openAction(R.drawable.hd_world);
		ServerWorldManagerFragment f = (ServerWorldManagerFragment) shown();
		waitUntil("worlds", () -> f.adapter.getCount() == 2);
		return f;
	}

	private String loadedUrl() {
		DynmapFragment f = (DynmapFragment) shown();
		// Takes the URL the WebView was last asked to load from its shadow; no page is fetched.
		return shadowOf((WebView) f.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
	}
}
