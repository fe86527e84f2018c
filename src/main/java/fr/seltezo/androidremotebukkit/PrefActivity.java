package fr.seltezo.androidremotebukkit;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen
 */
public class PrefActivity extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// the screens read the colour with getInt, so the chosen "#aarrggbb" is stored as an int
		findPreference("key_action_bar_color").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				PreferenceManager.getDefaultSharedPreferences(PrefActivity.this).edit()
						.putInt("key_action_bar_color", Color.parseColor((String) newValue)).commit();
				return true;
			}
		});
	}
}
