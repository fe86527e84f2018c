/*
 * Screen showing the installed version. onCreateView fills the version text from the package
 * manager, onResume sets the title, and the action bar returns the inherited actionBarColor.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * Name and version of the application
 */
public class AboutFragment extends CommonFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		TextView version = (TextView) rootView.findViewById(R.id.about_version);
		try
		{
			// If the lookup fails, the stack trace is printed and the text keeps its value from
			// the layout.
			version.setText(getString(R.string.version, getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Setting the title in onResume restores it each time the screen comes back to the front.
		Utils.setTitle(R.string.about);
	}

	@Override
	protected int getActionBarColor()
	{
		return actionBarColor;
	}
}
