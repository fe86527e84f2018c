/*
 * Exercises the file manager against the stub server's FTP root, which buildState fills with
 * notes.txt and a plugins folder holding conf.yml. Most tests connect, wait for the FTP login that
 * the connection starts, and open the browser from the slide menu. They then tap rows and pick
 * entries of the dialogs that follow, waiting on the server's files or the listed names.
 * BrowserFragment keeps its FTP session, current path and file to move in static fields, which
 * forgetFtp clears before each test. The last tests drive TransferListener directly for its
 * dialog, notification and error toast.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import bukkitstub.StubServer;
import bukkitstub.StubState;
import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;
import fr.seltezo.androidremotebukkit.fragment.ChoiseActionOnFileFragment;
import fr.seltezo.androidremotebukkit.fragment.EditFileFragment;
import fr.seltezo.androidremotebukkit.fragment.GetProToUploadFragment;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;
import fr.seltezo.androidremotebukkit.fragment.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The file manager over the stand-in's FTP service, and the transfer dialog's rules.
 */
public class FilesTest extends AppTestBase {

	@Override
	protected StubState buildState() throws Exception {
		StubState s = super.buildState();
		Files.write(new File(s.ftpRoot, "notes.txt").toPath(), "hello".getBytes());
		// The folder is made first, as Files.write does not create missing parent folders.
		new File(s.ftpRoot, "plugins").mkdir();
		Files.write(new File(s.ftpRoot, "plugins/conf.yml").toPath(), "a: 1".getBytes());
		return s;
	}

	@Before
	public void forgetFtp() {
		BrowserFragment.ftp = null;
		BrowserFragment.fileToMove = null;
	}

	@Test
	public void browsesThenOpensEditsAndSavesATextFile() throws Exception {
		BrowserFragment browser = openBrowser();
		tap(browser, "plugins");
		waitUntil("plugins listed", () -> names(browser).contains("conf.yml"));
		// The root is the empty string and a subfolder starts with a slash.
		assertEquals("/plugins", BrowserFragment.currentPath);
		browser.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("root listed again", () -> names(browser).contains("notes.txt"));
		assertEquals("", BrowserFragment.currentPath);

		tap(browser, "notes.txt");
		// Item 0 of the file's action dialog shows the file, from a local copy in the temp folder.
		chooseItem(0);
		waitUntil("file shown", () -> shown() instanceof WebViewFragment);
		File local = new File(Utils.getTempDir(), "notes.txt");
		WebView web = shown().getView().findViewById(R.id.web_view);
		assertEquals("file:///" + local.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

		shown().getView().findViewById(R.id.action_edit_file).performClick();
		waitUntil("editor", () -> shown() instanceof EditFileFragment);
		EditText text = shown().getView().findViewById(R.id.edit_file);
		// The editor shows the five-byte file with a newline added at its end.
		waitUntil("text loaded", () -> text.getText().toString().equals("hello\n"));
		text.setText("changed");
		shown().getView().findViewById(R.id.action_save_file).performClick();
		// Saved text is compared without a newline: what the field holds is what the server gets.
		waitUntil("saved on the server", () -> read(new File(state.ftpRoot, "notes.txt")).equals("changed"));
	}

	@Test
	public void anEditSavedAfterTheBrowserListedAnotherFolderLandsInItsOwn() throws Exception {
		BrowserFragment browser = openBrowser();
		tap(browser, "plugins");
		waitUntil("plugins listed", () -> names(browser).contains("conf.yml"));
		tap(browser, "conf.yml");
		chooseItem(0);
		waitUntil("file shown", () -> shown() instanceof WebViewFragment);
		shown().getView().findViewById(R.id.action_edit_file).performClick();
		waitUntil("editor", () -> shown() instanceof EditFileFragment);
		EditText text = shown().getView().findViewById(R.id.edit_file);
		waitUntil("text loaded", () -> text.getText().toString().equals("a: 1\n"));
		// a browser opened from the slide menu lists the root meanwhile
		browser.loadData("");
		text.setText("a: 2");
		shown().getView().findViewById(R.id.action_save_file).performClick();
		// The save must go to plugins/conf.yml even though the browser now lists the root, and no
		// conf.yml may appear there.
		waitUntil("saved in its folder", () -> read(new File(state.ftpRoot, "plugins/conf.yml")).equals("a: 2"));
		assertFalse(new File(state.ftpRoot, "conf.yml").exists());
	}

	@Test
	public void eachServersFileManagerListsItsOwnRoot() throws Exception {
		openBrowser();
		StubState other = new StubState().addUser("admin", "secret", "*");
		other.ftpRoot = tmp.newFolder("other");
		// Its own FTP user and root, so a listing from the first server's session would show
		// notes.txt.
		other.ftpUser = "other";
		Files.write(new File(other.ftpRoot, "other.txt").toPath(), "b".getBytes());
		StubServer otherServer = new StubServer(other);
		otherServer.start(0);
		try {
			// Back is pressed until the server list shows, however many screens are stacked.
			while (!(shown() instanceof ListServerFragment)) {
				activity.onBackPressed();
				idle();
			}
			waitUntil("lost_connexion toast", () -> ShadowToast.showedToast(activity.getString(R.string.lost_connexion)));
			activity.getHelper().getServerprofilDao().create(new ServerProfil("Other", "127.0.0.1", otherServer.getPort(), "admin", "secret"));
			startApp();
			// Row 1 is the one the test expects for the profile saved second.
			connectRow(1);
			BrowserFragment browser = openBrowserOnceLoggedIn();
			waitUntil("the other root listed", () -> names(browser).contains("other.txt"));
			assertFalse(names(browser).contains("notes.txt"));
		} finally {
			// Only this second server is stopped here; stopServer handles the first.
			otherServer.stop();
		}
	}

	@Test
	public void fileManagerShortcutListsOnceTheFtpLoginEnds() throws Exception {
		Intent shortcut = installShortcut(R.drawable.hd_ftp);
		// Cleared so the wait below is for the session the shortcut's activity opens.
		BrowserFragment.ftp = null;
		// a warm process: the FTP login ends before the screen is attached to its window
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shortcut).create().start().postCreate(null).resume();
		controllers.add(c);
		activity = c.get();
		// Prefix of the class names of BrowserFragment's nested classes, used to spot a login
		// thread still running.
		String loginThread = BrowserFragment.class.getName() + "$";
		waitUntil("FTP login ended", () -> BrowserFragment.ftp != null
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(loginThread)));
		// The view is made visible only after the login ended, the order this test is about.
		c.visible();
		BrowserFragment browser = (BrowserFragment) shown();
		waitUntil("root listed", () -> names(browser).contains("notes.txt"));
	}

	@Test
	public void downloadsThenMovesAndDeletesAFile() throws Exception {
		BrowserFragment browser = openBrowser();
		tap(browser, "notes.txt");
		chooseItem(1);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		String done = activity.getString(R.string.downloaded_file);
		// Waits until the first notification's title is the downloaded_file text.
		waitUntil("download notification", () -> !shadowOf(nm).getAllNotifications().isEmpty()
				&& done.equals(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
		File downloaded = new File(Utils.getDownloadDir(), "notes.txt");
		assertEquals("hello", read(downloaded));
		// the notification opens the downloaded file
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(downloaded), open.getData());

		// cut in a folder, pasted at the root
		tap(browser, "plugins");
		waitUntil("plugins listed", () -> names(browser).contains("conf.yml"));
		tap(browser, "conf.yml");
		// Item 2 marks the file to move; the fab then pastes it into the folder listed.
		chooseItem(2);
		browser.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both conditions are checked, so the fab is not pressed before the root's rows are in.
		waitUntil("root listed", () -> BrowserFragment.currentPath.equals("") && names(browser).contains("notes.txt"));
		browser.fab.performClick();
		waitUntil("moved on the server", () -> new File(state.ftpRoot, "conf.yml").exists());
		assertFalse(new File(state.ftpRoot, "plugins/conf.yml").exists());

		waitUntil("moved file listed", () -> names(browser).contains("conf.yml"));
		tap(browser, "conf.yml");
		// Item 3 deletes the file, on the server and then from the list.
		chooseItem(3);
		waitUntil("deleted on the server", () -> !new File(state.ftpRoot, "conf.yml").exists());
		waitUntil("deleted from the list", () -> !names(browser).contains("conf.yml"));
	}

	@Test
	public void createsAFolderAndAFileButUploadNeedsPremium() throws Exception {
		BrowserFragment browser = openBrowser();
		// With nothing to move, the fab opens a dialog whose item 0 makes a folder and item 1 a
		// file.
		browser.fab.performClick();
		idle();
		chooseItem(0);
		fillNewFile("made");
		waitUntil("folder on the server", () -> new File(state.ftpRoot, "made").isDirectory());
		browser.fab.performClick();
		idle();
		chooseItem(1);
		fillNewFile("empty.txt");
		waitUntil("file on the server", () -> new File(state.ftpRoot, "empty.txt").isFile());
		waitUntil("both listed", () -> names(browser).contains("made") && names(browser).contains("empty.txt"));

		browser.getView().findViewById(R.id.fab_upload).performClick();
		idle();
		// Without premium the upload button shows GetProToUploadFragment under the tag "dialog"
		// and leaves IS_PREMIUM false.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof GetProToUploadFragment);
		assertFalse(Utils.IS_PREMIUM);
	}

	@Test
	public void transferDialogShowsProgressAndEndsOnAbort() throws Exception {
		startApp();
		TransferListener t = new TransferListener("server.YML", 1024000, TransferListener.ACTION_DOWNLOAD_FILE);
		t.started();
		t.transferred(512000);
		idle();
		// 512000 of 1024000 bytes is 50 percent.
		assertEquals(50, t.dialog.getProgress());
		// Sizes are shown in units of 1024 bytes: 512000 / 1024 = 500 and 1024000 / 1024 = 1000.
		assertEquals("500/1000 ko", shadowOf(t.dialog).getMessage().toString());
		t.aborted();
		idle();
		assertFalse(t.dialog.isShowing());
		// An abort closes the dialog and shows the error_has_occured toast.
		assertEquals(activity.getString(R.string.error_has_occured), ShadowToast.getTextOfLatestToast());

		// server.YML counts as a text file despite its upper-case extension; a .jar does not.
		assertTrue(t.isTextFile());
		assertFalse(new TransferListener("plugin.jar", 1, TransferListener.ACTION_OPEN_FILE).isTextFile());
	}

	@Test
	public void transferNotificationLeavesTheSessionWorking() throws Exception {
		BrowserFragment browser = openBrowser();
		TransferListener t = new TransferListener("big.zip", 1024000, TransferListener.ACTION_DOWNLOAD_FILE);
		t.started();
		idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shownNotifications = shadowOf(nm).getAllNotifications();
		Intent reopen = shadowOf(shownNotifications.get(shownNotifications.size() - 1).contentIntent).getSavedIntent();
		ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class, reopen).setup();
		// The activity started from the notification finishes at once, so the first one's session
		// is left as it was.
		assertTrue(launched.get().isFinishing());
		launched.pause().stop().destroy();

		tap(browser, "notes.txt");
		// Tapping a file still opens its action dialog, tagged "fragment", in the first activity.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment") instanceof ChoiseActionOnFileFragment);
	}

	@Test
	public void aRefusedFtpLoginIsShown() throws Exception {
		// the plugin hands over a password that its FTP service refuses
		state.ftpPass = "changed";
		// connect still reaches the resume screen; only the FTP login fails.
		connect("admin", "secret");
		waitUntil("ftp error toast", () -> ShadowToast.showedToast(activity.getString(R.string.ftp_unable_to_connect)));
	}

	@Test
	public void aListingThatEndsAfterTheFileManagerIsLeftIsDropped() throws Exception {
		BrowserFragment browser = openBrowser();
		activity.onBackPressed();
		idle();
		assertFalse(shown() instanceof BrowserFragment);
		// the listing the user left behind ends now
		browser.loadData("");
		// Nothing is asserted after this: the test passes if handling the late listing throws
		// nothing.
		idle();
	}

	/**
	 * Connects, waits for the FTP login the connection starts, then opens the file manager.
	 */
	private BrowserFragment openBrowser() throws Exception {
		connect("admin", "secret");
		BrowserFragment browser = openBrowserOnceLoggedIn();
		waitUntil("root listed", () -> names(browser).contains("notes.txt"));
		return browser;
	}

	private BrowserFragment openBrowserOnceLoggedIn() throws Exception {
		// Ready once the static FTP session is set and no thread of a BrowserFragment nested class
		// is alive.
		waitUntil("ftp login", () -> {
			if (BrowserFragment.ftp == null)
				return false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.isAlive() && t.getClass().getName().startsWith(BrowserFragment.class.getName() + "$"))
					return false;
			return true;
		});
		openAction(R.drawable.hd_ftp);
		return (BrowserFragment) shown();
	}

	private List<String> names(BrowserFragment browser) {
		List<String> names = new ArrayList<String>();
		// Gives an empty list while the adapter is not yet a FileAdapter, and skips null entries.
		if (browser.listView.getAdapter() instanceof FileAdapter)
			for (FileItem f : ((FileAdapter) browser.listView.getAdapter()).values)
				if (f != null)
					names.add(f.getName());
		return names;
	}

	private void tap(BrowserFragment browser, String name) {
		// A name not listed gives position -1, so callers wait for it to be listed first.
		int position = names(browser).indexOf(name);
		browser.listView.performItemClick(null, position, position);
		idle();
	}

	private void chooseItem(int index) {
		// Clicks that item of the latest AlertDialog; for a file the tests use 0 to show it, 1 to
		// download, 2 to move and 3 to delete.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		idle();
	}

	private void fillNewFile(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.file_name)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} catch (Exception e) {
			// A missing or unreadable file reads as "", so waits on its content just stay false
			// until it is written.
			return "";
		}
	}
}
