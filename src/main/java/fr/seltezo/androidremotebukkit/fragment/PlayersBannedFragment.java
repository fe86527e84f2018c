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

public class PlayersBannedFragment extends CommonFragment {

	/**
	 * The list view containing the banned players
	 */
	public ActionSlideExpandableListView list;
	
	/**
	 * The list adapter to menage the list
	 */
	public ArrayAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	/**
	 * To detect a change in data, this is keeped the size of the list previously loaded into the list adapter
	 */
	public int sizeList = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_player_online_list, container, false);
		list = (ActionSlideExpandableListView) rootView.findViewById(R.id.list_players);
		// create the adapter
        adapter = new PlayerOfflineAdapter(getActivity(), this, Utils.playersBanned);

        list.setAdapter(adapter);
        ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_OFFLINE_LIST));
        return rootView;
    }
	
	/**
	 * load the adapter with the playersBanned if the size of the list changed, else redraw its rows
	 */
	public void updateAdapter() {
		// if the list has changed, updating it
		if(sizeList != Utils.playersBanned.size()) {
			list.setAdapter(adapter = new PlayerOfflineAdapter(getActivity(), this, Utils.playersBanned));
			// Requires the fragment view to exist, so this must not be called before onCreateView.
			getView().requestLayout();
			// avoid to update the same list several times
			sizeList = Utils.playersBanned.size();
		}
		else
			adapter.notifyDataSetChanged();
		Log.d("goc", "" + sizeList);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Utils.setTitle(R.string.players_manager);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		// Uses the white-icon menu when the action bar colour is light.
		inflater.inflate(Utils.getSupportActionBarColor().equals("white") ? R.menu.online_player_white : R.menu.online_player, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
     * detect the user's click on the refresh button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Handle item selection
        switch (item.getItemId()) {
        	case R.id.action_refresh:
        		// Only sends the request; the list changes later, when updateAdapter sees a new
        		// size.
        		ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_OFFLINE_LIST));
        		break;
        	default:
        		result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
	protected int getActionBarColor() {
		return actionBarColor;
	}
}
