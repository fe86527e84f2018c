/*
 * Carries server branding: background and logo images as byte arrays, then six flag-and-address
 * pairs for a website and social links. read and write follow the same fixed order, so a new field
 * must be added at the same position in both. On receipt, progress decodes the background into a
 * drawable and stores this packet in Utils.currentResPacket. It then posts a rebuild of the slide
 * menu from the server actions.
 */
package fr.seltezo.androidremotebukkit;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketResources extends Packet {
	/**
	 * Raw encoded image bytes: progress decodes background with BitmapFactory, while logo is only
	 * stored.
	 */
	public byte[] background;
	public byte[] logo;
	
	/**
	 * Each enable flag is followed on the wire by its address string.
	 */
	public boolean enableWebsite;
	public String websiteAddr;
	
	public boolean enableYoutube;
	public String youtubeAddr;
	
	public boolean enableDailymotion;
	public String dailymotionAddr;
	
	public boolean enableGooglePlus;
	public String googlePlusAddr;
	
	public boolean enableFacebook;
	public String facebookAddr;
	
	public boolean enableTwitter;
	public String twitterAddr;

	protected PacketResources() {
		super(ID_SERVER_RES);
	}

	public PacketResources(byte[] background, byte[] logo, boolean enableWebsite, String websiteAddr,
			boolean enableYoutube, String youtubeAddr, boolean enableDailymotion,
			String dailymotionAddr, boolean enableGooglePlus, String googlePlusAddr,
			boolean enableFacebook, String facebookAddr, boolean enableTwitter, String twitterAddr) {
		this();
		this.background = background;
		this.logo = logo;
		
		this.enableWebsite = enableWebsite;
		this.websiteAddr = websiteAddr;
		
		this.enableYoutube = enableYoutube;
		this.youtubeAddr = youtubeAddr;
		
		this.enableDailymotion = enableDailymotion;
		this.dailymotionAddr = dailymotionAddr;
		
		this.enableGooglePlus = enableGooglePlus;
		this.googlePlusAddr = googlePlusAddr;
		
		this.enableFacebook = enableFacebook;
		this.facebookAddr = facebookAddr;
		
		this.enableTwitter = enableTwitter;
		this.twitterAddr = twitterAddr;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		background = readByteArray(ois);
		logo = readByteArray(ois);
		
		enableWebsite = ois.readBoolean();
		websiteAddr = readString(ois);
		
		enableYoutube = ois.readBoolean();
		youtubeAddr = readString(ois);
		
		enableDailymotion = ois.readBoolean();
		dailymotionAddr = readString(ois);
		
		enableGooglePlus = ois.readBoolean();
		googlePlusAddr = readString(ois);
		
		enableFacebook = ois.readBoolean();
		facebookAddr = readString(ois);
		
		enableTwitter = ois.readBoolean();
		twitterAddr = readString(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		writeByteArray(oos, this.background);
		writeByteArray(oos, this.logo);
		
		oos.writeBoolean(enableWebsite);
		writeString(oos, websiteAddr);
		
		oos.writeBoolean(enableYoutube);
		writeString(oos, youtubeAddr);
		
		oos.writeBoolean(enableDailymotion);
		writeString(oos, dailymotionAddr);
		
		oos.writeBoolean(enableGooglePlus);
		writeString(oos, googlePlusAddr);
		
		oos.writeBoolean(enableFacebook);
		writeString(oos, facebookAddr);
		
		oos.writeBoolean(enableTwitter);
		writeString(oos, twitterAddr);
	}

	@Override
	public void progress(IPacketHandler handler) {
		// Decoding runs on the calling thread, not in the posted runnable.
		// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and a null
		// background array throws here.
		Utils.background = new BitmapDrawable(Utils.currentActivity.getResources(), BitmapFactory.decodeByteArray(background, 0, background.length));
		
		// Set before the menu rebuild is posted, so it is already in place when that runnable
		// runs.
		Utils.currentResPacket = this;
		
		Utils.handler.post(new Runnable() {
			
			@Override
			public void run() {
				Utils.prepareSlideMenu(Utils.getServerActions(true));
			}
		});
	}
}
