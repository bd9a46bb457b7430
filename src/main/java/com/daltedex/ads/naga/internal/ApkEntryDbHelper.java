/*
 * Keeps one row per package name in a local SQLite table that records downloaded and installed app
 * entries. The table is created on first open at schema version 1. A downgrade drops and rebuilds
 * the table, which discards its rows, while an upgrade leaves the database as it is.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ApkEntryDbHelper extends SQLiteOpenHelper
{
    public ApkEntryDbHelper(Context context)
    {
        // The file name is fixed, so every instance opens the same database file; the null factory
        // selects the default cursor, and 1 is the schema version that the create, upgrade and
        // downgrade callbacks are compared against.
        super(context, "__naga__apk_entry_" + "2" + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // pkg_name is the primary key, so inserting a second row for the same package conflicts
        // with the first instead of adding a duplicate.
        sqlitedatabase.execSQL("CREATE TABLE apk_entry (pkg_name TEXT PRIMARY KEY," + "file_name TEXT " + "," + "app_name TEXT " + "," + "create_time INTEGER" + "," + "open_app INTEGER" + "," + "url TEXT" + "," + "start_tracking TEXT" + "," + "succeed_tracking TEXT" + "," + "reqid TEXT" + "," + "source INTEGER" + "," + "aid TEXT" + "," + "pid TEXT" + "," + "ch TEXT" + "," + "oaid TEXT" + "," + "ids TEXT" + "," + "report_info TEXT" + "," + "round INTEGER" + "," + "downloader_type INTEGER" + "," + "installer_type INTEGER" + "," + "extra TEXT" + ")");
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        // Recreate the table from scratch; failures are ignored
        try
        {
            sqlitedatabase.execSQL("DROP TABLE apk_entry");
            // This statement must match onCreate column for column, or rows written after a
            // downgrade would have a different layout from a fresh install.
            sqlitedatabase.execSQL("CREATE TABLE apk_entry (pkg_name TEXT PRIMARY KEY," + "file_name TEXT " + "," + "app_name TEXT " + "," + "create_time INTEGER" + "," + "open_app INTEGER" + "," + "url TEXT" + "," + "start_tracking TEXT" + "," + "succeed_tracking TEXT" + "," + "reqid TEXT" + "," + "source INTEGER" + "," + "aid TEXT" + "," + "pid TEXT" + "," + "ch TEXT" + "," + "oaid TEXT" + "," + "ids TEXT" + "," + "report_info TEXT" + "," + "round INTEGER" + "," + "downloader_type INTEGER" + "," + "installer_type INTEGER" + "," + "extra TEXT" + ")");
            return;
        }
        catch(Throwable _ex)
        {
            return;
        }
    }

    /**
     * Left empty, so an upgrade keeps the existing table and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }
}
