/*
 * Delivers console lines from the server and merges them into the shared Utils.consoles list on
 * the handler's thread. A rebuildAll packet replaces the whole list, while any other packet
 * appends its lines. If the console fragment is on screen, its list is refreshed and scrolled to
 * the last line.
 */
package fr.seltezo.androidremotebukkit;

import android.support.v4.app.Fragment;

import fr.seltezo.androidremotebukkit.fragment.ServerConsoleFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Packet containing console lines
 * 
 * Envoyé par le serveur
 * 
 * @param lines
 *            : lignes de la console
 * @param rebuildAll
 *            : envoyer la totalités de la console ou que les dernières lignes
 *            ajoutées
 */
public class PacketConsole extends Packet {
	public String[] lines;
	public boolean rebuildAll;

	protected PacketConsole() {
		super(ID_CONSOLE);
	}

	public PacketConsole(String[] lines, boolean rebuildAll) {
		this();
		this.lines = lines;
		this.rebuildAll = rebuildAll;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		// The field order must match write: the string array first, then the boolean.
		lines = readStringArray(ois);
		rebuildAll = ois.readBoolean();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeStringArray(oos, lines);
		oos.writeBoolean(rebuildAll);
	}

	@Override
	public void progress(IPacketHandler handler) {
		Utils.handler.post(new Runnable() {

			@Override
			public void run() {
				if (rebuildAll) {
					Utils.consoles.clear();
				}

				Utils.consoles.addAll(Arrays.asList(lines));
				// Only a console fragment currently in the container is refreshed; on any other
				// screen the new lines just wait in Utils.consoles.
				Fragment f = Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container);
				if (f != null && f instanceof ServerConsoleFragment) {
					((ServerConsoleFragment) f).adapter.notifyDataSetInvalidated();
					((ServerConsoleFragment) f).consoleListView.setSelection(((ServerConsoleFragment) f).adapter
							.getCount() - 1);
				}
			}
		});
	}
}
