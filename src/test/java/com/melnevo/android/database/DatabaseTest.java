/*
 * Checks two Database queries: the basket quantity total and deleting bookmarks by category. Each
 * test opens its own Database, and the static connection is closed and cleared after each test.
 */
package com.melnevo.android.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void closeDatabase() {
        // The static fields are nulled so that no closed connection is left in them for the next
        // test.
        Database.mdb.close();
        Database.mdb = null;
        Database.mdbhelper = null;
    }

    @Test
    public void basketQuantityCountsRowsInsertedWithTheBasketQuery() {
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        SQLiteStatement insert = Database.mdb.compileStatement(database.getBasketInsertQuery());
        insertLine(insert, "3", 1);
        insertLine(insert, "10", 2);
        insertLine(insert, "0", 3);

        // Quantities 3, 10 and 0 add up to 13; the row with 0 adds nothing.
        assertEquals(13, database.getBasketQuentity());
    }

    @Test
    public void deletingByCategoryRemovesOnlyThatCategorysBookmarks() {
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        for (String id : new String[]{"1", "2"}) {
            ContentValues bookmark = new ContentValues();
            bookmark.put("outlet_id", id);
            bookmark.put("category", id);
            Database.mdb.insert("bookmark_master", null, bookmark);
        }

        database.deleteBookmarkMasterByCatId("1");
        Cursor left = database.getBookmarkList("outlet_id");
        assertEquals(1, left.getCount());
        left.moveToFirst();
        // Only outlet 2, saved under category 2, is left.
        assertEquals("2", left.getString(0));
        left.close();
    }

    private static void insertLine(SQLiteStatement insert, String quantity, int groupId) {
        // Cleared so that no value bound for the previous row carries over.
        insert.clearBindings();
        // Twelve values are bound in order; the fourth is the quantity, and the group id also
        // varies the third.
        String[] values = {"Pizza", "4.50", "m" + groupId, quantity, "0.0", "4.50", "", String.valueOf(groupId),
                "", "1", "", "1"};
        for (int i = 0; i < values.length; i++) {
            // SQLite bind indexes start at 1, hence i + 1.
            insert.bindString(i + 1, values[i]);
        }
        insert.executeInsert();
    }
}
