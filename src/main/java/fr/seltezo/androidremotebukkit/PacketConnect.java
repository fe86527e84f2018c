/*
 * Login packet: a user name, a password hash and an int code, written in that order after the ID.
 * Unless told the password is already hashed, the constructors hash it through Utils; one of them
 * also passes the server profile. progress does nothing.
 */
package fr.seltezo.androidremotebukkit;

import fr.seltezo.androidremotebukkit.data.ServerProfil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketConnect extends Packet {
	public String username, hashpass;
	public int kernelCode;

	protected PacketConnect() {
		super(ID_CONNECT);
	}

	public PacketConnect(String username, String pass, final boolean isHashed, final int code) {
		this();
		this.username = username;
		try {
			hashpass = isHashed ? pass : Utils.hashPass(pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.kernelCode = code;
	}

	public PacketConnect(String username, String pass, final boolean isHashed, final int code, ServerProfil server) {
		this();
		this.username = username;
		try {
			hashpass = isHashed ? pass : Utils.hashPass(pass, server);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.kernelCode = code;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		username = readString(ois);
		hashpass = readString(ois);
		kernelCode = ois.readInt();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeString(oos, username);
		writeString(oos, hashpass);
		oos.writeInt(kernelCode);
	}

	@Override
	public void progress(IPacketHandler packetHandler) {

	}

}
