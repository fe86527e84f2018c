/*
 * Used with one int field: write sends the ID then freeRam, and read reads freeRam back. progress
 * shows a toast on the UI thread with freeRam formatted into the clean_ram string. The public
 * no-arg constructor leaves freeRam at 0.
 */
package fr.seltezo.androidremotebukkit;

import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet to execute a GC on the server
 * 
 * Envoyé par le client
 * 
 * @param freeRam
 *            : free ram on server
 */
public class PacketGC extends Packet {
	public int freeRam;

	public PacketGC() {
		super(ID_GC);
	}

	public PacketGC(int freeRam) {
		this();
		this.freeRam = freeRam;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		freeRam = ois.readInt();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeInt(freeRam);
	}

	@Override
	public void progress(IPacketHandler handler) {
		Utils.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// String.format puts freeRam into the resource's placeholder; this runs inside
				// runOnUiThread because the toast must be shown from the UI thread.
				String msg = String.format(Utils.currentActivity.getString(R.string.clean_ram), freeRam);
				Toast.makeText(Utils.currentActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
