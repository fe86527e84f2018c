/*
 * Performs one request/response exchange on a connection opened elsewhere. It requests a console
 * update, reads the reply as a console packet and keeps its lines as the result. The result stays
 * null until run completes or setConnectFail sets a one-line placeholder, and callers poll for
 * that.
 */
package fr.seltezo.androidremotebukkit;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ConsoleConnectRunnable implements ConnectRunnable {
    public String[] consoleEntries = null;

    @Override
    public boolean run(DataInputStream ois, DataOutputStream oos) throws NumberFormatException, IOException {
        // Envoi de la requête update
        Packet packet = new PacketRequestUpdate(Packet.ID_CONSOLE);
        packet.write(oos);
        oos.flush();

        // Handle update
        PacketConsole consolePacket = (PacketConsole) Packet.getPacketByID(ois.readInt());
        try {
            consolePacket.read(ois);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        consoleEntries = consolePacket.lines;
        Log.d("goc", "console update");
        Log.d("goc", Arrays.toString(consoleEntries));
        return true;
    }

    @Override
    public void setConnectFail() {
        consoleEntries = new String[]{"no result"};
    }

    @Override
    public Object getResult() {
        return consoleEntries;
    }
}
