/*
 * Lists the saved servers. The constructor installs the list's click handler, which reads
 * currentAction at tap time to open the edit dialog, delete the server, or start a ConnectToServer
 * thread. getView builds a row only once for each server and keeps it in rows, starting a hidden
 * SequencedConnectToServer ping whose PingConnectRunnable fills the row's ping area. A change to
 * currentAction applies to taps at once and to the row icons at the next getView.
 */
package fr.seltezo.androidremotebukkit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.RegisterServerDialogFragment;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per saved server: name, address and ping. A tap connects, or edits or deletes the
 * server when the menu chose that action.
 */
public class ServerProfilAdapter extends ArrayAdapter<ServerProfil> {
	public static final int ACTION_CONNECT = 0;
	public static final int ACTION_EDIT = 1;
	public static final int ACTION_DELETE = 2;

	/**
	 * Holds one of the three ACTION_ constants. Any other value falls through to connect.
	 */
	public int currentAction = ACTION_CONNECT;

	private MainActivity main;

	/**
	 * Rows are kept, so each server is pinged once and its row keeps the result
	 */
	private Map<ServerProfil, View> rows = new HashMap<ServerProfil, View>();

	public ServerProfilAdapter(MainActivity main, List<ServerProfil> servers, ListView listView) {
		super(main, R.layout.server_list_item, servers);
		this.main = main;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ServerProfil server = getItem(position);
				if (currentAction == ACTION_EDIT) {
					new RegisterServerDialogFragment().setServerProfil(server).show(ServerProfilAdapter.this.main.getSupportFragmentManager(), "edit_server");
				} else if (currentAction == ACTION_DELETE) {
					try {
						// The database row is deleted first, then remove drops the server from the
						// list. If the delete fails, the list is left as it was and the
						// SQLException is rethrown unchecked.
						ServerProfilAdapter.this.main.getHelper().getServerprofilDao().delete(server);
						remove(server);
					} catch (SQLException e) {
						throw new RuntimeException(e);
					}
				} else {
					// Connecting opens a socket, and Android forbids network calls on the UI
					// thread.
					new Thread(new ConnectToServer(ServerProfilAdapter.this.main, server, false)).start();
				}
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerProfil server = getItem(position);
		// convertView is ignored. The view already kept for this server is reused, so only the
		// first display of a server inflates a row and starts a ping.
		View view = rows.get(server);
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.server_list_item, parent, false);
			LinearLayout pingLayout = (LinearLayout) view.findViewById(R.id.ping_layout);
			// With isHidden set to true, a failed ping shows no toast.
			new Thread(new SequencedConnectToServer(main, server, true, new PingConnectRunnable(pingLayout))).start();
			rows.put(server, view);
		}

		((TextView) view.findViewById(R.id.server_name)).setText(server.getName());
		((TextView) view.findViewById(R.id.server_address)).setText(server.getIp() + ":" + server.getPort());

		// the edit and delete modes show their icon on every row
		ImageView actionIcon = (ImageView) view.findViewById(R.id.server_action);
		if (currentAction == ACTION_EDIT) {
			actionIcon.setImageResource(android.R.drawable.ic_menu_edit);
			actionIcon.setVisibility(View.VISIBLE);
		} else if (currentAction == ACTION_DELETE) {
			actionIcon.setImageResource(android.R.drawable.ic_menu_delete);
			actionIcon.setVisibility(View.VISIBLE);
		} else {
			actionIcon.setVisibility(View.GONE);
		}
		return view;
	}
}
