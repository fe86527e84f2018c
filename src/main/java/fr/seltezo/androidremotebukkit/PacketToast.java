/*
 * Carries a text message that, on receipt, is shown as a long toast over the current activity.
 */
package fr.seltezo.androidremotebukkit;

import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketToast extends Packet
{
	public String message;
	
	protected PacketToast()
	{
		super(ID_TOAST);
	}
	
	public PacketToast(String message)
	{
		this();
		this.message = message;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException
	{
		this.message = readString(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException,
			IOException
	{
		oos.writeInt(this.packetID);
		writeString(oos, this.message);
	}

	@Override
	public void progress(IPacketHandler handler)
	{
		System.out.println("retrieve");
		// The toast is posted through Utils.handler rather than shown inline, so it is built on
		// that handler's looper thread and not on the thread that calls progress.
		Utils.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Utils.currentActivity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

}
