package fr.seltezo.androidremotebukkit;

import android.util.Log;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.data.ServerProfil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One connection for a few requests, outside the main connection (ping, widget): login, then the
 * ConnectRunnable sends its requests and reads their replies, then the socket is closed.
 * Nothing here touches the session statics of ConnectToServer.
 */
public class SequencedConnectToServer implements Runnable {
	private MainActivity main;
	private ServerProfil server;
	private boolean isHidden;
	private ConnectRunnable runnable;

	public SequencedConnectToServer(MainActivity main, ServerProfil server, boolean isHidden, ConnectRunnable runnable) {
		this.main = main;
		this.server = server;
		this.isHidden = isHidden;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(InetAddress.getByName(server.getIp()), server.getPort());
			DataOutputStream oos = new DataOutputStream(socket.getOutputStream());
			DataInputStream ois = new DataInputStream(socket.getInputStream());

			// Salt reception, kept by this server only
			server.volatileData.salt = Packet.readString(ois);

			new PacketConnect(server.getUsername(), server.getPass(), false, Utils.KERNEL_CODE, server).write(oos);
			oos.flush();

			// The permissions come before the confirm; they are read but not applied
			Packet packet;
			do {
				packet = Packet.getPacketByID(ois.readInt());
				packet.read(ois);
			} while (!(packet instanceof PacketConnectConfirm));

			if (!((PacketConnectConfirm) packet).isConnected || !runnable.run(ois, oos)) {
				fail();
			}
		} catch (Exception e) {
			Log.d("goc", "sequenced connection failed : " + e);
			fail();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fail() {
		runnable.setConnectFail();
		if (!isHidden) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(main, main.getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
