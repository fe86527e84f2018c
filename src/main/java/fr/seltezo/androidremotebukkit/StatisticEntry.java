/*
 * One labelled integer sample that reads and writes itself as the label string then the int value,
 * the per-entry layout the container relies on.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class StatisticEntry implements Serializable{

	public String label;
	public int value;

	public StatisticEntry()
	{

	}

	public StatisticEntry(int label, int value)
	{
		// Stores an int label as its decimal text, so 7 becomes "7".
		this.label = label + "";
		this.value = value;
	}

	public StatisticEntry(String label, int value)
	{
		this.label = label;
		this.value = value;
	}

	public void read(DataInputStream ois) throws IOException, ClassNotFoundException
	{
		label = Packet.readString(ois);
		value = ois.readInt();
	}

	public void write(DataOutputStream oos) throws NumberFormatException, IOException
	{
		Packet.writeString(oos,label);
		oos.writeInt(value);
	}
}
