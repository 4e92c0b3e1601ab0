/*
 * Owns the SQLite schema for the sensing data: two tables keyed by a random string id, one for
 * location fixes and one for activities. Each add method opens a writable database, inserts one
 * row and closes it, so no connection is held between calls.
 */
package rmit.ltif.sensingapp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.UUID;

public class DbHelper extends SQLiteOpenHelper {
    private final  String drop = "DROP TABLE IF EXITS event_table";
    private final String Create_LocationTable = "CREATE TABLE Location_table (id varchar PRIMARY KEY , latitude varchar, longitude varchar); ";
    private final String Create_ActivityTable = "CREATE TABLE Activity_table (id varchar PRIMARY KEY , activity varchar);";
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database file is first created, and creates both tables in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(Create_LocationTable);
        sqLiteDatabase.execSQL(Create_ActivityTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(drop);
        onCreate(sqLiteDatabase);
    }


    public void addActivity(String detectedActivity){
        // A random UUID serves as primary key, so repeated identical activities still insert as
        // separate rows.
        String id = UUID.randomUUID().toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("activity", detectedActivity);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("Activity_table", null, contentValues);
        Log.i("inserted activity", "inserted");
        db.close();

    }

    public void addLocation(double latitude,double longitude){
        String id = UUID.randomUUID().toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        // Coordinates are stored as text by string concatenation, so a latitude of -37.8 becomes
        // the string "-37.8".
        contentValues.put("latitude", latitude+"");
        contentValues.put("longitude", longitude+"");
        SQLiteDatabase db = getWritableDatabase();
        db.insert("Location_table",null,contentValues);
        Log.i("inserted location","inserted");
        db.close();

    }



}
