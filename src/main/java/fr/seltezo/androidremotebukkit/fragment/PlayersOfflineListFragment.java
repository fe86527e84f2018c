/*
 * Shows offline players in an expandable list backed by the shared Utils.playersOffline list. It
 * asks the server for that list when its view is built and when refresh is chosen. The reply is
 * handled elsewhere, and updateAdapter redraws the list once the shared data has changed. The
 * options menu picks a white or default icon set from the action bar color setting.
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
import fr.seltezo.androidremotebukkit.PlayerOfflineAdapter;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class PlayersOfflineListFragment extends CommonFragment {
	public ActionSlideExpandableListView list;
	public ArrayAdapter adapter;
	/**
	 * Player count at the last adapter rebind. The start value -1 can never equal a list size, so
	 * the first updateAdapter always rebinds.
	 */
	public int sizeList = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the online list layout; only the adapter and the request differ.
		View view = inflater.inflate(R.layout.fragment_player_online_list, container, false);
		list = (ActionSlideExpandableListView)view.findViewById(R.id.list_players);
		adapter = new PlayerOfflineAdapter(getActivity(), this, Utils.playersOffline);
		list.setAdapter(adapter);
		// Sends the same request as the refresh action, once per view creation.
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
		if(sizeList != Utils.playersOffline.size()){
			adapter = new PlayerOfflineAdapter(getActivity(), this, Utils.playersOffline);
			list.setAdapter(adapter);
			getView().requestLayout();
			sizeList = Utils.playersOffline.size();
		}
		else
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		// The white menu variant is used only when the action bar color setting is exactly the
		// string "white".
		inflater.inflate(Utils.getSupportActionBarColor().equals("white") ? R.menu.online_player_white : R.menu.online_player, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_OFFLINE_LIST));
			// Returning true marks the refresh item as handled, so no other listener processes it.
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
