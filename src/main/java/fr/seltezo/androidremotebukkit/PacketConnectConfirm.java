/*
 * Handles the server's yes/no answer to a connection attempt and decides what the client does
 * next. On the wire it is the packet ID followed by one boolean. On acceptance, progress asks the
 * server for the data packets this client may receive. On refusal, it reads the toast packet that
 * follows straight from the shared reception stream. Both branches then post a UI update that
 * shows a connected or failure toast and may open the server summary fragment and animate the
 * slide menu.
 */
package fr.seltezo.androidremotebukkit;

import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.fragment.ServerResumeFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Packet containing if the client can or can't connect
 * 
 * Envoyé par le serveur
 */
public class PacketConnectConfirm extends Packet {

	/**
	 * Set by the constructor or by read, then read both on the calling thread and later inside the
	 * UI runnable.
	 */
	public boolean isConnected;

	protected PacketConnectConfirm() {
		super(ID_CONNECT_CONFIRM);
	}

	public PacketConnectConfirm(boolean isConnected) {
		this();
		this.isConnected = isConnected;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		// The packet ID is not read here: write puts it first, and the reader consumes it to pick
		// the packet class before calling read, as the refusal branch below does for the toast.
		isConnected = ois.readBoolean();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeBoolean(isConnected);
	}

	@Override
	public void progress(IPacketHandler handler) {
		// On acceptance, one PacketRequestUpdate goes out per listed id, in list order.
		// ID_SERVER_RES and ID_CHAT are always requested; the others only with the matching
		// permission.
		if (isConnected) {
			// request the packets the client is allowed to receive
			List<Integer> ids = new ArrayList<>();
			ids.add(ID_SERVER_RES);
			if (Utils.hasPermission("bs.external.dynmap"))
				ids.add(ID_DYNMAP);
			if (Utils.hasPermission("bs.external.fileexplorer"))
				ids.add(ID_FTP);
			if (Utils.hasPermission("bs.external.infos"))
				ids.add(ID_SERVER_INFO);
			ids.add(ID_CHAT);
			if (Utils.hasPermission("bs.external.console.read"))
				ids.add(ID_CONSOLE);
			if (Utils.hasPermission("bs.external.world.infos"))
				ids.add(ID_WORLD_LIST);
			if (Utils.hasPermission("bs.external.players.view"))
				ids.add(ID_PLAYER_ONLINE_LIST);
			if (Utils.hasPermission("bs.external.permissions.manage"))
				ids.add(ID_PERMISSIONS_MANAGER);

			// The requests are sent on the calling thread, before any UI work is posted.
			for (int i = 0; i < ids.size(); i++)
				ConnectToServer.sendPacketToServer(new PacketRequestUpdate(ids.get(i)));
		} else
			try {
				// a refused connection is followed by a toast packet
				PacketToast toast = (PacketToast) getPacketByID(ConnectToServer.reception.ois.readInt());
				// The next packet ID has just been read from the reception stream to pick the
				// class, so a toast packet must follow a refusal; any other type fails the cast
				// and the exception is only printed.
				toast.read(ConnectToServer.reception.ois);
				toast.progress(handler);
			} catch (Exception e) {
				e.printStackTrace();
			}

		Utils.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("goc", "packet!");

				int messageRes = isConnected ? R.string.connected : R.string.unable_to_connect;

				Toast.makeText(Utils.currentActivity, Utils.currentActivity.getString(messageRes), Toast.LENGTH_SHORT)
						.show();
				// The summary opens after a normal connect, or after a failed connect from a
				// shortcut launch; the other two combinations only show the toast.
				if (isConnected && !Utils.currentActivity.isLoadFromShootcut
						|| (!isConnected && Utils.currentActivity.isLoadFromShootcut)) {
					Utils.openFragment(ServerResumeFragment.class);
					if (PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity).getBoolean(
							"anim_slide_menu_on_connect", true)) {
						// When the preference is on (default true), the menu is shown at 2500 ms
						// and hidden at 4000 ms; each step is skipped if the menu is already in
						// that state.
						Utils.handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (!Utils.currentSlideMenu.isMenuShowing()) {
									Utils.currentSlideMenu.showMenu();
								}

							}
						}, 2500);
						Utils.handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (Utils.currentSlideMenu.isMenuShowing()) {
									Utils.currentSlideMenu.showContent();
								}

							}
						}, 4000);
					}
				}
			}
		});
	}
}
