/*
 * Hosts the players screen as action bar tabs instead of its own content. onResume switches the
 * shared activity's action bar to tab navigation and adds one tab per list the user may see, and
 * onPause undoes it. The online tab is always added, while the offline, whitelisted and banned
 * tabs each depend on their own Utils.hasPermission check. Each tab's TabListener swaps the
 * matching list fragment in under a tag. Tabs are added on every resume, so the removal in onPause
 * is what keeps a resume, pause, resume cycle from doubling them.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.TabListener;
import fr.seltezo.androidremotebukkit.Utils;

public class PlayersListFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout holds no lists; the visible content comes from the tab fragments.
		View rootView = inflater.inflate(R.layout.fragment_player_list,
				container, false);
		
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Utils.currentActivity.getSupportActionBar().setTitle(R.string.players_manager);
		ActionBar mActionBar = Utils.currentActivity.getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The title set above stays hidden while tabs are shown and is turned back on in onPause.
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.addTab(mActionBar.newTab()
				.setText(R.string.title_online_players)
				.setTabListener(new TabListener<PlayersOnlineListFragment>(Utils.currentActivity, "online_player", PlayersOnlineListFragment.class)));
		if(Utils.hasPermission("bs.external.players.view.offline")){
			mActionBar.addTab(mActionBar.newTab()
					.setText(R.string.title_offline_players)
					.setTabListener(new TabListener<PlayersOfflineListFragment>(Utils.currentActivity, "offline_player", PlayersOfflineListFragment.class)));
		}
		if(Utils.hasPermission("bs.external.players.view.whitelisted")){
			mActionBar.addTab(mActionBar.newTab()
					.setText(R.string.title_whitelisted_players)
					.setTabListener(new TabListener<PlayersWhiteListFragment>(Utils.currentActivity, "whitelisted_player", PlayersWhiteListFragment.class)));
		}
		if(Utils.hasPermission("bs.external.players.view.banned")){
			mActionBar.addTab(mActionBar.newTab()
					.setText(R.string.title_banned_players)
					.setTabListener(new TabListener<PlayersBannedFragment>(Utils.currentActivity, "banned_player", PlayersBannedFragment.class)));
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		ActionBar actionBar = Utils.currentActivity.getSupportActionBar();
		// Select an empty tab first so the current tab fragment gets detached
		ActionBar.Tab t = actionBar.newTab().setTabListener(new TabListener<Fragment>(Utils.currentActivity, "", Fragment.class ));
		actionBar.selectTab(t);
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
	}
}
