/*
 * Shows online players from Utils.playersOnline and keeps the list fresh by polling. onResume
 * starts a loop on Utils.handler that sends an online-list request at once and again every 3
 * seconds. The loop ends by itself on the first run where no activity is current or the current
 * tab fragment is no longer an online list. Replies arrive elsewhere and are shown through
 * updateAdapter, which rebinds or only redraws depending on the row count. Unlike the offline tab,
 * no request is sent in onCreateView; the first poll supplies the first load.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.slideexpandable.library.ActionSlideExpandableListView;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.PlayerOnlineAdapter;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class PlayersOnlineListFragment extends CommonFragment {
	public ActionSlideExpandableListView list;
	public ArrayAdapter adapter;
	/**
	 * Count at the last rebind. It starts at -1 so the first update always rebinds.
	 */
	public int sizeList = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_player_online_list, container, false);
		list = (ActionSlideExpandableListView)view.findViewById(R.id.list_players);
		adapter = new PlayerOnlineAdapter(getActivity(), this, Utils.playersOnline);
		list.setAdapter(adapter);
		return view;
	}
	 
	 @Override
	public void onResume() {
		super.onResume();
		Utils.setTitle(R.string.players_manager);
		// Poll the online players every 3 seconds while this tab is shown
		Utils.handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Checked before each send, so switching to another tab stops further requests.
				// For example, a tab shown at 0 s and left at 7 s sends at 0, 3 and 6 s, and the
				// run at 9 s returns without reposting.
				if(Utils.currentActivity == null || Utils.currentTabFragment == null ||!(Utils.currentTabFragment instanceof PlayersOnlineListFragment))
					return;
				ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_ONLINE_LIST));
				Utils.handler.postDelayed(this, 3000);
			}
		});
	}
	 
	public void updateAdapter(){
		// Rebinds when the count differs from the last rebind, else redraws the rows.
		if(sizeList != Utils.playersOnline.size()){
			adapter = new PlayerOnlineAdapter(getActivity(), this, Utils.playersOnline);
			list.setAdapter(adapter);
			getView().requestLayout();
			sizeList = Utils.playersOnline.size();
		}
		else
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(Utils.getSupportActionBarColor().equals("white") ? R.menu.online_player_white : R.menu.online_player, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			ret = true;
			ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_ONLINE_LIST));
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	@Override
	protected int getActionBarColor() {
		return CommonFragment.actionBarColor;
	}
}
