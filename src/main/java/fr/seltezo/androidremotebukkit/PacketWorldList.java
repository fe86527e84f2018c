/*
 * Transfers the list of server worlds with their properties and game rules. write sends a count
 * followed by each world, and read rebuilds that many WorldObj instances in the same order. On
 * receipt the list replaces the contents of Utils.worlds on Utils.handler's thread, and the world
 * manager fragment, if shown, refreshes its adapter.
 */
package fr.seltezo.androidremotebukkit;

import android.support.v4.app.Fragment;

import fr.seltezo.androidremotebukkit.data.WorldObj;
import fr.seltezo.androidremotebukkit.fragment.ServerWorldManagerFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PacketWorldList extends Packet
{
	/**
	 * Initialised at construction, so read appends into it and the list constructor copies the
	 * given elements instead of keeping the caller's list.
	 */
	private List<WorldObj> worlds = new ArrayList<WorldObj>();

	protected PacketWorldList() {
		super(ID_WORLD_LIST);
	}

	public PacketWorldList(List<WorldObj> worlds)
	{
		this();
		this.worlds.addAll(worlds);
	}

	@Override
	public void read(DataInputStream ois) throws IOException,
			ClassNotFoundException {
		// The count comes first; a count of zero yields an empty list, and a negative count skips
		// the loop entirely.
		int lenght = ois.readInt();
		for(int i = 0; i < lenght; i++)
			this.worlds.add(this.readWorld(ois));
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException,
			IOException 
	{
		oos.writeInt(this.packetID);
		oos.writeInt(this.worlds.size());
		for(WorldObj w : this.worlds)
			this.writeWorld(w, oos);
	}

	@Override
	public void progress(IPacketHandler handler) {
		// The clear and refill happen inside the posted task, so Utils.worlds changes on the
		// handler's thread right before the adapter is told to update.
		Utils.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Utils.worlds.clear();
				Utils.worlds.addAll(PacketWorldList.this.worlds);

				Fragment f = Utils.currentActivity.getSupportFragmentManager()
						.findFragmentById(R.id.container);
				if(f != null && f instanceof ServerWorldManagerFragment)
				{
					ServerWorldManagerFragment fragment = (ServerWorldManagerFragment) f;
					fragment.updateAdapter();
				}
			}
		});
	}

	public WorldObj readWorld(DataInputStream ois) throws IOException, ClassNotFoundException
	{
		WorldObj world = new WorldObj();
		// The UUID travels in its string form; UUID.fromString throws IllegalArgumentException on
		// a malformed value.
		world.uuid = UUID.fromString(readString(ois));
		world.dimID = ois.readInt();
		world.name 	= readString(ois);
		world.envName 	= readString(ois);
		world.time 	= ois.readLong();
		world.entities = ois.readInt();
		world.players = ois.readInt();
		world.seed = ois.readLong();
		world.allowsAnimals = ois.readBoolean();
		world.allowsMob = ois.readBoolean();
		world.loadedChunks = ois.readInt();

		// The nine game-rule booleans carry no names on the wire, so their order must match
		// writeWorld exactly.
		world.pvp 					= ois.readBoolean();
		world.commandBlockOutput 	= ois.readBoolean();
		world.doDaylightCycle 		= ois.readBoolean();
		world.doFireTick 			= ois.readBoolean();
		world.doMobLoot 			= ois.readBoolean();
		world.doTileDrops 			= ois.readBoolean();
		world.keepInventory 		= ois.readBoolean();
		world.mobGriefing 			= ois.readBoolean();
		world.naturalRegeneration 	= ois.readBoolean();

		return world;
	}

	/**
	 * Each field here has a matching read in readWorld in the same order, so adding a field means
	 * changing both methods.
	 */
	private void writeWorld(WorldObj world, DataOutputStream oos) throws IOException
	{
		writeString(oos, world.uuid.toString());
		oos.writeInt(world.dimID);
		writeString(oos, world.name);
		writeString(oos, world.envName);
		oos.writeLong(world.time);
		oos.writeInt(world.entities);
		oos.writeInt(world.players);
		oos.writeLong(world.seed);
		oos.writeBoolean(world.allowsAnimals);
		oos.writeBoolean(world.allowsMob);
		oos.writeInt(world.loadedChunks);

		oos.writeBoolean(world.pvp);
		oos.writeBoolean(world.commandBlockOutput);
		oos.writeBoolean(world.doDaylightCycle);
		oos.writeBoolean(world.doFireTick);
		oos.writeBoolean(world.doMobLoot);
		oos.writeBoolean(world.doTileDrops);
		oos.writeBoolean(world.keepInventory);
		oos.writeBoolean(world.mobGriefing);
		oos.writeBoolean(world.naturalRegeneration);
	}
}
