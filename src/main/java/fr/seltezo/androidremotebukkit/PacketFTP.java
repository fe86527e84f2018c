package fr.seltezo.androidremotebukkit;

import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet envoyant les informations de connexion FTP
 * 
 * Sent by the server
 * 
 * @param port
 *            : server port
 * @param identifiant
 *            : FTP Identifiant
 * @param password
 *            : FTP password
 */
public class PacketFTP extends Packet {

	/**
	 * FTP details on the wire, in this order: port, identifiant, password.
	 */
	public String identifiant;
	public String password;
	public int port;

	protected PacketFTP() {
		super(ID_FTP);
	}

	protected PacketFTP(int port, String iden, String pass) {
		super(ID_FTP);
		this.port = port;
		this.identifiant = iden;
		this.password = pass;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		port = ois.readInt();
		identifiant = readString(ois);
		password = readString(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeInt(port);
		writeString(oos, identifiant);
		writeString(oos, password);
	}

	@Override
	public void progress(IPacketHandler handler) {
		// The packet is stored before BrowserFragment.openCom is called, so the details are
		// already in place when that runs.
		Utils.currentFTPPacket = this;
		BrowserFragment.openCom();
	}
}
