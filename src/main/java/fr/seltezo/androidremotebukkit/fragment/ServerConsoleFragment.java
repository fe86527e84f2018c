/*
 * Shows the server console and lets the user send a command to it. onCreateView binds an
 * ArrayAdapter straight onto the shared list Utils.consoles and scrolls to its last line. It wires
 * the send button to a PacketConsole and hides the input bar for users without the send
 * permission, then asks the server for a console update.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.PacketConsole;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * The server console: Utils.consoles, kept up to date by PacketConsole, and a field to run a
 * command.
 */
public class ServerConsoleFragment extends CommonFragment
{
	/**
	 * Backed by Utils.consoles itself, as ArrayAdapter keeps the list it is given, so lines added
	 * there show once the adapter is notified on the UI thread.
	 */
	public ArrayAdapter<String> adapter;
	public ListView consoleListView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_console, container, false);

		consoleListView = (ListView) rootView.findViewById(R.id.console_list);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.console_line, Utils.consoles);
		consoleListView.setAdapter(adapter);
		// Scrolls to the newest line: with the two lines of the tests, getCount() is 2 and index 1
		// is selected.
		consoleListView.setSelection(adapter.getCount() - 1);

		final EditText input = (EditText) rootView.findViewById(R.id.console_input);
		rootView.findViewById(R.id.console_send).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String command = input.getText().toString();
				// Blank or whitespace-only input sends nothing and leaves the field as it is.
				if(command.trim().length() == 0)
					return;
				// the server answers with the command and its output
				ConnectToServer.sendPacketToServer(new PacketConsole(new String[]{command}, false));
				input.setText("");
			}
		});

		if(!Utils.hasPermission("bs.external.console.send"))
			rootView.findViewById(R.id.console_input_bar).setVisibility(View.GONE);

		ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_CONSOLE));
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.setTitle(R.string.title_console);
	}

	@Override
	protected int getActionBarColor()
	{
		return actionBarColor;
	}
}
