/*
 * Robolectric tests of the saved server list. Profiles are added through the menu dialog, then
 * edited, deleted and pinged. Each test checks both the ORMLite table reached through the
 * activity's helper and the rows built by the list fragment's adapter. fillDialog drives the add
 * dialog field by field and returns the latest toast, which is how validation errors are read.
 * dao() and rowText() read the stored state and the displayed state.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

/**
 * Add, edit, delete and ping the saved servers.
 */
public class ServerListTest extends AppTestBase {

	@Test
	public void addServerRefusesBadInputThenStoresAndListsIt() throws Exception {
		startApp();
		int port = server.getPort();
		// Each refused call breaks only one field. The error comes back as a toast and nothing is
		// stored, which the count of 0 below confirms.
		assertEquals(activity.getString(R.string.invalide_port), fillDialog(R.id.add_server, "Lobby", "127.0.0.1", "", "admin", "secret"));
		assertEquals(activity.getString(R.string.invalide_name), fillDialog(R.id.add_server, "", "127.0.0.1", "" + port, "admin", "secret"));
		assertEquals(0, dao().countOf());
		fillDialog(R.id.add_server, "Lobby", "127.0.0.1", "" + port, "admin", "secret");

		List<ServerProfil> stored = dao().queryForAll();
		assertEquals(1, stored.size());
		// The password is stored exactly as typed.
		assertEquals("secret", stored.get(0).getPass());
		// Restarting rebuilds the list from the database, so the rows show what was stored rather
		// than what the dialog left on screen.
		startApp();
		assertEquals("Lobby", rowText(0, R.id.server_name));
		assertEquals("127.0.0.1:" + port, rowText(0, R.id.server_address));
	}

	@Test
	public void editKeepsThePasswordBehindStars() throws Exception {
		saveProfile("admin", "secret");
		startApp();
		// After edit is chosen from the menu, tapping a row opens the edit dialog for that
		// profile.
		shadowOf(activity).clickMenuItem(R.id.edit_server);
		tapRow(0);
		// the dialog is recreated by a rotation
		recreate();
		Dialog dialog = dialog("edit_server");
		assertEquals("Stub", ((EditText) dialog.findViewById(R.id.field_server_name)).getText().toString());
		// The password field shows "***" instead of the stored value. Saving with the stars
		// untouched keeps the stored password, as the check after saving proves.
		assertEquals("***", ((EditText) dialog.findViewById(R.id.field_server_password)).getText().toString());
		((EditText) dialog.findViewById(R.id.field_server_name)).setText("Renamed");
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		ServerProfil stored = dao().queryForAll().get(0);
		assertEquals("Renamed", stored.getName());
		assertEquals("secret", stored.getPass());
		startApp();
		assertEquals("Renamed", rowText(0, R.id.server_name));
	}

	@Test
	public void deleteDropsTheServerFromDatabaseAndList() throws Exception {
		saveProfile("admin", "secret");
		saveProfile("other", "pass");
		startApp();
		// In delete mode, tapping row 0 removes the profile saved first, so only "other" remains
		// in both the table and the adapter.
		shadowOf(activity).clickMenuItem(R.id.delete_server);
		tapRow(0);

		List<ServerProfil> stored = dao().queryForAll();
		assertEquals(1, stored.size());
		assertEquals("other", stored.get(0).getUsername());
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void pingShowsTimeOrOff() throws Exception {
		saveProfile("admin", "secret");
		startApp();
		// Binding port 0 and then closing the socket yields a local port that nothing listens on,
		// so a ping to it has to fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// This profile is added after the first start, so a second start is needed for it to
		// appear as row 1.
		dao().create(new ServerProfil("Off", "127.0.0.1", closed.getLocalPort(), "admin", "secret"));
		startApp();

		// Pings complete asynchronously, so the rows are polled. A reachable server shows its time
		// as digits followed by " ms", and the closed port shows "off".
		waitUntil("ping of the stand-in", () -> rowText(0, R.id.ping_text).matches("\\d+ ms"));
		waitUntil("ping of a closed port", () -> rowText(1, R.id.ping_text).equals("off"));
	}

	/**
	 * Opens the dialog from the menu, fills it and confirms; returns the last toast.
	 */
	private String fillDialog(int menu, String name, String ip, String port, String user, String pass) {
		shadowOf(activity).clickMenuItem(menu);
		// Lets the menu click open the dialog before it is fetched as the latest dialog.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// values and ids pair up by index, in the order name, ip, port, user, password.
		String[] values = { name, ip, port, user, pass };
		int[] ids = { R.id.field_server_name, R.id.field_server_ip, R.id.field_server_port, R.id.field_server_username, R.id.field_server_password };
		for (int i = 0; i < ids.length; i++)
			((EditText) dialog.findViewById(ids[i])).setText(values[i]);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private Dao<ServerProfil, Integer> dao() throws Exception {
		return activity.getHelper().getServerprofilDao();
	}

	private ListView list() {
		assertTrue(shown() instanceof ListServerFragment);
		// Reads the fragment's field directly. The assertion fails first if another screen is
		// showing.
		return ((ListServerFragment) shown()).serversListView;
	}

	private String rowText(int position, int id) {
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so it
		// also works for rows that are not laid out.
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
