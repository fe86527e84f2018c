package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet to duplicate a file on the server Envoyé par le client Out
 * 
 * @param fileSource
 *            : source file
 * @param fileDestination
 *            : destination file
 */
public class PacketDuplicateFile extends Packet {

	/**
	 * Paths as given by the client. The server does the copy, so progress has nothing to do on
	 * receipt.
	 */
	public String fileSource;
	public String fileDestination;

	protected PacketDuplicateFile() {
		super(ID_FTP_DUPLICATE_FILE);
	}

	public PacketDuplicateFile(String fileSource, String fileDestination) {
		this();
		this.fileSource = fileSource;
		this.fileDestination = fileDestination;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		// Source is read before destination, the same order write uses.
		fileSource = readString(ois);
		fileDestination = readString(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeString(oos, fileSource);
		writeString(oos, fileDestination);
	}

	@Override
	public void progress(IPacketHandler handler) {
	}
}
