package com.welsabex.pizzarecipes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;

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
		JSONObject recipe = shownRecipe(activity);
		assertEquals("en", recipe.getString("ln"));
		assertShows(activity, recipe);
		waitFor(() -> imagesLoaded(activity));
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
