/*
 * Base class for the app's screens. It resolves the action bar colour from the user's custom
 * preference, or else from the subclass default. On each resume it paints the action bar and sets
 * a background 80% as bright. It also supplies the shared menu with about and settings, and a
 * helper that repeats a task while the login answer is pending.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import fr.seltezo.androidremotebukkit.PrefActivity;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public abstract class CommonFragment extends Fragment
{
	/**
	 * An opaque colour (alpha 0xff), used as the default by subclasses that return it.
	 */
	public static int actionBarColor = 0xff77ffaa;

	protected abstract int getActionBarColor();
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		//update backgroud color of fragment
		int androidColor = getDefinitiveActionBarColor();
		
		// The int is negative for opaque colours, so each channel is corrected by adding the
		// modulus. For 0xff77ffaa this gives b=170, then g=255, then r=119.
		int b = androidColor % 256;
		if(b<0)b = b + 256;
		
		int g = ((androidColor-b)%65536);
		if(g<0)g = g + 65536;
		g = g/256;
		
		int r = (androidColor-b-g*256);
		if(r<0)r = r + 16777216;
		r = r/65536;
		
		float percent = 0.8f;
		// The compound assignment truncates back to int: 119, 255 and 170 become 95, 204 and 136,
		// which gives 0xff5fcc88.
		r *= percent;
		g *= percent;
		b *= percent;
		
		// Alpha is forced to opaque, whatever the alpha of the input.
		androidColor = 0xff000000 | ((r<<0x10) & 0x00ff0000) 
				                  | ((g<<0x8) & 0x0000ff00 )
				                  | (b & 0x000000ff);
		
		// getView is non-null here because onResume follows onCreateView.
		getView().setBackgroundColor(androidColor);
		
		//update action bar color
		Utils.changeActionBarColor(Utils.currentActivity.getSupportActionBar(), new ColorDrawable(getDefinitiveActionBarColor()));
	}
	
	public int getDefinitiveActionBarColor()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
		if(prefs.getBoolean("enable_action_bar_custom", false))
		{
			return prefs.getInt("key_action_bar_color", 0);
		}
		else
		{
			return getActionBarColor();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	    // Picks the white icon menu when the action bar style is reported as "white".
	    inflater.inflate(Utils.getSupportActionBarColor(getActivity()).equals("white")?R.menu.common_white:R.menu.common, menu);
	    super.onCreateOptionsMenu(menu,inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

        if (id == R.id.about)
        {
        	Utils.openFragment(AboutFragment.class);
        	return true;
        }
        else if(id == R.id.settings)
        {
            Intent i = new Intent(Utils.currentActivity,PrefActivity.class);
    		Utils.currentActivity.startActivity(i);
    		return true;
        }
        
        
		// Any other item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns false and leaves the action bar untouched when no custom colour is enabled.
	 */
	protected boolean setCustomColor()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
		if(prefs.getBoolean("enable_action_bar_custom", false))
		{
			Utils.changeActionBarColor(Utils.currentActivity.getSupportActionBar(), new ColorDrawable(prefs.getInt("key_action_bar_color", 0)));
			return true;
		}
		return false;
	}

	/**
	 * Runs r now, then 1 s, 2.5 s and 5 s later: for a screen showing a packet the login asks for,
	 * which may arrive after the screen is built.
	 */
	protected static void runUntilLoginAnswers(Runnable r)
	{
		// postAtTime uses the uptime clock, so the base time is read from that same clock; r also
		// runs once synchronously on the caller's thread.
		long time = SystemClock.uptimeMillis();
		r.run();
		Utils.handler.postAtTime(r, time + 1000);
		Utils.handler.postAtTime(r, time + 2500);
		Utils.handler.postAtTime(r, time + 5000);
	}
}
