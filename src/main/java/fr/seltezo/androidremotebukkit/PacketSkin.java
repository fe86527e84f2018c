/*
 * Requests or delivers a player's skin image keyed by player name. mode decides whether a
 * PNG-encoded bitmap follows the name on the wire, and a delivered skin is stored in
 * Utils.skinCache.
 */
package fr.seltezo.androidremotebukkit;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketSkin extends Packet
{
	public static int REQUEST_SKIN = 0;
	public static int SEND_SKIN = 1;

	public SkinHeader skin;
	public int mode;

	protected PacketSkin()
	{
		super(ID_SKIN);
	}

	public PacketSkin(String pseudo)
	{
		this();
		this.mode = REQUEST_SKIN;
		this.skin = new SkinHeader(null, pseudo);
	}

	public PacketSkin(SkinHeader skin)
	{
		this();
		this.mode = SEND_SKIN;
		this.skin = skin;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException
	{
		// mode is sent as a single byte, so only the values 0 (request) and 1 (send) are
		// meaningful here.
		this.mode = ois.readByte();
		this.skin = new SkinHeader();
		this.skin.pseudo = readString(ois);

		if(this.mode == SEND_SKIN)
		{
			// The bitmap is decoded from the rest of the stream, so the image data must be the
			// last thing in this packet.
			this.skin.skin = BitmapFactory.decodeStream(ois);
			// setHasAlpha exists only from API 12; on older devices the decoded bitmap keeps its
			// original alpha flag.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				this.skin.skin.setHasAlpha(false);
		}
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException,
			IOException
	{
		oos.writeInt(this.packetID);
		oos.writeByte(this.mode);
		writeString(oos, this.skin.pseudo);

		if(this.mode == SEND_SKIN)
			this.skin.skin.compress(Bitmap.CompressFormat.PNG, 100, oos);
	}

	@Override
	public void progress(IPacketHandler handler)
	{
		// A request packet does nothing on receipt. A delivered skin is added when its name is
		// new, and otherwise replaces the cached entry under that name.
		if(this.mode == SEND_SKIN)
			if(Utils.skinCache.findByName(this.skin.pseudo) == null)
				Utils.skinCache.addSkin(this.skin);
			else
				Utils.skinCache.putByName(skin.pseudo, skin);
	}
}
