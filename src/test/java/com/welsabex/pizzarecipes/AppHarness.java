/*
 * Base of the Robolectric tests: each test runs between a start and a stop of the stub
 * RecipeServer, so the app's recipe and image requests are answered from the files under stubs/.
 * The helpers launch MainActivity with or without the "ids" extra. Because the recipe and images
 * arrive from background loads, waitFor polls by draining the main looper and sleeping.
 * shownRecipe works out which stub file is on screen from the name in the first image row.
 * assertShows then compares each text view with that file's fields, after the text changes the
 * tests expect.
 */
package com.welsabex.pizzarecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import recipeserver.RecipeServer;

/** Starts the stub recipe server around each test and drives the app as a device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness
{
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own server, started
	 * and stopped around that test alone.
	 */
	protected final RecipeServer server = new RecipeServer();

	@Before
	public void startServer() throws Exception
	{
		server.start();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/** The launcher activity, with the "ids" extra unless ids is null. */
	protected static ActivityController<MainActivity> controller(String ids)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (ids != null)
		{
			intent.putExtra("ids", ids);
		}
		return Robolectric.buildActivity(MainActivity.class, intent);
	}

	/** Starts the launcher activity, with the "ids" extra unless ids is null. */
	protected static Activity launch(String ids)
	{
		// setup runs create, start, postCreate, resume and visible, so MainActivity's first
		// fragment transaction is queued and its loads have begun.
		return controller(ids).setup().get();
	}

	protected static void waitFor(BooleanSupplier condition)
	{
		// 500 tries with a 20 ms sleep each give at least ten seconds before the test fails.
		for (int i = 0; i < 500; i++)
		{
			// Runs what the main looper holds so far, such as the onPostExecute of a finished
			// load, so the condition sees its result.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		fail("the screen did not get there in time");
	}

	/** Waits until the recipe fills the screen. */
	protected static Activity shown(Activity activity)
	{
		// sertext stays empty until the recipe's servings are set, so non-empty means loaded.
		waitFor(() -> !text(activity, R.id.sertext).isEmpty());
		return activity;
	}

	/** Every row of the image list shows its image. */
	protected static boolean imagesLoaded(Activity activity)
	{
		ListView images = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < images.getChildCount(); i++)
		{
			// While an image loads, Lazyimg sets a null bitmap. ImageView still wraps it in a
			// BitmapDrawable, whose getBitmap is then null.
			if (((BitmapDrawable) ((ImageView) images.getChildAt(i).findViewById(R.id.image)).getDrawable()).getBitmap() == null)
			{
				return false;
			}
		}
		// Only rows currently laid out count, and a list with no rows means the recipe has not
		// arrived yet.
		return images.getChildCount() > 0;
	}

	protected static boolean connectionErrorShown()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog counts as the Connection Error one only if it has an item9 view, so, for
		// example, the nutritional facts dialog does not.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.item9) != null;
	}

	/** Waits for the Connection Error dialog and returns it. */
	protected static Dialog connectionError()
	{
		waitFor(AppHarness::connectionErrorShown);
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static JSONObject recipe(String lang, String ids) throws Exception
	{
		// Relative to the working directory, which is the project root when Maven runs the tests.
		File file = new File("stubs/recipes/" + lang + "/" + ids + ".json");
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** The stub recipe that the screen shows, found by the name of its first image row. */
	protected static JSONObject shownRecipe(Activity activity) throws Exception
	{
		// Lazyimg.getItem returns the name of a row, and row 0 carries the recipe's own name.
		String name = (String) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(0);
		for (File language : new File("stubs/recipes").listFiles())
		{
			for (File file : language.listFiles())
			{
				JSONObject recipe = recipe(language.getName(), file.getName().replace(".json", ""));
				// A stub name may join several names with "xstream". The first part is the one
				// shown in row 0.
				if (recipe.getString("name").split("xstream")[0].equals(name))
				{
					return recipe;
				}
			}
		}
		throw new AssertionError("no stub recipe is named " + name);
	}

	/** The screen shows this recipe: name, servings, calories, duration, description, ingredients. */
	protected static void assertShows(Activity activity, JSONObject recipe) throws Exception
	{
		ListView images = (ListView) activity.findViewById(R.id.list);
		assertEquals(recipe.getString("name").split("xstream")[0], images.getAdapter().getItem(0));
		assertEquals(recipe.getString("servings"), text(activity, R.id.sertext));
		assertEquals(recipe.getString("calories"), text(activity, R.id.caltext));
		// The stub's tduration appears upper-cased: "15 mins" is shown as "15 MINS".
		assertEquals(recipe.getString("tduration").toUpperCase(), text(activity, R.id.textView1));
		// Each <br> becomes a blank line and each &#39; an apostrophe, so "a<br>it&#39;s" should
		// read "a", a blank line, then "it's".
		assertEquals(recipe.getString("description").replace("<br>", "\n\n").replace("&#39;", "'"), text(activity, R.id.textView3));

		ListView ingredients = (ListView) activity.findViewById(R.id.inglist);
		if (recipe.getString("ln").equals("en"))
		{
			// The first five characters of an English ingredient text are not shown, and the rest
			// splits at <br> into one row a line. For example, "xxxxxa<br>b" gives the two rows a
			// and b.
			String[] lines = recipe.getString("ingradiants").substring(5).split("<br>");
			assertEquals(lines.length, ingredients.getAdapter().getCount());
			assertEquals(lines[0], ingredients.getAdapter().getItem(0));
		}
		else
		{
			assertEquals(1, ingredients.getAdapter().getCount());
			// Any other language shows the whole text in one row, beginning with its first <br>
			// piece and a blank line.
			assertTrue(((String) ingredients.getAdapter().getItem(0)).startsWith(recipe.getString("ingradiants").split("<br>")[0] + "\n\n"));
		}
	}
}
