/*
 * Entity for one saved server. ORMLite maps the annotated fields to the serverprofil columns and
 * fills them through the no-argument constructor. volatileData holds per-session state, such as
 * the salt that the connections receive at login.
 */
package fr.seltezo.androidremotebukkit.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved server, stored with ORMLite. volatileData is not stored: it only lives for one session.
 */
@DatabaseTable(tableName = "serverprofil")
public class ServerProfil
{
	/**
	 * The database assigns it on insert, so a profile made with the five-argument constructor has
	 * id 0 until it is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String ip;
	@DatabaseField
	private int port;
	@DatabaseField
	private String username;
	@DatabaseField
	private String pass;

	/**
	 * It is not annotated, so it is not stored, and each loaded profile starts with a new empty
	 * instance.
	 */
	public ServerProfilVolatile volatileData = new ServerProfilVolatile();

	public ServerProfil()
	{
		// needed by ORMLite
	}

	public ServerProfil(String name, String ip, int port, String username, String pass)
	{
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.username = username;
		this.pass = pass;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPass()
	{
		return pass;
	}

	public void setPass(String pass)
	{
		this.pass = pass;
	}
}
