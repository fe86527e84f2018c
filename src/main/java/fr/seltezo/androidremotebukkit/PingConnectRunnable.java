package fr.seltezo.androidremotebukkit;

import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * This class is used to check ping between the client and the server
 * This class use the {@link PacketPing} to send
 */

public class PingConnectRunnable implements ConnectRunnable 
{
	/**
	 * The ping time in ms
	 */
	public long time;

	/**
	 * Statut of the connection
	 */
	public boolean statut = true;

	/**
	 * The layout used to print the results
	 */
	public LinearLayout pingLayout;

	/**
	 * The simple constructor
	 * @param pingLayout The layout to print ping
	 */
	public PingConnectRunnable(LinearLayout pingLayout)
	{
		this.pingLayout = pingLayout;
	}

	@Override
	public boolean run(DataInputStream ois, DataOutputStream oos) 
			throws NumberFormatException, IOException 
	{
		// Wall-clock time around write, flush and reading the reply ID. Only the ID is read, so
		// the reply packet's body is not part of the measurement.
		long start = new Date().getTime();
		Packet packet = new PacketPing();
		packet.write(oos);
		oos.flush();
		// The cast throws ClassCastException if the next packet on the stream is not a ping.
		PacketPing packetByID = (PacketPing) Packet.getPacketByID(ois.readInt());
		this.time = new Date().getTime() - start;
		Log.d("goc", "success in "+this.time);

		Utils.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TextView pingText = (TextView) pingLayout.findViewById(R.id.ping_text);
				pingText.setText(PingConnectRunnable.this.time+" ms");
				ImageView pingImg = (ImageView) pingLayout.findViewById(R.id.ping_img);
				// Bars by round trip: under 1000 ms gives ping_5, and 1500 ms gives ping_4. 4000
				// ms or more gives ping_1.
				pingImg.setImageResource(
						PingConnectRunnable.this.time < 1000 ? R.drawable.ping_5 : 
							PingConnectRunnable.this.time < 2000 ? R.drawable.ping_4 : 
								PingConnectRunnable.this.time < 3000 ? R.drawable.ping_3 : 
									PingConnectRunnable.this.time < 4000 ? R.drawable.ping_2 : 
										R.drawable.ping_1);
			}
		});

		return true;
	}

	@Override
	public void setConnectFail() 
	{
		// Also marks the connection as down, and the UI shows "off" with the empty icon ping_0.
		this.statut = false;
		Utils.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TextView pingText = (TextView) pingLayout.findViewById(R.id.ping_text);
				pingText.setText("off");
				ImageView pingImg = (ImageView) pingLayout.findViewById(R.id.ping_img);
				pingImg.setImageResource(R.drawable.ping_0);
			}
		});
	}

	@Override
	public Object getResult() 
	{
		return this.time;
	}

	/**
	 * Get the time of the ping
	 * @return the ping time in ms
	 */
	public long getPingTime()
	{
		return this.time;
	}
}
