/*
 * Holds one world's identity, seed and time, player and entity counts, loaded chunks, environment
 * name and rule flags.
 */
package fr.seltezo.androidremotebukkit.data;

import java.util.UUID;

public class WorldObj 
{
	public String name;
	public UUID uuid;
	public long seed,time;
	public int players;
	public int dimID;
	public boolean doDaylightCycle,keepInventory,doMobLoot,doTileDrops,commandBlockOutput,naturalRegeneration,doFireTick;
	public boolean allowsAnimals,allowsMob,pvp;
	public int entities,loadedChunks;
	public String envName;
	public boolean mobGriefing;
}
