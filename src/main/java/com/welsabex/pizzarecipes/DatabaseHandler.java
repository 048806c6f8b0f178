package com.welsabex.pizzarecipes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The favourite recipes in SQLite, one row a recipe keyed by its id. */
public class DatabaseHandler extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "recipes.db";
	public static final String FAVOURITES_TABLE = "favourites";

	public DatabaseHandler(Context context)
	{
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table " + FAVOURITES_TABLE + " (id integer primary key, name text, image text, duration text,"
				+ " ingredients text, directions text, servings text, calories text, nutrition text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public void addContact(Contact contact)
	{
		ContentValues values = new ContentValues();
		values.put("id", contact.id);
		values.put("name", contact.name);
		values.put("image", contact.image);
		values.put("duration", contact.duration);
		values.put("ingredients", contact.ingredients);
		values.put("directions", contact.directions);
		values.put("servings", contact.servings);
		values.put("calories", contact.calories);
		values.put("nutrition", contact.nutrition);
		getWritableDatabase().insert(FAVOURITES_TABLE, null, values);
	}

	public void deleteContact(Contact contact)
	{
		getWritableDatabase().delete(FAVOURITES_TABLE, "id=?", new String[] { Integer.toString(contact.id) });
	}

	// The number of stored favourites with this id: 0 or 1.
	public int getrecipeCount(String ids)
	{
		Cursor cursor = getReadableDatabase().rawQuery("select id from " + FAVOURITES_TABLE + " where id=?", new String[] { ids });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
