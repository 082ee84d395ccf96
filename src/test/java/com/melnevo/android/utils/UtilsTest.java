/*
 * Checks three helpers: Methods.replaceAll, the Bundle-to-JSON-string round trip in Utils, and
 * turning a basket cursor into a JsonArray keyed by column name. The cursor test opens the app's
 * Database and inserts one row through the same insert query the app compiles. It then closes the
 * database and clears the static handles, so later tests do not get a closed connection.
 */
package com.melnevo.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void replaceAllReplacesEachPatternWhereverItStands() {
        // Each pattern is replaced at every place it occurs: "b-a-b" becomes "2-1-2". The
        // replacements contain no patterns, so the order of replacement cannot change this result.
        assertEquals("2-1-2", Methods.replaceAll("b-a-b", new String[]{"a", "b"}, new String[]{"1", "2"}));
    }

    @Test
    public void bundleSurvivesTheJsonStringRoundTrip() {
        Bundle bundle = new Bundle();
        bundle.putString("currency_code", "SGD");
        bundle.putString("dine_in_min_order_amount", "12.50");
        // Embedded quotes and a comma check that the JSON string escapes values instead of
        // breaking on them.
        bundle.putString("note", "a \"quoted\", text");

        Bundle back = Utils.getBundleFromJson(Utils.getStringFromBundle(bundle));

        // A size of 3 shows the round trip adds no keys and loses none.
        assertEquals(3, back.size());
        assertEquals("SGD", back.getString("currency_code"));
        assertEquals("12.50", back.getString("dine_in_min_order_amount"));
        assertEquals("a \"quoted\", text", back.getString("note"));
        // No outlet saved yet: the basket screens get no bundle.
        assertNull(Utils.getBundleFromJson(Utils.getStringFromBundle(null)));
    }

    @Test
    public void cursorRowsCarryTheKeysInsertOrderItemsReads() {
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        try {
            SQLiteStatement insert = Database.mdb.compileStatement(database.getBasketInsertQuery());
            // Twelve values bound in the column order of getBasketInsertQuery. SQLite bind indexes
            // start at 1, hence i + 1.
            String[] values = {"Pizza", "4.50", "m7", "2", "0.5", "4.00", "Mains", "3", "Size", "1", "p1", "2"};
            for (int i = 0; i < values.length; i++) {
                insert.bindString(i + 1, values[i]);
            }
            insert.executeInsert();

            // Ten of the twelve values are asserted by key; the "1" and "p1" values at places 10
            // and 11 are not checked here.
            JsonArray rows = Utils.getJsonArrayFromCursor(database.getBasketList());

            assertEquals(1, rows.size());
            JsonObject row = rows.get(0).getAsJsonObject();
            assertEquals("Pizza", row.get("title").getAsString());
            assertEquals("4.50", row.get("price").getAsString());
            assertEquals("m7", row.get("menu_id").getAsString());
            assertEquals("2", row.get("quantity").getAsString());
            assertEquals("0.5", row.get("discount_price_amount").getAsString());
            assertEquals("4.00", row.get("final_price").getAsString());
            assertEquals("Mains", row.get("parent_title").getAsString());
            assertEquals("3", row.get("group_id").getAsString());
            assertEquals("Size", row.get("variation_heading").getAsString());
            assertEquals("2", row.get("menu_offer_type").getAsString());
        } finally {
            // Closing mdb and clearing both static fields lets the next test open a fresh
            // database.
            Database.mdb.close();
            Database.mdb = null;
            Database.mdbhelper = null;
        }
    }
}
