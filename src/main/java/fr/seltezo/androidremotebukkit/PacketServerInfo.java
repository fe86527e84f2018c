/*
 * Carries a snapshot of server status (player counts, ticks per second, loaded worlds, memory) as
 * a fixed run of ints. On receipt it is stored in Utils.currentInfoPacket, and the visible
 * ServerInfoFragment, if any, is asked to refresh. write emits the packet ID and then nine ints,
 * while read starts directly at the first field, so the ID has to be consumed before read is
 * called.
 */
package fr.seltezo.androidremotebukkit;

import android.support.v4.app.Fragment;

import fr.seltezo.androidremotebukkit.fragment.ServerInfoFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketServerInfo extends Packet
{
	public double tps;
	public int playersOnline;
	public int playersSlot;
	public int playersOffLine;
	public int playersBanned;
	public int playersOp;
	public int worldCharged;
	public int ramTotal;
	public int ramUsed;

	protected PacketServerInfo() 
	{
		super(ID_SERVER_INFO);
	}

	public PacketServerInfo(int playersOnline, int playersSlot, 
			int playersOffLine, int playersBaned, int playersOp, double tps, 
			int worldCharged, int ramTotal, int ramUsed)
	{
		this();
		this.playersOnline = playersOnline;
		this.playersSlot = playersSlot;
		this.playersOffLine = playersOffLine;
		this.playersBanned = playersBaned;
		this.playersOp = playersOp;
		this.tps = tps;
		this.worldCharged = worldCharged;
		this.ramTotal = ramTotal;
		this.ramUsed = ramUsed;
	}

	@Override
	public void read(DataInputStream ois)
			throws IOException, ClassNotFoundException {
		this.playersOnline = ois.readInt();
		this.playersSlot = ois.readInt();
		this.playersOffLine = ois.readInt();
		this.playersBanned = ois.readInt();
		this.playersOp = ois.readInt();
		// tps travels as a fixed-point int in tenths, so 197 on the wire becomes 19.7.
		this.tps = ois.readInt()/10D;
		this.worldCharged = ois.readInt();
		this.ramTotal = ois.readInt();
		this.ramUsed = ois.readInt();
	}

	@Override
	public void write(DataOutputStream oos)
			throws NumberFormatException, IOException 
	{
		oos.writeInt(this.packetID);
		oos.writeInt(this.playersOnline);
		oos.writeInt(this.playersSlot);
		oos.writeInt(this.playersOffLine);
		oos.writeInt(this.playersBanned);
		oos.writeInt(this.playersOp);
		// Scaling by 10 and casting truncates toward zero, so 19.97 is sent as 199 and read back
		// as 19.9; only one decimal survives.
		oos.writeInt((int) (this.tps*10D));
		oos.writeInt(this.worldCharged);
		oos.writeInt(this.ramTotal);
		oos.writeInt(this.ramUsed);
	}

	@Override
	public void progress(IPacketHandler handler) {
		// Stored before the activity check, so the latest snapshot is kept even when no activity
		// is attached.
		Utils.currentInfoPacket = this;
		if(Utils.currentActivity != null) {
			// Fragment lookup and view updates are posted to the UI thread; the refresh only
			// happens when the container currently holds a ServerInfoFragment.
			Utils.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Fragment f = Utils.currentActivity.getSupportFragmentManager()
							.findFragmentById(R.id.container);
					if(f != null && f instanceof ServerInfoFragment)
					{
						ServerInfoFragment fragment = (ServerInfoFragment) f;
						fragment.uptadeProgress();
					}
				}
			});
		}
	}
}
