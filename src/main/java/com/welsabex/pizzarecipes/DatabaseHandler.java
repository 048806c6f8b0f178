/*
 * Keeps two tables in recipes.db: favourites, which addContact fills and deleteContact empties by
 * id, and shoppinglist, which addShoppingItem appends to and getShoppingList reads back.
 * getrecipeCount tells whether a recipe id is a favourite. The cursor from getShoppingList stays
 * open for its user to close, as ShoppinglistFragment does in onDestroyView. The schema exists
 * only at version 1: onUpgrade is empty, so changing a table here also means raising the version
 * and filling onUpgrade.
 */
package com.welsabex.pizzarecipes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite recipes in SQLite, one row a recipe keyed by its id, and the shopping list, one
 * row an ingredient with the id and name of its recipe.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "recipes.db";
	public static final String FAVOURITES_TABLE = "favourites";
	public static final String SHOPPING_TABLE = "shoppinglist";

	public DatabaseHandler(Context context)
	{
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table " + FAVOURITES_TABLE + " (id integer primary key, name text, image text, duration text,"
				+ " ingredients text, directions text, servings text, calories text, nutrition text)");
		// SimpleCursorAdapter needs a column named _id, which ShoppinglistFragment binds to.
		// Autoincrement keeps the ids rising, so ordering by _id gives the order of the taps.
		db.execSQL("create table " + SHOPPING_TABLE + " (_id integer primary key autoincrement, item text, recipe_id text, recipe_name text)");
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
		// The id is the primary key, so a second insert of the same recipe fails.
		// SQLiteDatabase.insert then returns -1 instead of throwing, and the row already stored
		// stays as it was.
		getWritableDatabase().insert(FAVOURITES_TABLE, null, values);
	}

	public void deleteContact(Contact contact)
	{
		// Only contact.id is read, so a Contact holding just the right id removes the row. An id
		// that is not stored deletes nothing.
		getWritableDatabase().delete(FAVOURITES_TABLE, "id=?", new String[] { Integer.toString(contact.id) });
	}

	// The number of stored favourites with this id: 0 or 1.
	public int getrecipeCount(String ids)
	{
		// ids is bound as text, but the id column has integer affinity, so SQLite compares "2" as
		// the number 2 and finds the row.
		Cursor cursor = getReadableDatabase().rawQuery("select id from " + FAVOURITES_TABLE + " where id=?", new String[] { ids });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public void addShoppingItem(String ids, String name, String item)
	{
		ContentValues values = new ContentValues();
		values.put("item", item);
		values.put("recipe_id", ids);
		values.put("recipe_name", name);
		getWritableDatabase().insert(SHOPPING_TABLE, null, values);
	}

	// The shopping list in the order it was filled.
	public Cursor getShoppingList()
	{
		// Ordered by _id, so the first tap comes first. The cursor is left open and belongs to the
		// caller.
		return getReadableDatabase().query(SHOPPING_TABLE, null, null, null, null, null, "_id");
	}
}
