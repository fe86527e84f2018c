/*
 * Sends queued packets over a socket on a thread of its own. Any thread can call sendPacket, which
 * appends to a list guarded by that list's lock. run checks the list every 2 ms while the socket
 * reports connected and stop is unset, then writes and flushes the packets in order. An
 * IOException, or a call to end, closes the socket and sets stop, which ends the loop.
 */
package fr.seltezo.androidremotebukkit;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Emission implements Runnable, IPacketHandler {
	private Socket socket;
	private DataOutputStream oos;
	private volatile boolean stop = false;
	private List<Packet> packetToSend = new ArrayList<Packet>();

	public Emission(final Socket sock, DataOutputStream oos) {
		this.socket = sock;
		this.oos = oos;
	}

	@Override
	public void sendPacket(final Packet packet) {
		synchronized (packetToSend) {
			packetToSend.add(packet);
		}
	}

	@Override
	public void run() {

		while (socket.isConnected() && !stop) {
			int lenght;

			synchronized (packetToSend) {
				lenght = packetToSend.size();
			}
			if (lenght == 0) {
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			synchronized (packetToSend) {
				for (int i = 0; i < packetToSend.size(); i++) {
					final Packet packet = packetToSend.get(i);
					try {
						packet.write(oos);
						oos.flush();
						// A packet is removed only after it is written; stepping i back keeps the
						// index on the next packet. Other failures leave the packet queued, so the
						// next pass tries it again.
						packetToSend.remove(i);
						i--;

					} catch (final IOException e) {
						// The peer is gone: the connection ends, so this loop stops
						e.printStackTrace();
						end();
						break;
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		Log.d("goc", "end emission");
	}

	public void end() {
		try {
			socket.close();
			stop = true;
		} catch (final IOException e) {
			e.printStackTrace();
		}

	}

}
