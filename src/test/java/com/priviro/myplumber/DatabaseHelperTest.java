/*
 * Checks DatabaseHelper against Robolectric's SQLite. Rows are inserted with fixed column values,
 * then read back by category through both the list and the single-row lookup, and an upgrade is
 * shown to empty the table.
 */
package com.priviro.myplumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Every argument but category and topic is a fixed label, so each read-back key can be matched
     * to the argument it came from, e.g. img9 to i9 and seqflg to X.
     */
    private void insert(String cat, String topic) {
        database.insertTopic(cat, topic, "image", "i1", "i2", "i3", "i4", "i5", "i6", "i7", "i8", "i9",
                "descp", "t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8", "t9", "X");
    }

    @Test
    public void findsTheRowsOfACategoryInInsertOrder() {
        insert("Tools", "Plunger");
        insert("Sink Repair", "Trap");
        insert("Tools", "Wrench");

        // Only the two Tools rows come back, in insert order; the Sink Repair row between them is
        // left out.
        ArrayList<HashMap<String, String>> tools = database.findByCategory("Tools");
        assertEquals(2, tools.size());
        assertEquals("Plunger", tools.get(0).get("topic"));
        assertEquals("Wrench", tools.get(1).get("topic"));
        HashMap<String, String> first = database.findFirstByCategory("Tools");
        assertEquals("Plunger", first.get("topic"));
        assertEquals("Tools", first.get("cat"));
        assertEquals("image", first.get("image"));
        assertEquals("i9", first.get("img9"));
        assertEquals("descp", first.get("descp"));
        assertEquals("t1", first.get("txt1"));
        assertEquals("t9", first.get("txt9"));
        assertEquals("X", first.get("seqflg"));
        // An unknown category gives an empty list and an empty map, not null.
        assertTrue(database.findByCategory("Unknown").isEmpty());
        assertTrue(database.findFirstByCategory("Unknown").isEmpty());
    }

    @Test
    public void upgradeDropsAndRecreatesThePlumberTable() {
        insert("Tools", "Plunger");
        // After the upgrade the earlier row is gone, and a new insert is found, so the table
        // exists again.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertTrue(database.findByCategory("Tools").isEmpty());
        insert("Tools", "Wrench");
        assertEquals(1, database.findByCategory("Tools").size());
    }
}
