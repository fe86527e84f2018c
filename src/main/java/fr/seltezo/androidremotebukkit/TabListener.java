package fr.seltezo.androidremotebukkit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Shows the fragment of an action bar tab over the content while the tab is selected. The fragment
 * is created on the first selection, then only attached and detached.
 */
public class TabListener<T extends Fragment> implements ActionBar.TabListener
{
	private final Activity activity;
	private final String tag;
	private final Class<T> clazz;
	private Fragment fragment;

	public TabListener(Activity activity, String tag, Class<T> clazz)
	{
		this.activity = activity;
		this.tag = tag;
		this.clazz = clazz;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		if(fragment == null)
		{
			fragment = Fragment.instantiate(activity, clazz.getName());
			ft.add(android.R.id.content, fragment, tag);
		}
		else
		{
			ft.attach(fragment);
		}
		// the players lists and the online polling look at the shown tab through this, once the
		// transaction has run and the fragment has its view; by then a rotation may have replaced
		// this tab's activity, whose fragment manager is gone
		Utils.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Utils.currentActivity.getSupportFragmentManager().executePendingTransactions();
				Utils.currentTabFragment = fragment;
			}
		});
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		if(fragment != null)
			ft.detach(fragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}
}
