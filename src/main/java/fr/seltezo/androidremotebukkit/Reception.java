package fr.seltezo.androidremotebukkit;

import android.util.Log;

import java.io.DataInputStream;
import java.net.Socket;

/**
 * Reads the packets sent by the server and progresses each of them, in the order they come, on
 * this object's own thread. Ends when the stream ends.
 */
public class Reception implements Runnable {
	private Socket socket;
	public DataInputStream ois;

	public Reception(Socket socket, DataInputStream ois) {
		this.socket = socket;
		this.ois = ois;
	}

	@Override
	public void run() {
		try {
			while (socket.isConnected()) {
				Packet packet = Packet.getPacketByID(ois.readInt());
				packet.read(ois);
				packet.progress(ConnectToServer.emission);
			}
		} catch (Exception e) {
			// socket closed or stream ended
			Log.d("goc", "end reception : " + e);
		}
	}
}
