package com.welsabex.pizzarecipes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's settings in SQLite. Row 1 exists from the first run; its column 1 is the language in
 * which recipes are asked for, "en" at first.
 */
public class DBHelper extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "settings.db";
	public static final String SETTINGS_TABLE = "settings";

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table " + SETTINGS_TABLE + " (id integer primary key, lang text)");
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("lang", "en");
		db.insert(SETTINGS_TABLE, null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public Cursor getData(int id)
	{
		return getReadableDatabase().rawQuery("select * from " + SETTINGS_TABLE + " where id=?", new String[] { Integer.toString(id) });
	}
}
