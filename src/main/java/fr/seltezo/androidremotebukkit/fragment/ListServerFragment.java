package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.seltezo.androidremotebukkit.MainActivity;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.ServerProfilAdapter;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.data.ServerProfil;

import java.sql.SQLException;
import java.util.List;

public class ListServerFragment extends CommonFragment {

	/**
	 * The views for this fragment
	 */
	public ListView serversListView;
	
	/**
	 * The adapter for the server list
	 */
	public ServerProfilAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inform the activity that the option menu have to be created
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume() {
        super.onResume();
        // Set the good title (saved in the xml file)
        Utils.setTitle(R.string.title_server_list);
        // Only the offline actions are offered in the slide menu while the server list is shown.
        Utils.prepareSlideMenu(Utils.getOfflineActions());
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items left by the previous fragment so entries do not pile up.
		menu.clear();
		int rel = R.menu.main;
		// if the color is a light color, use the custom layout with only white icons
		if(Utils.getSupportActionBarColor(getActivity()).equals("white"))
			rel = R.menu.main_white;
		inflater.inflate(rel, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		// edit server menu action
		if (id == R.id.edit_server) {
			// Switching the adapter mode and notifying redraws every row with edit controls;
			// delete works the same way.
			adapter.currentAction = ServerProfilAdapter.ACTION_EDIT;
			adapter.notifyDataSetChanged();
		// delete server menu action
		} else if(id == R.id.delete_server) {
			adapter.currentAction = ServerProfilAdapter.ACTION_DELETE;
			adapter.notifyDataSetChanged();
		// Add server menu action
		} else if(id == R.id.add_server) {
			// Shown with an empty tag, so it cannot be looked up by tag later.
			new RegisterServerDialogFragment().show(Utils.currentActivity.getSupportFragmentManager(), "");
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment xml
		View rootView = inflater.inflate(R.layout.fragment_list_server, container, false);
		serversListView = (ListView) rootView.findViewById(R.id.listview_server_list);
		
		// Init the adapter view
		try {
			// Every stored server profile is read when the view is built. If the query fails, no
			// adapter is set and the list stays empty.
			List<ServerProfil> servers = ((MainActivity)getActivity()).getHelper().getServerprofilDao().queryForAll();
			// The adapter is kept in a field so the menu actions can change its mode.
			serversListView.setAdapter(adapter = new ServerProfilAdapter((MainActivity)getActivity(), servers, serversListView));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rootView;
	}
	
	protected int getActionBarColor() {
		return actionBarColor;
	}
}
