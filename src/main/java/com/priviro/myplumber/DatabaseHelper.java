/*
 * Stores plumbing help topics in one SQLite table named plumber and reads them back by category.
 * Each row has a category, a topic title, a main image name, nine extra image slots, a
 * description, nine text slots and a sequence flag, all stored as text. insertTopic writes rows;
 * findFirstByCategory and findByCategory return rows as maps keyed by the column names used in
 * onCreate. Those column names must stay identical across the create statement, the insert and
 * both readers, or reads fail on a missing column index.
 */
package com.priviro.myplumber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper  extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Opens MyPlumber.db at schema version 1. Raising the version makes SQLiteOpenHelper call
        // onUpgrade, which drops and recreates the table and so loses every stored row.
        super(context, "MyPlumber.db", null, 1);
    }

    /**
     * Takes one argument per column except id, which SQLite fills in itself because id is the
     * integer primary key. It returns true in every case, because the row id or -1 from db.insert
     * is not looked at.
     */
    public boolean insertTopic(String cat,String topic,String image, String img1,String img2,String img3,String img4,String img5,String img6,String img7,String img8,String img9,String descp,String txt1,String txt2,String txt3,String txt4,String txt5,String txt6,String txt7,String txt8,String txt9, String seqflg)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cat",cat);
        contentValues.put("topic",topic);
        contentValues.put("image", image);
        contentValues.put("img1", img1);
        contentValues.put("img2",img2);
        contentValues.put("img3",img3);
        contentValues.put("img4", img4);
        contentValues.put("img5",img5);
        contentValues.put("img6",img6);
        contentValues.put("img7",img7);
        contentValues.put("img8",img8);
        contentValues.put("img9",img9);
        contentValues.put("descp",descp);
        contentValues.put("txt1",txt1);
        contentValues.put("txt2",txt2);
        contentValues.put("txt3",txt3);
        contentValues.put("txt4",txt4);
        contentValues.put("txt5",txt5);
        contentValues.put("txt6",txt6);
        contentValues.put("txt7",txt7);
        contentValues.put("txt8",txt8);
        contentValues.put("txt9",txt9);
        contentValues.put("seqflg",seqflg);
        // A null column hack of null is fine here because contentValues always holds every data
        // column, so it is never empty.
        db.insert("plumber",null,contentValues);
        return true;

    }

    /**
     * Returns the first row for the category, or an empty map when no row matches.
     */
    public HashMap<String, String> findFirstByCategory(String category) {
        // Uses the same query as findByCategory but keeps only the first row the cursor yields;
        // any further matches are ignored.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from plumber where cat = ?";
        // The category is bound as a parameter, not spliced into the SQL. String.valueOf turns a
        // null category into the text "null", so a null argument searches for that literal value
        // rather than failing.
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(category)});
        // moveToFirst is false when no row matches; the cursor is closed before the empty map is
        // returned so it is not leaked.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return new HashMap<>();
        }
        HashMap<String, String> row = new HashMap<>();
        // getString on the integer id column yields its decimal text, for example 3 becomes "3",
        // so every map value is a String.
        row.put("id", cursor.getString(cursor.getColumnIndex("id")));
        row.put("cat", cursor.getString(cursor.getColumnIndex("cat")));
        row.put("topic", cursor.getString(cursor.getColumnIndex("topic")));
        row.put("image", cursor.getString(cursor.getColumnIndex("image")));
        row.put("img1", cursor.getString(cursor.getColumnIndex("img1")));
        row.put("img2", cursor.getString(cursor.getColumnIndex("img2")));
        row.put("img3", cursor.getString(cursor.getColumnIndex("img3")));
        row.put("img4", cursor.getString(cursor.getColumnIndex("img4")));
        row.put("img5", cursor.getString(cursor.getColumnIndex("img5")));
        row.put("img6", cursor.getString(cursor.getColumnIndex("img6")));
        row.put("img7", cursor.getString(cursor.getColumnIndex("img7")));
        row.put("img8", cursor.getString(cursor.getColumnIndex("img8")));
        row.put("img9", cursor.getString(cursor.getColumnIndex("img9")));
        row.put("descp", cursor.getString(cursor.getColumnIndex("descp")));
        row.put("txt1", cursor.getString(cursor.getColumnIndex("txt1")));
        row.put("txt2", cursor.getString(cursor.getColumnIndex("txt2")));
        row.put("txt3", cursor.getString(cursor.getColumnIndex("txt3")));
        row.put("txt4", cursor.getString(cursor.getColumnIndex("txt4")));
        row.put("txt5", cursor.getString(cursor.getColumnIndex("txt5")));
        row.put("txt6", cursor.getString(cursor.getColumnIndex("txt6")));
        row.put("txt7", cursor.getString(cursor.getColumnIndex("txt7")));
        row.put("txt8", cursor.getString(cursor.getColumnIndex("txt8")));
        row.put("txt9", cursor.getString(cursor.getColumnIndex("txt9")));
        row.put("seqflg", cursor.getString(cursor.getColumnIndex("seqflg")));
        cursor.close();

        return row;
    }

        @Override
    public void onCreate(SQLiteDatabase db) {
            // id as integer primary key is assigned automatically on insert; all other columns are
            // untyped text with no constraints, so null values are allowed.
            db.execSQL("create table plumber (id integer primary key,cat text ,topic text ,image text, img1 text, img2 text, img3 text, img4 text, img5 text, img6 text, img7 text, img8 text, img9 text, descp text, txt1 text, txt2 text, txt3 text, txt4 text, txt5 text, txt6 text, txt7 text, txt8 text, txt9 text, seqflg text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards the whole table and its data before rebuilding it with the current schema.
        db.execSQL("DROP TABLE IF EXISTS plumber");
        onCreate(db);

    }
    /**
     * Returns every row whose cat equals the argument, in cursor order, one map per row with the
     * same keys as findFirstByCategory; no match yields an empty list, never null.
     */
    public ArrayList<HashMap<String, String>> findByCategory(String category) {
        ArrayList<HashMap<String, String>> rows;
        rows = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from plumber where cat = ?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(category)});
        // On an empty result moveToFirst fails and leaves the cursor after the last row, so the
        // loop below runs zero times.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("cat", cursor.getString(cursor.getColumnIndex("cat")));
            map.put("topic", cursor.getString(cursor.getColumnIndex("topic")));
            map.put("image", cursor.getString(cursor.getColumnIndex("image")));
            map.put("img1", cursor.getString(cursor.getColumnIndex("img1")));
            map.put("img2", cursor.getString(cursor.getColumnIndex("img2")));
            map.put("img3", cursor.getString(cursor.getColumnIndex("img3")));
            map.put("img4", cursor.getString(cursor.getColumnIndex("img4")));
            map.put("img5", cursor.getString(cursor.getColumnIndex("img5")));
            map.put("img6", cursor.getString(cursor.getColumnIndex("img6")));
            map.put("img7", cursor.getString(cursor.getColumnIndex("img7")));
            map.put("img8", cursor.getString(cursor.getColumnIndex("img8")));
            map.put("img9", cursor.getString(cursor.getColumnIndex("img9")));
            map.put("descp", cursor.getString(cursor.getColumnIndex("descp")));
            map.put("txt1", cursor.getString(cursor.getColumnIndex("txt1")));
            map.put("txt2", cursor.getString(cursor.getColumnIndex("txt2")));
            map.put("txt3", cursor.getString(cursor.getColumnIndex("txt3")));
            map.put("txt4", cursor.getString(cursor.getColumnIndex("txt4")));
            map.put("txt5", cursor.getString(cursor.getColumnIndex("txt5")));
            map.put("txt6", cursor.getString(cursor.getColumnIndex("txt6")));
            map.put("txt7", cursor.getString(cursor.getColumnIndex("txt7")));
            map.put("txt8", cursor.getString(cursor.getColumnIndex("txt8")));
            map.put("txt9", cursor.getString(cursor.getColumnIndex("txt9")));
            map.put("seqflg", cursor.getString(cursor.getColumnIndex("seqflg")));
            rows.add(map);
            // Advancing past the final row sets isAfterLast, which ends the loop.
            cursor.moveToNext();
        }
        cursor.close();
        return rows;
    }
}
