/*
 * Lists the server's worlds in an expandable list whose WorldAdapter reads Utils.worlds, and opens
 * EditWorldConfDialogFragment for the tapped world. Each time the view is built it asks the server
 * for a world list update. updateAdapter, called once that list is filled, refreshes the rows.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.slideexpandable.library.ActionSlideExpandableListView;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.WorldAdapter;

/**
 * The loaded worlds, from Utils.worlds; a tap on one opens its settings.
 */
public class ServerWorldManagerFragment extends CommonFragment
{
	public ActionSlideExpandableListView list;
	public WorldAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_world_manager, container, false);

		list = (ActionSlideExpandableListView) rootView.findViewById(R.id.list_worlds);
		adapter = new WorldAdapter(getActivity(), this, Utils.worlds);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The click position indexes the adapter directly; the dialog is shown in the
				// activity's fragment manager under the tag "world_conf".
				new EditWorldConfDialogFragment().setWorld(adapter.getItem(position)).show(getActivity().getSupportFragmentManager(), "world_conf");
			}
		});

		// Sent on every view creation, so reopening the screen asks again.
		ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_WORLD_LIST));
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.setTitle(R.string.title_world_manager);
	}

	/**
	 * Shows the worlds PacketWorldList has just put in Utils.worlds.
	 */
	public void updateAdapter()
	{
		// notifyDataSetChanged must run on the UI thread, like any change to the list's views.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getActionBarColor()
	{
		return actionBarColor;
	}
}
