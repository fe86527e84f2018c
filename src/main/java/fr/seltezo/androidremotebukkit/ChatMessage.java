/*
 * Holds one chat message (its lines, sender, timestamp and id) and reads or writes it on a data
 * stream. The field order is int id, string array, username string, then epoch millis as a long.
 * read and write must keep this same order for the two ends to agree.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class ChatMessage {
	public int id;
	public String[] message;
	public String username;
	public Date date;
	
	public ChatMessage() {}
	
	/**
	 * Stamps the message with the current time.
	 */
	public ChatMessage(String[] m, String u) {
		message = m;
		username = u;
		date = new Date();
	}

	public ChatMessage(String[] m, String u, Date d) {
		message = m;
		username = u;
		date = d;
	}

    public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
        id = ois.readInt();
        message = Packet.readStringArray(ois);
        username = Packet.readString(ois);
        date = new Date(ois.readLong());
    }

    public void write(DataOutputStream oos) throws IOException {
        oos.writeInt(id);
        Packet.writeStringArray(oos, message);
        Packet.writeString(oos, username);
        oos.writeLong(date.getTime());
    }
}
