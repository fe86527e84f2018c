/*
 * Static hub of shared state and helpers for a remote server admin app. It holds the current
 * activity, slide menu, handler, the latest server packets, and the player, chat, console and
 * world lists that other code fills and reads. The navigation methods swap the screen's container
 * fragment with an animation and a back-stack entry, either at once or after a delay posted on the
 * shared handler once the slide menu has closed. getServerActions builds the slide-menu tiles,
 * filtered by hasPermission and the premium flag, and prepareSlideMenu binds them to the grid. A
 * tile either opens its screen or, in selection mode, installs a home-screen shortcut that carries
 * the intent keys and values defined here. Most methods read currentActivity, and the delayed and
 * animated paths read handler, so both must be assigned before those calls.
 */
package fr.seltezo.androidremotebukkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;
import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.data.WorldObj;
import fr.seltezo.androidremotebukkit.fragment.AboutFragment;
import fr.seltezo.androidremotebukkit.fragment.BlockTutoFragment;
import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;
import fr.seltezo.androidremotebukkit.fragment.DynmapFragment;
import fr.seltezo.androidremotebukkit.fragment.PermissionsFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersBannedFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersListFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersOfflineListFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersOnlineListFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersWhiteListFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerChatFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerConsoleFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerInfoFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerWorldManagerFragment;
import fr.seltezo.androidremotebukkit.fragment.StatsFragment;
import fr.seltezo.androidremotebukkit.fragment.UpgradeDialogFragment;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

	public static final int KERNEL_CODE = 9;
	public static final int CURRENT_VERSION = 18;
	
	/**
	 * Activity that every UI helper here reads from; most methods dereference it without a null
	 * check, so it must be set before they run.
	 */
	public static MainActivity currentActivity;
	public static SlidingMenu currentSlideMenu;
	public static View currentSlideMenuView;
	/**
	 * Tab fragment currently on screen; updateViewPlayersLists refreshes it only when it is one of
	 * the four player-list fragment types.
	 */
	public static Fragment currentTabFragment;
	/**
	 * Last drawable that changeActionBarColor faded to; it becomes the start frame of the next
	 * transition.
	 */
	public static Drawable currentActionBarColor;
	public static Drawable background;
	public static StatisticContainer statsContainer;
	
	public static boolean IS_PREMIUM = false;
	
	/**
	 * Starts null and is dereferenced by the delayed openFragment and by the drawable callback, so
	 * it has to be assigned before a delayed navigation or a color transition.
	 */
	public static Handler handler = null;
	
	public static PermissionsManager permissionsManager = new PermissionsManager();
	
	public static PacketServerInfo currentInfoPacket = new PacketServerInfo();
	public static PacketDynmap currentDynmapPacket = new PacketDynmap();
	public static PacketFTP currentFTPPacket = new PacketFTP();
	public static PacketResources currentResPacket = new PacketResources();
	
	/**
	 * Shared mutable lists. They are not synchronized, so readers and writers must agree on the
	 * thread that touches them.
	 */
	public static List<ChatMessage> messages = new ArrayList<ChatMessage>();
	public static List<String> consoles = new ArrayList<String>();
	public static List<WorldObj> worlds = new ArrayList<WorldObj>();
	
	public static List<PlayerObj> playersOnline = new ArrayList<PlayerObj>();
	public static List<PlayerOfflineObj> playersOffline = new ArrayList<PlayerOfflineObj>();
	/**
	 * Filtered views of playersOffline, rebuilt in place by updateWhiteList and updateBannedList;
	 * the list objects themselves are never replaced.
	 */
	public static List<PlayerOfflineObj> playersWhitelist = new ArrayList<PlayerOfflineObj>();
	public static List<PlayerOfflineObj> playersBanned = new ArrayList<PlayerOfflineObj>();
	
	//stockage tamporaire des noms des permissions possedees par le membres du groupe auquel on est assigne
	public static List<String> permissions = new ArrayList<String>();
	
	//cache des images des joueurs
	public static SkinCache skinCache = new SkinCache(); 
	
	//clés d'intents
	public static final String INTENT_FRAGMENT_TO_LOAD = "toload";
	/**
	 * Extra keys written by installShootcut into the shortcut intent; INTENT_FRAGMENT_TO_LOAD
	 * carries one of the INTENT_VALUE_* codes below.
	 */
	public static final String INTENT_SERVER_IP = "serverip";
	public static final String INTENT_SERVER_NAME = "servername";
	public static final String INTENT_SERVER_PORT = "serverport";
	public static final String INTENT_SERVER_USER = "serveruser";
	public static final String INTENT_SERVER_PASS = "serverpass";
	
	//valeurs d'intents
	public static final int INTENT_VALUE_INFOS_GEN = 0;
	/**
	 * Codes 0 to 9 name the screen a shortcut should open; each tile in getServerActions passes
	 * its own code to installShootcut.
	 */
	public static final int INTENT_VALUE_MEMBER = 1;
	public static final int INTENT_VALUE_CHAT = 2;
	public static final int INTENT_VALUE_CONSOLE = 3;
	public static final int INTENT_VALUE_WORLDS = 4;
	public static final int INTENT_VALUE_MAP = 5;
	public static final int INTENT_VALUE_FTP = 6;
	public static final int INTENT_VALUE_EXTERNAL_PERMISSIONS = 7;
	public static final int INTENT_VALUE_STATS = 8;
	public static final int INTENT_VALUE_INVENTORY = 9;
	
	/**
	 * Liste des permissions que l'application peut utiliser
	 */
	public static String[] permissionsTypes = new String[]{
		"bs.external.login",
		"bs.external.infos",
		"bs.external.ram.clear",
		"bs.external.chat.send",
		"bs.external.console.read",
		"bs.external.console.send",
		"bs.external.world.infos",
		"bs.external.players.view",
		"bs.external.players.view.offline",
		"bs.external.players.view.banned",
		"bs.external.players.view.whitelisted",
		"bs.external.players.kick",
		"bs.external.players.ban",
		"bs.external.players.whitelist",
		"bs.external.dynmap",
		"bs.external.fileexplorer",
		"bs.external.permissions.manage"};
	
	/**
	 * Routes TransitionDrawable callbacks to the action bar. Each animation frame re-sets the
	 * action bar background, and scheduled frames run on the shared handler.
	 */
	public static Drawable.Callback drawableCallbackActionBar = new Drawable.Callback() {
		
		@Override
		public void invalidateDrawable(Drawable who) {
			
			// Re-applying the drawable on every invalidate is what makes the fading frames visible
			// on the action bar.
			currentActivity.getSupportActionBar().setBackgroundDrawable(who);			

		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {

			// The `when` value from the drawable is on the uptime clock, which matches what
			// Handler.postAtTime expects.
			handler.postAtTime(what, when);

		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {

			handler.removeCallbacks(what);

		}
	};
	
	/**
	 * <b>Fragments Loader</b>
	 * 
	 * Replace current fragment
	 * 
	 * @param fragment
	 */

	public static void openFragment(Class fragment)
	{
		// If the class has no accessible no-arg constructor or is not a Fragment, the exception is
		// caught and printed, and the current screen stays as it is.
		try
		{
			Fragment f = (Fragment)fragment.newInstance();
			
			FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();

			transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			// replace drops whatever fragment sits in R.id.container. addToBackStack lets the back
			// button return to that fragment.
			transaction.replace(R.id.container, f);
			transaction.addToBackStack(null);
			
			transaction.commit();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Same transaction as the Class overload, but for a fragment the caller has already built, so
	 * it can be configured with arguments first.
	 */
	public static void openFragment(Fragment f) {

		try {
			FragmentTransaction transaction = currentActivity
					.getSupportFragmentManager().beginTransaction();

			transaction.setCustomAnimations(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			transaction.replace(R.id.container, f);
			transaction.addToBackStack(null);

			transaction.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>Fragments Loader</b>
	 * 
	 * Replace current fragment
	 * This method use a Handler to add a delay between fragment closing
	 * and opening the fragment
	 * 
	 * @param fragment
	 */
	public static void openFragment(final Class fragment, int delay) {

		// Closes the slide menu right away, while the fragment swap below waits, so the menu
		// closing and the new screen sliding in do not overlap.
		currentSlideMenu.showContent();

		// The fragment is created when the runnable runs, not at call time. For example, with
		// delay 500 and an uptime of 10000 ms, it runs at 10500.
		handler.postAtTime(new Runnable() {

			@Override
			public void run() {

				try {
					Fragment f = (Fragment) fragment.newInstance();

					FragmentTransaction transaction = currentActivity
							.getSupportFragmentManager().beginTransaction();

					transaction.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					transaction.replace(R.id.container, f);
					transaction.addToBackStack(null);

					transaction.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, SystemClock.uptimeMillis()+delay);
	}
	
	/**
	 * <b>File Manager</b>
	 * 
	 * Check if external storage is available for read or write
	 * 
	 * @return true if it can be used, or false if it cannot be used
	 */
	public boolean isExternalStorageWritable() {
	    // Only MEDIA_MOUNTED counts as writable; a read-only mount returns false here.
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/**
	 * <b>File Manager</b>
	 * 
	 * Check if external storage is available to at least read
	 * 
	 * @return true if it can be read, or false if it cannot be read
	 */
	public boolean isExternalStorageReadable() {
	    // Accepts both a normal mount and a read-only mount, since reading needs no write access.
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * <b>File Manager</b>
	 * 
	 * Get path to application temporary directory
	 * (will be removed on application exit)
	 * 
	 * @return File object on temporary directory
	 */
	public static File getTempDir()
	{
		// Hidden folder at the root of external storage. mkdir creates only this last level, and
		// its result is not checked, so the returned File may not exist.
		File dir = new File(
				Environment.getExternalStorageDirectory(),".BukkitStream");
		if(!dir.exists())
		{
			dir.mkdir();
		}
		// Registers the folder for deletion when the VM exits, on every call.
		dir.deleteOnExit();
		return dir;
	}
	
	/**
	 * <b>File Manager</b>
	 * 
	 * Get path to current download directory
	 * 
	 * @return File object on download directory
	 */
	public static File getDownloadDir()
	{
		// Subfolder of the public Downloads directory. It is created on first use and returned
		// whether or not creation succeeded.
		File dir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"BukkitStream");
		if(!dir.exists())
			dir.mkdir();
		return dir;
	}

	/**
	 * <b>File Manager</b>
	 * 
	 * Get an intent to open a file, according to his extension
	 *
	 * @param file Concerned file
	 * @return Intent
	 * @throws IOException
	 */
	public static Intent openFileIntent( File file ) throws IOException
	{
	    Uri uri = Uri.fromFile(file);
	    String fname = file.getName();
		try
		{
			// Lower-casing lets the suffix checks below match any letter case. For example,
			// "Server.LOG" becomes "server.log" and resolves to text/plain.
			fname = fname.toLowerCase(Locale.getDefault());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
	    
	    // Suffixes are tested in order and the first match sets the MIME type. A name with none of
	    // these suffixes falls through to the wildcard type.
	    if( fname.endsWith(".doc") || fname.endsWith(".docx") ) {
	        intent.setDataAndType(uri, "application/msword");
	    } else if( fname.endsWith(".pdf") ) {
	        intent.setDataAndType(uri, "application/pdf");
	    } else if( fname.endsWith(".ppt") || fname.endsWith(".pptx") ) {
	        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
	    } else if( fname.endsWith(".xls") || fname.endsWith(".xlsx") ) {
	        intent.setDataAndType(uri, "application/vnd.ms-excel");
	    } else if( fname.endsWith(".zip") || fname.endsWith(".jar") ) {
	        intent.setDataAndType(uri, "application/zip");
	    } else if( fname.endsWith(".rtf") ) {
	        intent.setDataAndType(uri, "application/rtf");
	    } else if( fname.endsWith(".wav") ) {
	        intent.setDataAndType(uri, "audio/x-wav");
	    } else if( fname.endsWith(".mp3") ) {
	        intent.setDataAndType(uri, "audio/mpeg");
	    } else if( fname.endsWith(".gif") ) {
	        intent.setDataAndType(uri, "image/gif");
	    } else if( fname.endsWith(".jpg") || fname.endsWith(".jpeg") || fname.endsWith(".png") ) {
	        intent.setDataAndType(uri, "image/jpeg");
	    } else if( fname.endsWith(".txt") || fname.endsWith(".log") || fname.endsWith(".bat") ||
				fname.endsWith(".gradle") || fname.endsWith(".java") || fname.endsWith(".xml") ||
				fname.endsWith(".yml") || fname.endsWith(".config")|| fname.endsWith(".cfg") ||
				fname.endsWith(".json") || fname.endsWith(".info") || fname.endsWith(".properties") ||
				fname.endsWith(".sh")) {
	        intent.setDataAndType(uri, "text/plain");
	    } else if( fname.endsWith(".3gp") || fname.endsWith(".mpg") || fname.endsWith(".mpeg") || fname.endsWith(".mpe") || fname.endsWith(".mp4") || fname.endsWith(".avi") ) {
	        intent.setDataAndType(uri, "video/*");
	    } else {
	        // The wildcard type lets the system offer every app that can view a file.
	        intent.setDataAndType(uri, "*/*");
	    }
	    // NEW_TASK lets the intent be started from a context other than an activity.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    return intent;
	}

	/**
	 * Set the color of a CircularProgressBar
	 * Depending on the value, the color will change to show risk<br/>
	 * <li><b>0 to 20%</b> : Blue color <br/>
	 * <li><b>20 to 80%</b> : Default color <br/>
	 * <li><b>80 to 100%</b> : Red color <br/>
	 *
	 * @param c Current context
	 * @param p The ProgressBar to set
	 */
	public static void setAlertColorForProgress(Context c, CircularProgressBar p)
	{
		try
		{
			// Bands use strict comparisons: 19 gives blue, 20 through 80 give the default color,
			// and 81 gives red.
			int progress = p.getProgress();
			int color;
			if (progress < 20)
			{
				color = c.getResources().getColor(R.color.action_bar_blue);
			}
			else if (progress > 80)
			{
				color = c.getResources().getColor(R.color.progress_red);
			}
			else
			{
				color = c.getResources().getColor(R.color.circular_progress_default_progress);
			}

			// The same color goes to the ring and the title text, so the two always match.
			p.setProgressColor(color);
			p.setTitleColor(color);
		}
		catch (Exception e)
		{
			// Any failure, such as a missing color resource or a null bar, is only logged, and the
			// bar keeps its previous colors.
			Log.d("goc", "erreur durant le chargement des circular progress");
		}
	}

	/**
	 * <b>Iterface </b>
	 * Replace current ActionBar color
	 *
	 * @param actionBar Main ActionBar
	 * @param color New color to display
	 */
	public static void changeActionBarColor(ActionBar actionBar, Drawable color)
	{
		// On the first call there is no previous color, so the fade starts from the white drawable
		// resource.
		if(currentActionBarColor == null)
			currentActionBarColor = currentActivity.getResources().getDrawable(R.drawable.white);

		// Two-layer fade from the old color to the new one over 750 ms. The callback pushes each
		// frame onto the action bar.
		TransitionDrawable transition = new TransitionDrawable(new Drawable[]{currentActionBarColor,color});

		transition.setCallback(drawableCallbackActionBar);

		transition.startTransition(750);

		// Turns title display off and back on right after starting the fade.
		currentActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		currentActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);

		// The slide menu view is optional. When present it gets its own transition over the same
		// two drawables, so both fade together.
		if(currentSlideMenuView != null)
		{
			transition = new TransitionDrawable(new Drawable[]{currentActionBarColor,color});
			transition.setCallback(drawableCallbackActionBar);
			currentSlideMenuView.setBackgroundDrawable(transition);
			transition.startTransition(750);
		}
		// Stored only after both transitions are built, so both start from the same old color.
		currentActionBarColor = color;
	}

	/**
	 * <b>Iterface </b>
	 * Prepare slide menu content
	 *
	 * @param actions GridView contents
	 */
	public static void prepareSlideMenu(List<ServerAction> actions)
	{
		// Needs currentSlideMenuView to be inflated already. Each call replaces the grid's adapter
		// with a new one over the given actions.
		GridView grid = (GridView) currentSlideMenuView.findViewById(R.id.gridView_slide_menu);
		grid.setAdapter(new ServerAdminAdapter(currentActivity, actions));
	}


	/**
	 * <b>Iterface </b>
	 * Put all players that are declare white listed in the
	 * playersWhitelist variable <br/>
	 *
	 * List is not copied and pointers still identical
	 */
	public static void updateWhiteList()
	{
		// Clears and refills the same list object instead of creating a new one, so any holder of
		// the list reference sees the new contents. The entries are the same PlayerOfflineObj
		// instances found in playersOffline.
		playersWhitelist.clear();
		for (PlayerOfflineObj p : playersOffline)
		{
			if(p.whitelisted)
				playersWhitelist.add(p);
		}
	}

	/**
	 * <b>Iterface </b>
	 *
	 * Put all players that are declare banned in the
	 * playersBanned variable <br/>
	 *
	 * List is not copied and pointers still identical
	 */
	public static void updateBannedList()
	{
		// Same in-place rebuild as updateWhiteList, keeping only players whose banned flag is set.
		playersBanned.clear();
		for (PlayerOfflineObj p : playersOffline)
		{
			if(p.banned)
				playersBanned.add(p);
		}
	}

	/**
	 * <b>Iterface </b>
	 *
	 * Update the adapter of the currently displayed
	 * player list fragment
	 */
	public static void updateViewPlayersLists()
	{
		// Tests each player-list type in turn. Any other fragment, or null, leaves everything
		// unchanged.
		if(currentTabFragment != null && currentTabFragment instanceof PlayersOnlineListFragment)
		{
			PlayersOnlineListFragment f = (PlayersOnlineListFragment) currentTabFragment;
			f.updateAdapter();
		}
		else if(currentTabFragment != null && currentTabFragment instanceof PlayersOfflineListFragment)
		{
			PlayersOfflineListFragment f = (PlayersOfflineListFragment) currentTabFragment;
			f.updateAdapter();
		}
		else if(currentTabFragment != null && currentTabFragment instanceof PlayersWhiteListFragment)
		{
			PlayersWhiteListFragment f = (PlayersWhiteListFragment) currentTabFragment;
			f.updateAdapter();
		}
		else if(currentTabFragment != null && currentTabFragment instanceof PlayersBannedFragment)
		{
			PlayersBannedFragment f = (PlayersBannedFragment) currentTabFragment;
			f.updateAdapter();
		}
	}

	/**
	 * Check if the user have the specified permission
	 * to use a specific function of the application
	 *
	 * @param perm Permission name to check
	 * @return <b>true</b> if the user can use it or <b>false</b> if he can not
	 */
	public static boolean hasPermission(String perm)
	{
		// The "*" entry acts as a wildcard that grants every node. An empty list denies every
		// node.
		return permissions.contains("*") || permissions.contains(perm);
	}

	/**
	 * Hash a string with sha-512 algorithm
	 * and use the salt of the current server
	 *
	 * @param pass String to hash
	 * @return hashed string
	 */
	public static String hashPass(String pass)
	{
		// Returns null when hashing fails, so callers must handle a null result.
		String res = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-512");

			// Hashes the password with the current server's salt appended, using the platform
			// default charset. The result is 64 bytes, which becomes a 128-character hex string.
			byte[] result = digest.digest((
					pass + ConnectToServer.server.volatileData.salt).getBytes());
			res = bytesToHex(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Hash a string with sha-512 algorithm
	 * and use the salt of the given server
	 *
	 * @param pass String to hash
	 * @return hashed string
	 */
	public static String hashPass(String pass, ServerProfil server)
	{
		// Same as the one-argument hashPass, but the salt comes from the given profile instead of
		// ConnectToServer.server. This allows hashing for a server that is not the active one.
		String res = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-512");

			byte[] result = digest.digest((
					pass + server.volatileData.salt).getBytes());
			res = bytesToHex(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Lookup table that maps a 0–15 nibble to its uppercase hex digit.
	 */
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Convert a byte array to his
	 * hexadecimal interpretation
	 *
	 * @param bytes
	 * @return hex String
	 */
	public static String bytesToHex(byte[] bytes)
	{
		// Each byte yields exactly two characters, so the output length is twice the input length;
		// an empty array gives an empty string.
		char[] hexChars = new char[bytes.length*2];
		for ( int j = 0; j < bytes.length; j++ )
		{
			// Masking with 0xFF turns the signed byte into 0..255. For example, byte -1 becomes
			// 255, which is written as "FF", and byte 10 is written as "0A".
			int v = bytes[j] & 0xFF;
			// The high nibble comes from the unsigned shift and goes first; the low nibble goes
			// second.
			hexChars[j*2] = hexArray[v >>> 4];
			hexChars[j*2 + 1] = hexArray[v & 0x0F];
		}

		return new String(hexChars);
	}

	/**
	 * <b>Application manager</b><br/>
	 * Change the title in the action bar
	 * with correct color
	 *
	 * @param resTitle title resId to show
	 */
	public static void setTitle(int resTitle)
	{
		// Resolves the string resource and sets it on the action bar, tinted with the color from
		// preferences.
		String title = currentActivity.getString(resTitle);

		currentActivity.getSupportActionBar().setTitle(formatTile(title));
	}

	/**
	 * Format a Title for the mainActionBar
	 * using the color set in the preferences
	 *
	 * @param res String resource
	 * @return formated CharSequence
	 */
	public static CharSequence formatTile(int res)
	{
		return formatTile(currentActivity.getString(res));
	}

	/**
	 * Format a Title for the mainActionBar
	 * using the color set in the preferences
	 *
	 * @param title title String value
	 * @return formated CharSequence
	 */
	public static CharSequence formatTile(String title)
	{
		// Wraps the title in a font tag whose color is the word returned by
		// getSupportActionBarColor, then parses it into styled text.
		return Html.fromHtml("<font color=\""+getSupportActionBarColor()+"\">"+title+"</font>");
	}

	/**
	 *
	 * @return color of current supportActionBar
	 */
	public static String getSupportActionBarColor()
	{
		// Gives "white" only when both the custom action bar setting and the white setting are on.
		// Both default to false, so the default is "black".
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);

		if(prefs.getBoolean("enable_action_bar_custom", false) &&
				prefs.getBoolean("action_is_white", false))
		{
			return "white";
		}
		else
		{
			return "black";
		}
	}

	/**
	 *
	 * @return color of current supportActionBar
	 */
	public static String getSupportActionBarColor(Activity activity)
	{
		// Same preference rule as getSupportActionBarColor(), but reads preferences through the
		// given activity instead of currentActivity.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		if(prefs.getBoolean("enable_action_bar_custom", false) &&
				prefs.getBoolean("action_is_white", false))
		{
			return "white";
		}
		else
		{
			return "black";
		}
	}

	/**
	 * <b>Application manager</b><br/>
	 * Install a shootcut to current server on the home
	 *
	 * @param server Server to install
	 * @param labelResID String label resource to set on the home
	 * @param key Slot to open
	 * @param iconResID Icon to set on the home
	 */
	public static void installShootcut(ServerProfil server, int labelResID, int key, int iconResID)
	{
		// Intent the shortcut fires: it reopens MainActivity with the screen code and server
		// connection details as extras. CLEAR_TOP drops activities stacked above an existing
		// MainActivity.
		Intent shortcutIntent = new Intent(Utils.currentActivity, MainActivity.class);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcutIntent.putExtra(INTENT_FRAGMENT_TO_LOAD, key);
		shortcutIntent.putExtra(INTENT_SERVER_NAME, server.getName());
		shortcutIntent.putExtra(INTENT_SERVER_IP, server.getIp());
		shortcutIntent.putExtra(INTENT_SERVER_PORT, server.getPort());
		shortcutIntent.putExtra(INTENT_SERVER_USER, server.getUsername());
		// No password: the launcher keeps the shortcut, so MainActivity takes it from the saved server

		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// The launcher label joins the screen title and the server name with " : ".
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, Utils.currentActivity.getString(labelResID)+" : "+server.getName());
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(Utils.currentActivity, iconResID));

		// Broadcast to the launcher with its install-shortcut action. The toast below is shown no
		// matter whether a launcher accepts it.
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		currentActivity.sendBroadcast(addIntent);

		Toast.makeText(currentActivity, currentActivity.getString(R.string.shootcut_created), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Builds the slide-menu tiles for a connected server in a fixed order. Screen tiles are gated
	 * by hasPermission. The chat tile is always added, the stats tile also needs IS_PREMIUM, and
	 * the tiles gated on full appear only when full is true. The upgrade tile is added whenever
	 * the user is not premium. Each click handler either opens its screen after a 500 ms delay or,
	 * when the tile is selected, installs a shortcut that reopens that screen.
	 */
	public static List<ServerAction> getServerActions(boolean full)
	{
		// Final so the shortcut-mode tile's listener can capture it and toggle selection on every
		// tile in it.
		final List<ServerAction> actions = new ArrayList<ServerAction>();

		//infirmations générales
		if(hasPermission("bs.external.infos"))
		{
			actions.add(new ServerAction(R.drawable.hd_server_info, R.drawable.hd_server_info_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// isSelected comes from the listener base class. In shortcut mode it turns
					// this tap into a shortcut install instead of navigation.
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_info, INTENT_VALUE_INFOS_GEN, R.drawable.hd_server_info);
					}
					else
					{
						openFragment(ServerInfoFragment.class, 500);
					}
				}
			}));
		}

		//gestion des joueurs
		if(hasPermission("bs.external.players.view"))
		{
			actions.add(new ServerAction(R.drawable.hd_players, R.drawable.hd_players_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.players_manager, INTENT_VALUE_MEMBER, R.drawable.hd_players);
					}
					else
					{
						openFragment(PlayersListFragment.class, 500);
					}
				}
			}));
		}

		//chat de l'application
		actions.add(new ServerAction(R.drawable.hd_chat, R.drawable.hd_chat_hover, new ServerAdminAdapter.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(isSelected)
				{
					installShootcut(ConnectToServer.server, R.string.title_chat, INTENT_VALUE_CHAT, R.drawable.hd_chat);
				}
				else
				{
					openFragment(ServerChatFragment.class, 500);
				}
			}
		}));

		//console du serveur
		if(hasPermission("bs.external.console.read"))
		{
			actions.add(new ServerAction(R.drawable.hd_console, R.drawable.hd_console_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_console, INTENT_VALUE_CONSOLE, R.drawable.hd_console);
					}
					else
					{
						openFragment(ServerConsoleFragment.class, 500);
					}
				}
			}));
		}

		//général des monde
		if(hasPermission("bs.external.world.infos"))
		{
			actions.add(new ServerAction(R.drawable.hd_world, R.drawable.hd_world_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_world_manager, INTENT_VALUE_WORLDS, R.drawable.hd_world);
					}
					else
					{
						openFragment(ServerWorldManagerFragment.class, 500);
					}
				}
			}));
		}

		//données cartographiques
		if(hasPermission("bs.external.dynmap"))
		{
			actions.add(new ServerAction(R.drawable.hd_dynmap, R.drawable.hd_dynmap_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_dynmap, INTENT_VALUE_MAP, R.drawable.hd_dynmap);
					}
					else
					{
						// When the map packet is flagged as not working, an error dialog is shown
						// instead of opening the map screen. Its OK button only closes the dialog.
						if(!currentDynmapPacket.isWorking)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);

							builder.setMessage(R.string.dialog_dynmap_not_found)
									.setTitle(R.string.error);

							builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});

							builder.create().show();
						}
						else
							openFragment(DynmapFragment.class, 500);
					}
				}
			}));
		}

		//ftp bukkit
		if(hasPermission("bs.external.fileexplorer"))
		{
			actions.add(new ServerAction(R.drawable.hd_ftp, R.drawable.hd_ftp_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_ftp, INTENT_VALUE_FTP, R.drawable.hd_ftp);
					}
					else
					{
						openFragment(BrowserFragment.class, 500);
					}
				}
			}));
		}

		//gestion des permissions
		if(hasPermission("bs.external.permissions.manage"))
		{
			actions.add(new ServerAction(R.drawable.hd_permissions, R.drawable.hd_permissions_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_permissions, INTENT_VALUE_EXTERNAL_PERMISSIONS, R.drawable.hd_permissions);
					}
					else
					{
						openFragment(PermissionsFragment.class, 500);
					}
				}
			}));
		}

		//statistiques du serveur
		if(hasPermission("bs.external.stats") && IS_PREMIUM)
		{
			actions.add(new ServerAction(R.drawable.hd_stats, R.drawable.hd_stats_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_stats, INTENT_VALUE_STATS, R.drawable.hd_stats);
					}
					else
					{
						openFragment(StatsFragment.class, 500);
					}
				}
			}));
		}

		//inventaire
		if(full)
		{
			actions.add(new ServerAction(R.drawable.hd_inventory, R.drawable.hd_inventory_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						installShootcut(ConnectToServer.server, R.string.title_block_list, INTENT_VALUE_INVENTORY, R.drawable.hd_inventory);
					}
					else
					{
						Utils.openFragment(BlockTutoFragment.class, 500);
					}
				}
			}));
		}

		//mode raccourci bureau
		if(IS_PREMIUM && full)
		{
			// Toggles shortcut mode for the whole list. Selecting all tiles makes the next tap on
			// a screen tile install a shortcut, and tapping this tile again unselects them all.
			actions.add(new ServerAction(R.drawable.hd_shootcut, R.drawable.hd_shootcut_hover, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSelected)
					{
						setAllUnselected(actions);
					}
					else
					{
						setAllSelected(actions);
						Toast.makeText(currentActivity, currentActivity.getString(R.string.shootcut_select_item),
								Toast.LENGTH_LONG).show();
					}
				}
			}));
		}

		//resources packet modules

		//website
		if(currentResPacket.enableWebsite && full)
		{
			// Link tiles are built without a hover icon and do nothing while selected, so shortcut
			// mode cannot create shortcuts for them.
			actions.add(new ServerAction(R.drawable.hd_website, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						// Opens the address from the resource packet with a VIEW intent. The
						// address is parsed as it was received, with no check here.
						i.setData(Uri.parse(currentResPacket.websiteAddr));
						currentActivity.startActivity(i);
					}

				}
			}));
		}

		//youtube
		if(currentResPacket.enableYoutube && full)
		{
			actions.add(new ServerAction(R.drawable.hd_youtube, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(currentResPacket.youtubeAddr));
						currentActivity.startActivity(i);
					}
				}
			}));
		}

		//dailymotion
		if(currentResPacket.enableDailymotion && full)
		{
			actions.add(new ServerAction(R.drawable.hd_dailymotion, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(currentResPacket.dailymotionAddr));
						currentActivity.startActivity(i);
					}
				}
			}));
		}

		if(currentResPacket.enableGooglePlus && full)
		{
			actions.add(new ServerAction(R.drawable.hd_google, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(currentResPacket.googlePlusAddr));
						currentActivity.startActivity(i);
					}
				}
			}));
		}

		//facebook
		if(currentResPacket.enableFacebook && full)
		{
			actions.add(new ServerAction(R.drawable.hd_facebook, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(currentResPacket.facebookAddr));
						currentActivity.startActivity(i);
					}
				}
			}));
		}

		//twitter
		if(currentResPacket.enableTwitter && full)
		{
			actions.add(new ServerAction(R.drawable.hd_twitter, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(currentResPacket.twitterAddr));
						currentActivity.startActivity(i);
					}
				}
			}));
		}

		// About and Settings appear only in the full menu. Like the link tiles, they ignore taps
		// while selected.
		if(full)
		{
			actions.add(new ServerAction(R.drawable.hd_about, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						openFragment(AboutFragment.class, 500);
					}
				}
			}));
		}

		if(full)
		{
			actions.add(new ServerAction(R.drawable.hd_settings, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						// Settings are a separate activity rather than a fragment, so this opens
						// at once with no 500 ms delay.
						Intent i = new Intent(currentActivity, PrefActivity.class);
						currentActivity.startActivity(i);
					}
				}
			}));
		}

		// Added last and whenever the user is not premium, independent of full. It opens the
		// upgrade dialog unless the tile is selected.
		if(!IS_PREMIUM)
		{
			actions.add(new ServerAction(R.drawable.hd_upgrade, new ServerAdminAdapter.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(!isSelected)
					{
						new UpgradeDialogFragment().show(currentActivity.getSupportFragmentManager(), "upgrade");
					}
				}
			}));
		}

		return actions;
	}

	/**
	 * Get the reduced slide menu actions list
	 *
	 * @return offline actions list
	 */
	public static List<ServerAction> getOfflineActions()
	{
		// Reduced menu with three tiles: inventory, about and settings. It is built without
		// consulting permissions or the premium flag.
		final List<ServerAction> actions = new ArrayList<ServerAction>();

		actions.add(new ServerAction(R.drawable.hd_inventory, R.drawable.hd_inventory_hover, new ServerAdminAdapter.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(isSelected)
				{
					// Even in this reduced menu, a selected inventory tile installs a shortcut
					// from ConnectToServer.server, so that field is read here too.
					installShootcut(ConnectToServer.server, R.string.title_block_list, INTENT_VALUE_INVENTORY, R.drawable.hd_inventory);
				}
				else
				{
					Utils.openFragment(BlockTutoFragment.class, 500);
				}
			}
		}));

		actions.add(new ServerAction(R.drawable.hd_about, new ServerAdminAdapter.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				if(!isSelected)
				{
					openFragment(AboutFragment.class, 500);
				}
			}
		}));

		actions.add(new ServerAction(R.drawable.hd_settings, new ServerAdminAdapter.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				if(!isSelected)
				{
					Intent i = new Intent(currentActivity, PrefActivity.class);
					currentActivity.startActivity(i);
				}
			}
		}));

		return actions;
	}
}
