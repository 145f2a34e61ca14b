package com.talridex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

import java.io.File;

public abstract class DatabaseOpenHelper {
	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;
	private SQLiteDatabase database = null;
	private boolean opening = false;
	private final String tag = DatabaseOpenHelper.class.getSimpleName();

	/**
	 * Create a helper object to create, open, and/or manage a database. The
	 * database is not actually created or opened until one of its getDatabase
	 * methods is called.
	 * 
	 * @param context
	 *            to use to open or create the database
	 * @param name
	 *            of the database file, or null for an in-memory database
	 * @param factory
	 *            to use for creating cursor objects, or null for the default
	 * @param version
	 *            number of the database (starting at 1); if the database is
	 *            older, onUpgrade(SQLiteDatabase, int, int) will be used to
	 *            upgrade the database
	 */
	public DatabaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		if (version < 1)
			throw new IllegalArgumentException(
					"Version must be >= 1, was " + version);

		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * Create and/or open a database that will be used for reading and writing.
	 * Once opened successfully, the database is cached, so you can call this
	 * method every time you need to write to the database.
	 * 
	 * <p>
	 * Database upgrade may take a long time, you should not call this method
	 * from the application main thread.
	 * 
	 * @return the opened database; if opening fails, the closed database or
	 *         null
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		if (database == null || !database.isOpen() || database.isReadOnly()) {
			if (opening) {
				throw new IllegalStateException(
						"getWritableDatabase called recursively");
			}

			boolean success = false;
			try {
				opening = true;

				if (name == null) {
					db = SQLiteDatabase
							.create(/* findEditable */null);
				}
				else {
					db = SQLiteDatabase.openOrCreateDatabase(
							getDatabaseFile(name).getPath(), factory);
				}

				int version = db.getVersion();
				if (version != this.version) {
					db.beginTransaction();
					try {
						if (version == 0) {
							onCreate(db);
						} else {
							onUpgrade(db, version, this.version);
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} catch (Exception ex) {
						System.out.println(ex.getMessage());
					} finally {
						db.endTransaction();
					}
				}
				onOpen(db);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				opening = false;
				if (success) {
					if (database != null) {
						try {
							database.close();
						} catch (Exception ex) {
						}
					}
					database = db;
				} else {
					// a failed open is closed and not cached
					if (db != null)
						db.close();
				}
			}
		} else {
			db = database;
		}

		return db;

	}

	public File getDatabaseFile(String name) {
		String sdCardPath = StringUtil.getStoragePath(context);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardPath = StringUtil.getStoragePath(context) 
					+ context.getString(R.string.app_name) + "/";
			File pathFile = new File(sdCardPath);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
		}
		return new File(sdCardPath + name);
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables should
	 * happen.
	 * 
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation should
	 * use this method to drop tables, add tables, or do anything else it needs
	 * to upgrade to the new schema version.
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	/**
	 * Called when the database has been opened. The implementation should check
	 * {@link SQLiteDatabase#isReadOnly} before updating the database.
	 * 
	 * @param db
	 *            The database.
	 */
	public void onOpen(SQLiteDatabase db) {
	}
}
