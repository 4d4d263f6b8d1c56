/*
 * Keeps the scan history in one SQLite table through SQLiteOpenHelper. insertData appends rows,
 * and getAllData reads them back in descending order of the autoincrement ID. DeleteData removes
 * rows whose text and time both match, and droptable empties the history by dropping and
 * recreating the table.
 */
package com.norsario.qrandbarcodescanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scan history: one row a scan, with its text, scan type, form and time, all as strings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "scanhistory.db";
    private static final String TABLE_NAME = "scan_history";

    public DatabaseHelper(Context context) {
        // This is schema version 1; a higher number passed here would make the helper call
        // onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "VALUE TEXT, SCANTYPE TEXT, SCANTYPEFORM TEXT, TIME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the CREATE statement uses IF NOT EXISTS, this leaves an existing table and its
        // rows as they are.
        onCreate(db);
    }

    public boolean insertData(String value, String scanType, String scanTypeForm, String time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("VALUE", value);
        contentValues.put("SCANTYPE", scanType);
        contentValues.put("SCANTYPEFORM", scanTypeForm);
        contentValues.put("TIME", time);
        // SQLiteDatabase.insert returns -1 when the row is not written, so true means it was
        // stored.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    // Newest first: VALUE, SCANTYPE, SCANTYPEFORM and TIME.
    public Cursor getAllData() {
        return getReadableDatabase().rawQuery("SELECT VALUE, SCANTYPE, SCANTYPEFORM, TIME FROM " + TABLE_NAME
                + " ORDER BY ID DESC", null);
    }

    public int DeleteData(String value, String time) {
        // Returns the number of rows deleted. Every row with equal text and time goes, so two
        // scans of the same text stored under the same time string are removed together.
        return getWritableDatabase().delete(TABLE_NAME, "VALUE = ? AND TIME = ?", new String[] {value, time});
    }

    // Drops the history and makes it anew, empty.
    public void droptable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
