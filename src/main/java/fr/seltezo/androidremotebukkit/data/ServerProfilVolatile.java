/*
 * Holds a single string field, salt, and has no behaviour.
 */
package fr.seltezo.androidremotebukkit.data;

public class ServerProfilVolatile 
{
	public String salt;
}
