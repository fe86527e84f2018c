package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import bukkitstub.StubServer;
import bukkitstub.StubState;
import fr.seltezo.androidremotebukkit.data.DatabaseHelper;
import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerResumeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the stand-in server (bukkitstub) on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StubState state;
	protected StubServer server;
	protected MainActivity activity;
	protected final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

	/**
	 * admin/secret with every permission, and a little of everything.
	 */
	protected StubState buildState() throws Exception {
		StubState s = new StubState().addUser("admin", "secret", "*");
		s.addPlayer("Steve", true).isOp = true;
		s.addPlayer("Alex", true);
		s.addPlayer("Notch", false).banned = true;
		s.addPlayer("Jeb", false).whitelisted = true;
		s.addWorld("world", "NORMAL", true, true, true);
		s.addWorld("world_nether", "NETHER", false, true, false);
		s.addChat("Steve", "hello");
		s.addChat("Alex", "hi Steve");
		s.console.add("[INFO] Done (2.1s)!");
		s.console.add("[INFO] Steve joined the game");
		s.addStat(0, 0, "12h", 3).addStat(0, 0, "13h", 5);
		s.ftpRoot = tmp.newFolder("ftp");
		return s;
	}

	@Before
	public void startServer() throws Exception {
		Utils.IS_PREMIUM = false;
		Utils.currentActivity = null;
		Utils.currentSlideMenu = null;
		Utils.currentSlideMenuView = null;
		Utils.handler = null;
		Utils.permissions.clear();
		Utils.messages.clear();
		Utils.consoles.clear();
		Utils.worlds.clear();
		Utils.playersOnline.clear();
		Utils.playersOffline.clear();
		Utils.playersWhitelist.clear();
		Utils.playersBanned.clear();
		Utils.skinCache = new SkinCache();
		Utils.permissionsManager = new PermissionsManager();
		Utils.currentInfoPacket = new PacketServerInfo();
		Utils.currentDynmapPacket = new PacketDynmap();
		Utils.currentFTPPacket = new PacketFTP();
		Utils.currentResPacket = new PacketResources();
		Utils.background = null;
		Utils.currentTabFragment = null;
		Utils.currentActionBarColor = null;
		Utils.statsContainer = null;
		ConnectToServer.emission = null;
		ConnectToServer.reception = null;
		ConnectToServer.server = null;
		state = buildState();
		server = new StubServer(state);
		server.start(0);
	}

	@After
	public void stopServer() throws Exception {
		// The connection's closer thread ends the connection once the screen is locked
		if (Utils.currentActivity != null)
			shadowOf((KeyguardManager) Utils.currentActivity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(ConnectToServer.class.getName() + "$")) {
				t.interrupt();
				t.join(2000);
			}
		if (ConnectToServer.emission != null)
			ConnectToServer.emission.end();
		server.stop();
		for (ActivityController<MainActivity> c : controllers)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
	}

	protected MainActivity startApp() {
		return startApp(null);
	}

	/**
	 * Starts the app as that intent does (a shortcut's), or from the launcher for null.
	 */
	protected MainActivity startApp(Intent intent) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		controllers.add(c);
		activity = c.get();
		idle();
		return activity;
	}

	/**
	 * Recreates the activity shown with its saved state, as a rotation does.
	 */
	protected MainActivity recreate() {
		activity = controllers.get(controllers.size() - 1).recreate().get();
		idle();
		return activity;
	}

	/**
	 * The dialog of the dialog fragment with that tag, shown on the activity.
	 */
	protected Dialog dialog(String tag) {
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/**
	 * Stores the stand-in as a server, before the list is shown.
	 */
	protected ServerProfil saveProfile(String user, String pass) throws Exception {
		ServerProfil profil = new ServerProfil("Stub", "127.0.0.1", server.getPort(), user, pass);
		OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getServerprofilDao().create(profil);
		OpenHelperManager.releaseHelper();
		return profil;
	}

	/**
	 * Connects through the server list and waits for the resume screen and the requested updates.
	 */
	protected void connect(String user, String pass) throws Exception {
		saveProfile(user, pass);
		startApp();
		connectRow(0);
	}

	/**
	 * Taps that server of the list shown, and waits for the resume screen and the requested updates.
	 */
	protected void connectRow(int position) throws Exception {
		tapRow(position);
		waitUntil("resume screen", () -> shown() instanceof ServerResumeFragment);
		waitForAnswers("sync" + position);
	}

	/**
	 * The server answers in order: once this skin is back, every request sent before it is answered
	 * and its answer handled.
	 */
	protected void waitForAnswers(String sync) throws InterruptedException {
		ConnectToServer.sendPacketToServer(new PacketSkin(sync));
		waitUntil("requested updates", () -> Utils.skinCache.findByName(sync) != null);
		idle();
	}

	/**
	 * Installs the shortcut of that slide-menu action in shortcut mode (premium, as only tests may
	 * set), and gives the intent that the home screen starts.
	 */
	protected Intent installShortcut(int hdDrawable) throws Exception {
		Utils.IS_PREMIUM = true;
		connect("admin", "secret");
		openAction(R.drawable.hd_shootcut);
		openAction(hdDrawable);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		return install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}

	protected void tapRow(int position) {
		ListView list = ((ListServerFragment) shown()).serversListView;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	protected void waitUntil(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	protected Fragment shown() {
		return Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Taps the slide-menu action with that icon and runs its delayed opening.
	 */
	protected void openAction(int hdDrawable) {
		GridView grid = (GridView) Utils.currentSlideMenuView.findViewById(R.id.gridView_slide_menu);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((ServerAction) adapter.getItem(i)).icon == hdDrawable) {
				adapter.getView(i, null, grid).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return;
			}
		fail("no slide menu action " + hdDrawable);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
