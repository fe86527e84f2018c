/*
 * Shows whitelisted players from Utils.playersWhitelist, using the offline-player adapter and the
 * online list layout. A request is sent when the view is built and on refresh, with the same
 * packet id the offline tab uses. The whitelist data is filled elsewhere and shown through
 * updateAdapter. The menu and the action bar color follow the other player tabs.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.util.Log;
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
import fr.seltezo.androidremotebukkit.PlayerOfflineAdapter;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class PlayersWhiteListFragment extends CommonFragment {
	public ActionSlideExpandableListView list;
	public ArrayAdapter adapter;
	/**
	 * The start value -1 forces a rebind on the first updateAdapter, since no list size is
	 * negative.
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
		// Rows are drawn by the same adapter class as the offline tab, over the whitelist data.
		adapter = new PlayerOfflineAdapter(getActivity(), this, Utils.playersWhitelist);
		list.setAdapter(adapter);
		ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_OFFLINE_LIST));
		return view;
	}
	 
	 @Override
	public void onResume() {
		super.onResume();
		Utils.setTitle(R.string.players_manager);
	}
	 
	public void updateAdapter(){
		// Rebinds when the count differs from the last rebind, else redraws the rows.
		if(sizeList != Utils.playersWhitelist.size()){
			adapter = new PlayerOfflineAdapter(getActivity(), this, Utils.playersWhitelist);
			list.setAdapter(adapter);
			getView().requestLayout();
			sizeList = Utils.playersWhitelist.size();
		}
		else
			adapter.notifyDataSetChanged();
		Log.d("goc", ""+sizeList);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		// Same menu as the online tab, with the white icon variant when the action bar color
		// setting is "white".
		inflater.inflate(Utils.getSupportActionBarColor().equals("white") ? R.menu.online_player_white : R.menu.online_player, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// Refresh sends the same request the offline tab uses.
			ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_OFFLINE_LIST));
			// True tells the framework the item was handled.
			ret = true;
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
