/*
 * Runs the app against the server held in state to check the permissions dialogs, the premium-only
 * statistics screen and the launch from an installed shortcut. The server state is built with
 * three extra statistic entries, which the statistics test reads. Dialogs are filled and
 * confirmed, then the result is read from the server's state under its lock. Rotations through
 * recreate() check that dialogs, the chosen scale, the screen and the connection are kept.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import bukkitstub.StubState;
import fr.seltezo.androidremotebukkit.fragment.ServerConsoleFragment;
import fr.seltezo.androidremotebukkit.fragment.StatsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Permissions, statistics and shortcuts.
 */
public class ManageTest extends AppTestBase {

	@Override
	protected StubState buildState() throws Exception {
		// Three entries, 512, 1024 and 256, under the same 5 and 1; choosing item 5 and the week
		// scale in the stats test gives max 1024 and average 1792 / 3 = 597.33.
		return super.buildState().addStat(5, 1, "mon", 512).addStat(5, 1, "tue", 1024).addStat(5, 1, "wed", 256);
	}

	@Test
	public void publicAndUserPermissionsAreStoredByTheServer() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_permissions);
		View root = shown().getView();

		root.findViewById(R.id.permissions_public).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.bs_external_chat_send)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The public dialog writes to the server's public list, not to any user's.
		waitUntil("public permissions stored", () -> state.publicPerms.contains("bs.external.chat.send"));

		root.findViewById(R.id.permissions_private).performClick();
		idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((AutoCompleteTextView) dialog.findViewById(R.id.selected_username)).setText("Alex");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Alex's dialog is recreated by a rotation
		recreate();
		// After the rotation, the user's dialog is found by its tag.
		dialog = (AlertDialog) dialog("public_perm");
		// a public permission is shown but cannot be given again
		assertFalse(dialog.findViewById(R.id.bs_external_chat_send).isEnabled());
		((CheckBox) dialog.findViewById(R.id.bs_external_players_kick)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("Alex's permissions stored", () -> {
			synchronized (state) {
				List<String> perms = state.permissions.get("Alex");
				// Exactly one entry: the public chat permission is not copied into Alex's own
				// list.
				return perms != null && perms.size() == 1 && perms.contains("bs.external.players.kick");
			}
		});
		assertEquals("[bs.external.chat.send]", state.publicPerms.toString());
	}

	@Test
	public void withoutPremiumThereAreNoStatsNorShortcutMode() throws Exception {
		connect("admin", "secret");
		// The FTP action appears without premium; the stats and shortcut actions do not.
		assertTrue(hasAction(R.drawable.hd_ftp));
		assertFalse(hasAction(R.drawable.hd_stats));
		assertFalse(hasAction(R.drawable.hd_shootcut));
	}

	@Test
	public void statisticAndScaleGiveTheGraphAndFigures() throws Exception {
		// Set before connecting, so the slide menu is built with the premium actions.
		Utils.IS_PREMIUM = true;
		connect("admin", "secret");
		openAction(R.drawable.hd_stats);
		StatsFragment f = (StatsFragment) shown();
		waitUntil("first statistic", () -> f.max.getText().toString().equals("Max : 5"));
		assertEquals("Min : 3", f.min.getText().toString());
		assertEquals("Average : 4.0", f.average.getText().toString());

		// the first point, 3 of a graph going up to 6
		float pad = 10 * f.lineGraph.getResources().getDisplayMetrics().density;
		float y = f.lineGraph.getHeight() - pad - (f.lineGraph.getHeight() - 2 * pad) / 2;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			f.lineGraph.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, pad, y, 0));
		// Touching a point reports its value and its label in a toast.
		assertEquals(activity.getString(R.string.nb_players_connected_max, 3, "12h"), ShadowToast.getTextOfLatestToast());

		ListView stats = f.statsList;
		// Item 5, then the week button, selects the three entries added in buildState.
		stats.performItemClick(null, 5, 5);
		f.getView().findViewById(R.id.graph_week).performClick();
		waitUntil("RAM by week", () -> f.max.getText().toString().equals("Max : 1024"));
		assertEquals("Average : 597.33", f.average.getText().toString());
		assertEquals(activity.getString(R.string.stats_ram), f.desc.getText().toString());
		assertEquals(1, StatsFragment.currentScale);

		// recreated, the screen highlights the week that it asks for
		recreate();
		View root = shown().getView();
		// Only the selected scale button gets a solid colour; the others keep a background that is
		// not a ColorDrawable.
		assertEquals(0xFFFFBB33, ((ColorDrawable) root.findViewById(R.id.graph_week).getBackground()).getColor());
		assertFalse(root.findViewById(R.id.graph_24).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void shortcutInstalledInShortcutModeConnectsAndOpensItsScreen() throws Exception {
		Intent shortcut = installShortcut(R.drawable.hd_console);
		// the launcher keeps the shortcut: the password is taken from the saved server
		assertFalse(shortcut.hasExtra(Utils.INTENT_SERVER_PASS));
		// With the cached console lines emptied, the two lines expected below must come from the
		// server through the shortcut's connection.
		Utils.consoles.clear();
		// Launched with the shortcut intent, the activity flags the shortcut launch and opens the
		// console screen directly.
		assertTrue(startApp(shortcut).isLoadFromShootcut);
		assertTrue(shown() instanceof ServerConsoleFragment);
		waitUntil("console lines of the server", () -> ((ServerConsoleFragment) shown()).adapter.getCount() == 2);
		assertEquals("[INFO] Steve joined the game", ((ServerConsoleFragment) shown()).adapter.getItem(1));

		// a rotation keeps the one screen and the one connection
		Emission emission = ConnectToServer.emission;
		recreate();
		waitForAnswers("rotated");
		// Counts fragments in the main container: a rotation must not add a second screen.
		int screens = 0;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f != null && f.getId() == R.id.container)
				screens++;
		assertEquals(1, screens);
		// The same Emission object means no new connection was made.
		assertSame(emission, ConnectToServer.emission);
	}

	private boolean hasAction(int icon) {
		// Looks through the slide menu's action grid for an item with the given icon.
		ListAdapter adapter = ((GridView) Utils.currentSlideMenuView.findViewById(R.id.gridView_slide_menu)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((ServerAction) adapter.getItem(i)).icon == icon)
				return true;
		return false;
	}
}
