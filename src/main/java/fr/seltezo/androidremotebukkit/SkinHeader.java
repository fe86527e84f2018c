package fr.seltezo.androidremotebukkit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A player's skin (64x32) and his name.
 */
public class SkinHeader {
	public Bitmap skin;
	public String pseudo;

	public SkinHeader() {
	}

	public SkinHeader(Bitmap skin, String pseudo) {
		this.skin = skin;
		this.pseudo = pseudo;
	}

	/**
	 * The face of the skin (8x8 at 8,8) with the hat layer (8x8 at 40,8) over it, scaled up
	 * without filtering so the pixels stay sharp.
	 */
	public BitmapDrawable toStylizedDrawable() {
		Bitmap head = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(head);
		Rect dest = new Rect(0, 0, 8, 8);
		canvas.drawBitmap(skin, new Rect(8, 8, 16, 16), dest, null);
		// PacketSkin marks the skin opaque: the hat gets its transparency back, so the face shows
		// where there is no hat
		Bitmap hat = Bitmap.createBitmap(skin, 40, 8, 8, 8);
		hat.setHasAlpha(true);
		canvas.drawBitmap(hat, null, dest, null);
		return new BitmapDrawable(Utils.currentActivity.getResources(), Bitmap.createScaledBitmap(head, 64, 64, false));
	}
}
