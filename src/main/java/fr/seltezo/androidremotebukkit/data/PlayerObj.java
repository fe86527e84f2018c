/*
 * Extends the offline player fields with live state: id, health, coordinates, world, level, gm and
 * flight.
 */
package fr.seltezo.androidremotebukkit.data;

import java.util.UUID;

public class PlayerObj extends PlayerOfflineObj 
{
	public UUID id;
	public double health;
	public int x,y,z;
	public String world;
	public int level;
	public byte gm;
	public boolean canFly;
	
}
