/*
 * Opens the SQLite database gata.db through OrmLite, with one table mapped from GATAEventBean.
 * getHelper gives out one process-wide instance bound to the application context. Android calls
 * onCreate when the database file is new and onUpgrade when DB_VERSION is raised.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 事件库 gata.db，表 event
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "gata.db";
	/**
	 * Raising this runs onUpgrade, which deletes all stored events rather than migrating them.
	 */
	private static final int DB_VERSION = 1;
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized so that two threads calling at once cannot build two helpers. The application
	 * context keeps the singleton from holding an Activity.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, GATAEventBean.class);
		} catch (SQLException e) {
			// The error is only logged, so the helper carries on without the event table.
			GATALogger.exception(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors such as a missing table, so the recreate below
			// still runs.
			TableUtils.dropTable(connectionSource, GATAEventBean.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			GATALogger.exception(e);
		}
	}
}
