/*
 * Holds a player's name and their ban, operator and whitelist flags; each flag starts false.
 */
package fr.seltezo.androidremotebukkit.data;

public class PlayerOfflineObj 
{
	public String name;
	public boolean banned = false;
	public boolean isOp = false;
	public boolean whitelisted = false;
}
