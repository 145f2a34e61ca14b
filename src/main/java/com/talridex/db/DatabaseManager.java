/*
 * Keeps one process-wide instance that builds AppDatabaseHelper at schema version 10, for a file
 * named by the most recent userName passed in. The context kept is the one from the first call.
 * Each getDatabase call creates a fresh helper, so connections are not shared between calls.
 */
package com.talridex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	private static DatabaseManager instance = null;
	private int version = 10;
	private String dbName;
	private Context context = null;

	private DatabaseManager(Context context) {
		this.context = context;
	}

	public static DatabaseManager getInstance(Context context,String userName) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		instance.dbName = userName;
		return instance;
	}
	
	public SQLiteDatabase getDatabase()
	{
		DatabaseOpenHelper databaseOpenHelper = createHelper();
		return databaseOpenHelper.getWritableDatabase();
	}
	public AppDatabaseHelper createHelper() {
		return new AppDatabaseHelper(context, dbName, null, version);

	}
}
