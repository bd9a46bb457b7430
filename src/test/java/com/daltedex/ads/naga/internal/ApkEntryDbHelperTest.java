/*
 * Checks two rules of the apk_entry table that the database helper creates: a second insert for
 * the same pkg_name is refused, and a downgrade leaves the table empty.
 */
package com.daltedex.ads.naga.internal;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkEntryDbHelperTest {

    /**
     * Counts the rows in apk_entry; try-with-resources closes the cursor even if a read fails.
     */
    private static long count(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM apk_entry", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void onePackageOneRowAndDowngradeEmptiesTable() {
        SQLiteDatabase db = new ApkEntryDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("pkg_name", "com.example.game");
        row.put("file_name", "game.apk");
        row.put("url", "http://localhost/game.apk");
        // insert returns the new row id, which is 1 for the first row in an empty table, and
        // returns -1 when the insert fails, as it does here for the repeated package.
        assertEquals(1, db.insert("apk_entry", null, row));
        assertEquals(-1, db.insert("apk_entry", null, row));
        assertEquals(1, count(db));

        // A second helper on the same application runs onDowngrade from version 2 to 1 against the
        // already open database.
        new ApkEntryDbHelper(RuntimeEnvironment.getApplication()).onDowngrade(db, 2, 1);
        assertEquals(0, count(db));
    }
}
