package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.ListView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The recipe of the moment, as the app shows it when started. */
public class PhotosFragmentTest extends AppHarness
{
	@Test
	public void showsTheEnglishRecipeOfTheMoment() throws Exception
	{
		Activity activity = shown(launch(null));

		// The moment changes with the time, so the recipe shown is found by its name.
		String name = (String) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(0);
		for (File file : new File("stubs/recipes/en").listFiles())
		{
			JSONObject recipe = recipe("en", file.getName().replace(".json", ""));
			if (recipe.getString("name").split("xstream")[0].equals(name))
			{
				assertShows(activity, recipe);
				return;
			}
		}
		throw new AssertionError("no English recipe is named " + name);
	}

	@Test
	public void showsTheIngredientTextBlockInAnotherLanguage() throws Exception
	{
		ContentValues values = new ContentValues();
		values.put("lang", "it");
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().update(DBHelper.SETTINGS_TABLE, values, "id=?", new String[] { "1" });

		assertShows(shown(launch(null)), recipe("it", "3"));
	}
}
