/*
 * Robolectric tests of the app's secondary screens, driven through the shared base class. Each
 * test starts or connects the app, opens a screen by the drawable id of its action, and checks
 * what the screen shows or what it stores. The widget tests write the widget's server settings
 * into the default shared preferences before they build the config activity or the list service.
 * The changelog test starts the app twice and checks that the version stored by the first start
 * suppresses the dialog on the second.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.fragment.AboutFragment;
import fr.seltezo.androidremotebukkit.fragment.UpgradeDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Blocks, about, settings, console widget, upgrade offer, change log.
 */
public class OtherScreensTest extends AppTestBase {

	@Test
	public void tappedBlockShowsItsNameAndId() throws Exception {
		startApp();
		openAction(R.drawable.hd_inventory);
		GridView grid = shown().getView().findViewById(R.id.grid_blocks);
		assertEquals(BlockItem.blocks.size(), grid.getAdapter().getCount());
		// Position 1 must be dirt with id 3, so this pins the order of BlockItem.blocks. Clicking
		// a freshly built row view runs the listener set on that view, and that listener shows the
		// toast.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(activity.getString(R.string.block_dirt) + " (id : 3)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		startApp();
		openAction(R.drawable.hd_about);
		assertTrue(shown() instanceof AboutFragment);
		assertEquals("Version 1.8", ((TextView) shown().getView().findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void settingsChangeTheActionBarColourOfTheScreens() throws Exception {
		startApp();
		openAction(R.drawable.hd_settings);
		// The settings action starts an activity instead of showing a fragment. The test takes
		// that intent and builds PrefActivity from it with setup(), so the preferences exist
		// before they are looked up by key.
		Intent settings = shadowOf(activity).getNextStartedActivity();
		PrefActivity prefs = Robolectric.buildActivity(PrefActivity.class, settings).setup().get();
		((CheckBoxPreference) prefs.findPreference("enable_action_bar_custom")).setChecked(true);
		((CheckBoxPreference) prefs.findPreference("action_is_white")).setChecked(true);
		// what the colour list does when a colour is picked
		Preference color = prefs.findPreference("key_action_bar_color");
		// Calling the change listener directly stands for the user picking a colour. Its boolean
		// result is not checked, only the effect on the next screen opened.
		color.getOnPreferenceChangeListener().onPreferenceChange(color, "#FF33B5E5");

		// A screen opened after the change must pick up the colour. About is used because it opens
		// after startApp alone, with no connection.
		openAction(R.drawable.hd_about);
		// the screen's background is the chosen colour darkened to 80 %
		assertEquals(0xFF2890B7, ((ColorDrawable) shown().getView().getBackground()).getColor());
		// With action_is_white checked, the support action bar colour reads back as the string
		// "white".
		assertEquals("white", Utils.getSupportActionBarColor());
	}

	@Test
	public void widgetListsTheServersConsole() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The widget reads its server from these default preferences. commit() writes them
		// synchronously, so the config activity and the service see them at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("widget_server_ip", "127.0.0.1")
				.putString("widget_server_port", "" + server.getPort()).putString("widget_server_user", "admin")
				.putString("widget_server_pass", "secret").commit();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The shadow manager creates a widget instance without a launcher. It returns the id that
		// the config activity and the service factory are given through EXTRA_APPWIDGET_ID.
		int id = shadowOf(manager).createWidget(ConsoleWidgetProvider.class, R.layout.console_widget);
		Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		ConsoleWidgetConfig config = Robolectric.buildActivity(ConsoleWidgetConfig.class, configure).setup().get();
		// Confirming must both set RESULT_OK and push the widget layout, since the layout read
		// from the manager is then expected to carry the list with its empty view attached.
		config.findViewById(R.id.okconfig).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		ListView list = shadowOf(manager).getViewFor(id).findViewById(R.id.console_widget_list);
		assertEquals(R.id.console_widget_empty, list.getEmptyView().getId());

		// The factory comes straight from the service with the same extras, not through a binding.
		// Its two rows are the lines the test server's console answered, and row 1 carries three
		// leading spaces.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ConsoleWidgetService.class).onGetViewFactory(configure);
		assertEquals(2, factory.getCount());
		TextView row = (TextView) factory.getViewAt(1).apply(context, null);
		assertEquals("   [INFO] Steve joined the game", row.getText().toString());
	}

	@Test
	public void widgetWithAnEmptyPortTriesTheDefaultPort() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("widget_server_ip", "127.0.0.1")
				.putString("widget_server_port", "").commit();
		// No widget is created for id 1; the factory here depends only on the preferences just
		// written.
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ConsoleWidgetService.class).onGetViewFactory(intent);
		// nothing listens on 25563 here
		assertEquals(1, factory.getCount());
		assertEquals("   no result", ((TextView) factory.getViewAt(0).apply(context, null)).getText().toString());
	}

	@Test
	public void upgradeOfferOpensTheStoreWithoutMakingPremium() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_upgrade);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("upgrade") instanceof UpgradeDialogFragment);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the dialog click run before the started activity is read.
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the app's package id. IS_PREMIUM must stay false, because
		// opening the store is not a purchase.
		assertEquals("market://details?id=fr.seltezo.androidremotebukkit", store.getDataString());
		assertFalse(Utils.IS_PREMIUM);
	}

	@Test
	public void changeLogShowsOncePerVersion() throws Exception {
		startApp();
		assertTrue(changeLogShown());
		// The first start stores the current version under the key "version". The -1 default makes
		// this assertion fail if nothing was written.
		assertEquals(Utils.CURRENT_VERSION, PreferenceManager.getDefaultSharedPreferences(activity).getInt("version", -1));
		// Clearing the recorded dialogs makes the second check see only the dialogs of the second
		// start.
		ShadowDialog.reset();
		startApp();
		assertFalse(changeLogShown());
	}

	private boolean changeLogShown() {
		// Searches every shown dialog by its title, not just the latest, so a dialog opened later
		// cannot hide the changelog.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && activity.getString(R.string.changelog_title).equals(shadowOf((AlertDialog) d).getTitle().toString()))
				return true;
		return false;
	}
}
