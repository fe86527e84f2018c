/*
 * Holds one item's numeric id, stack size, meta value and usage count. It reads and writes them as
 * a fixed sequence of primitives on object streams.
 */
package fr.seltezo.androidremotebukkit.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ItemStack {

	public short id;
	public byte size;
	public byte meta;
	public int usage;
	
	public ItemStack()
	{
		
	}
	
	/**
	 * The int arguments are narrowed by casting. A size of 300 is stored as 44, and an id of 70000
	 * is stored as 4464.
	 */
	public ItemStack(int id,int size,int data,int usage)
	{
		this.id = (short)id;
		this.size = (byte)size;
		this.meta = (byte)data;
		this.usage = usage;
	}
	
	/**
	 * Reads a short, two bytes and an int, in the same order write emits them, so 8 bytes of data
	 * are consumed in all.
	 */
	public void read(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		id = ois.readShort();
		size = ois.readByte();
		meta = ois.readByte();
		usage = ois.readInt();
	}
	
	public void write(ObjectOutputStream oos) throws NumberFormatException, IOException
	{
		oos.writeShort(id);
		oos.writeByte(size);
		oos.writeByte(meta);
		oos.writeInt(usage);
	}
}
