/*
 * Drives the app through Robolectric to check the server info screen and the four player tabs:
 * counts and gauges, the RAM clean toast, tab switching and fragment reuse, and kick, ban and
 * whitelist actions whose effect is read back from the server's state. Each test connects, opens a
 * screen from the slide menu, then selects tabs through tab(), which waits until the current tab
 * fragment's list holds the expected number of rows. Timed work such as polls and gauge animations
 * is pushed forward by later(), which advances the main looper's clock. Every read or write of
 * state here holds its lock.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;
import fr.seltezo.androidremotebukkit.fragment.PlayersBannedFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersOfflineListFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersOnlineListFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersWhiteListFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Pattern;

/**
 * Server info, clear RAM, the players tabs, kick, ban and whitelist.
 */
public class InfoPlayersTest extends AppTestBase {

	@Test
	public void infoShowsCountsAndGaugesAndRefreshes() throws Exception {
		ServerInfoFragment f = openInfo();
		// Each label is the app's own format string filled with the server's count, so the check
		// follows any change to the wording in resources.
		assertEquals(String.format(activity.getString(R.string.banned_players), 1), f.playersBannedTextView.getText().toString());
		assertEquals(String.format(activity.getString(R.string.op_players), 1), f.playersOPTextView.getText().toString());
		assertEquals(String.format(activity.getString(R.string.world_loaded), 2), f.worldLoadedTextView.getText().toString());
		// With the two players the online tab lists, a gauge of 10 is consistent with 2 out of 20
		// slots as a percentage; raising slots to 40 below gives 2 / 40 = 5.
		assertEquals(10, f.progressUserConnected.getProgress());
		assertEquals(100, f.progressTps.getProgress());
		assertTrue(f.progressRam.getProgress() > 0);

		// The new slot count only reaches the screen at the next poll, which later(3000) lets fall
		// due.
		synchronized (state) {
			state.slots = 40;
		}
		later(3000);
		waitUntil("refreshed gauge", () -> f.progressUserConnected.getProgress() == 5);
	}

	@Test
	public void tappingTheRamGaugeCleansRam() throws Exception {
		ServerInfoFragment f = openInfo();
		f.progressRam.performClick();
		// Pattern.quote wraps the text in \Q...\E; swapping %d for \E\d+\Q closes the quote around
		// the number, so the message matches with any amount in place of %d.
		String toast = Pattern.quote(activity.getString(R.string.clean_ram)).replace("%d", "\\E\\d+\\Q");
		waitUntil("clean_ram toast", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().matches(toast));
	}

	@Test
	public void playersTabsListPlayersWithSkins() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_players);
		ActionBar bar = activity.getSupportActionBar();
		// Admin gets all four tabs: 0 online with 2 players, 1 offline with 4, 2 whitelist with
		// Jeb, 3 banned with Notch.
		assertEquals(4, bar.getTabCount());
		// row() builds a new view for position 0 through the adapter; it is not the child on
		// screen.
		View row = row(tab(bar, 0, 2), 0);
		Fragment online = Utils.currentTabFragment;
		assertTrue(online instanceof PlayersOnlineListFragment);
		assertEquals("Steve", text(row, R.id.player_name));
		assertEquals(String.format(activity.getString(R.string.player_position), "world", 0, 64, 0), text(row, R.id.player_position));
		// The skin arrives later in Utils.skinCache; one more second of looper time lets it reach
		// the row already built above.
		waitUntil("skin", () -> Utils.skinCache.findByName("Steve") != null);
		later(1000);
		assertNotNull(((ImageView) row.findViewById(R.id.skin_header)).getDrawable());

		tab(bar, 1, 4);
		assertTrue(Utils.currentTabFragment instanceof PlayersOfflineListFragment);
		// Leaving the online tab detaches its fragment instead of destroying it, which is what
		// lets the same instance come back at the end.
		assertTrue(online.isDetached());
		assertEquals("Jeb", name(tab(bar, 2, 1), 0));
		assertTrue(Utils.currentTabFragment instanceof PlayersWhiteListFragment);
		// a reply's refresh already waits on the main thread when the banned tab is tapped
		Utils.handler.post(Utils::updateViewPlayersLists);
		assertEquals("Notch", name(tab(bar, 3, 1), 0));
		assertTrue(Utils.currentTabFragment instanceof PlayersBannedFragment);
		// the first tab's fragment comes back
		tab(bar, 0, 2);
		assertSame(online, Utils.currentTabFragment);
	}

	@Test
	public void bannedAndWhitelistTabsAskForThePlayersThemselves() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_players);
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("Notch", name(tab(bar, 3, 1), 0));
		// With the app's cached offline and whitelist lists emptied, Jeb can only come from the
		// whitelist tab's own request.
		Utils.playersOffline.clear();
		Utils.playersWhitelist.clear();
		assertEquals("Jeb", name(tab(bar, 2, 1), 0));
	}

	@Test
	public void onlineRowShowsTheWhitelistStateAfterAPoll() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_players);
		ListView online = tab(activity.getSupportActionBar(), 0, 2);
		// the tap comes after a poll has replaced the players the row was drawn with
		Object drawn = Utils.playersOnline.get(1);
		later(3000);
		waitUntil("a poll", () -> Utils.playersOnline.get(1) != drawn);
		// getChildAt(1) is the row really on screen, drawn before that poll; the next poll must
		// redraw it with the button's new label.
		online.getChildAt(1).findViewById(R.id.action_whitelist).performClick();
		waitUntil("Alex whitelisted", () -> player("Alex").whitelisted);
		later(3000);
		waitUntil("row redrawn", () -> text(online.getChildAt(1), R.id.action_whitelist).equals(activity.getString(R.string.action_unwhitelist)));
	}

	@Test
	public void withoutPermissionsOnlyTheOnlineTabAndNoActions() throws Exception {
		// This user has only login and view rights, so the other three tabs and the row buttons,
		// which need further permissions, must not appear.
		state.addUser("mod", "pw", "bs.external.login", "bs.external.players.view");
		connect("mod", "pw");
		openAction(R.drawable.hd_players);
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(1, bar.getTabCount());
		View row = row(tab(bar, 0, 2), 0);
		for (int id : new int[] { R.id.action_kick, R.id.action_ban, R.id.action_whitelist })
			assertEquals(View.INVISIBLE, row.findViewById(id).getVisibility());
	}

	@Test
	public void kickedPlayerLeavesTheOnlineList() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_players);
		// Row 1 is Alex; the kick asks for confirmation, and the dialog is looked up by its tag
		// once the activity is recreated.
		row(tab(activity.getSupportActionBar(), 0, 2), 1).findViewById(R.id.action_kick).performClick();
		idle();
		// the dialog is recreated by a rotation
		recreate();
		((AlertDialog) dialog("kick")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitUntil("kick on the server", () -> {
			synchronized (state) {
				// Both the removal from the online set and the console line with the default
				// reason are required.
				return !state.online.contains("Alex") && state.console.contains("Alex lost connection: no reason");
			}
		});
		later(3000);
		// The app's list only shrinks after the next poll has run.
		waitUntil("refreshed list", () -> list().getAdapter().getCount() == 1);
		assertEquals("Steve", name(list(), 0));
	}

	@Test
	public void banAndWhitelistFollowOnServerRowsAndTabs() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_players);
		ActionBar bar = activity.getSupportActionBar();
		ListView offline = tab(bar, 1, 4);
		// Jeb is the last of the four offline players.
		assertEquals("Jeb", name(offline, 3));
		row(offline, 3).findViewById(R.id.action_ban).performClick();
		waitUntil("Jeb banned", () -> player("Jeb").banned);
		// Read from a newly built row, so the label shows the adapter's current data: ban has
		// turned into unban.
		assertEquals(activity.getString(R.string.action_unban), text(row(offline, 3), R.id.action_ban));

		ListView banned = tab(bar, 3, 2);
		// sizeList is checked so that the answer to the banned tab's own request, Notch and Jeb,
		// is awaited.
		waitUntil("the tab's own list", () -> ((PlayersBannedFragment) Utils.currentTabFragment).sizeList == 2);
		assertEquals("Jeb", name(banned, 1));
		row(banned, 1).findViewById(R.id.action_ban).performClick();
		waitUntil("Jeb unbanned", () -> !player("Jeb").banned);
		// Unbanning from the banned tab removes Jeb at once, leaving Notch alone in row 0.
		assertEquals(1, list().getAdapter().getCount());
		row(list(), 0).findViewById(R.id.action_whitelist).performClick();
		waitUntil("Notch whitelisted", () -> player("Notch").whitelisted);

		ListView white = tab(bar, 2, 2);
		// the tab's own request brings the server's list, in its order
		waitUntil("Notch first", () -> name(white, 0).equals("Notch"));
		// Row 1 is Jeb, after Notch; unwhitelisting him leaves one row.
		row(white, 1).findViewById(R.id.action_whitelist).performClick();
		waitUntil("Jeb unwhitelisted", () -> !player("Jeb").whitelisted);
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void aTabOpenedASecondTimeShowsATapsNewState() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_players);
		ActionBar bar = activity.getSupportActionBar();
		tab(bar, 3, 1);
		tab(bar, 0, 2);
		// The banned tab is shown for the second time here, so its reused view must reflect what
		// the tap below changes.
		ListView banned = tab(bar, 3, 1);
		// the tab's own request is answered: the same count, new players
		waitForAnswers("sync");
		banned.getChildAt(0).findViewById(R.id.action_ban).performClick();
		waitUntil("Notch unbanned", () -> !player("Notch").banned);
		// Notch was the only banned player, so the tab empties.
		assertEquals(0, list().getAdapter().getCount());
	}

	/**
	 * Returns the info fragment once its gauges have finished animating, so the values read are
	 * final.
	 */
	private ServerInfoFragment openInfo() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_server_info);
		// the gauges animate for a second
		later(1000);
		return (ServerInfoFragment) shown();
	}

	/**
	 * Selects a tab and waits until its list, in Utils.currentTabFragment, has that many players.
	 */
	private ListView tab(ActionBar bar, int index, int count) throws Exception {
		bar.selectTab(bar.getTabAt(index));
		// list() is null until the tab's fragment has a view, so this wait covers both the
		// fragment switch and the list filling.
		waitUntil("tab " + index, () -> list() != null && list().getAdapter().getCount() == count);
		return list();
	}

	private ListView list() {
		View view = Utils.currentTabFragment == null ? null : Utils.currentTabFragment.getView();
		return view == null ? null : (ListView) view.findViewById(R.id.list_players);
	}

	private View row(ListView list, int position) {
		// Passing null as convertView makes the adapter build a new row on each call, showing its
		// data as it is now.
		return list.getAdapter().getView(position, null, list);
	}

	private String name(ListView list, int position) {
		// The cast is applied to every tab's items, the online tab included.
		return ((PlayerOfflineObj) list.getAdapter().getItem(position)).name;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private PlayerObj player(String name) {
		// Takes the lock on state, as every other access to it in these tests does.
		synchronized (state) {
			return state.getPlayer(name);
		}
	}

	private void later(long ms) {
		// Moves Robolectric's main looper clock forward by ms and runs whatever falls due: polls,
		// delayed refreshes and animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
