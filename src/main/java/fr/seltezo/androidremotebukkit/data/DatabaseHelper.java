/*
 * ORMLite helper for servers.db, which holds the ServerProfil table. onCreate makes the table on
 * first open. getServerprofilDao builds the DAO on its first call and returns the same one
 * afterwards.
 */
package fr.seltezo.androidremotebukkit.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database of the saved servers.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final String DATABASE_NAME = "servers.db";
	/**
	 * Raising this number makes SQLite call onUpgrade, which does nothing.
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<ServerProfil, Integer> serverprofilDao = null;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			// A failure is rethrown unchecked, so opening the database fails rather than going on
			// without the table.
			TableUtils.createTable(connectionSource, ServerProfil.class);
		}
		catch (SQLException e)
		{
			Log.d("goc", "impossible de creer la base");
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		// only one version so far
	}

	public Dao<ServerProfil, Integer> getServerprofilDao() throws SQLException
	{
		if (serverprofilDao == null)
		{
			serverprofilDao = getDao(ServerProfil.class);
		}
		return serverprofilDao;
	}
}
