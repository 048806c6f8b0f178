/*
 * Checks what a user does on a recipe that is shown, on both screens: the recipe of the moment and
 * recipe 1 opened by id. Each test launches, waits with shown for the load, clicks a view, then
 * checks the dialog, intent, favourites row or fragment that follows. Two tests replace the
 * AsyncTask executor through ShadowPausedAsyncTask so that loads are held back. This reaches
 * states that a device meets only by timing: Back while loading, and a load ending after a
 * rotation.
 */
package com.welsabex.pizzarecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What a user does on a shown recipe, on both recipe screens. */
public class RecipeActionsTest extends AppHarness
{
	/**
	 * null starts PhotosFragment with the recipe of the moment; "1" starts DetailsSearchFragment
	 * on recipe 1.
	 */
	private static final String[] BOTH_SCREENS = { null, "1" };

	private static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static Dialog nutritionalFacts(Activity activity)
	{
		activity.findViewById(R.id.nutfacts).performClick();
		// The click opens the dialog at once, so the latest dialog is the one it opened.
		return ShadowDialog.getLatestDialog();
	}

	private static Fragment screen(Activity activity)
	{
		// Fragment transactions commit through the main looper, so idling first makes the
		// container show the fragment that was just committed.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	@Test
	public void nutritionalFactsOpenTheirDialogEvenWithFewerThanEightValues() throws Exception
	{
		for (String ids : BOTH_SCREENS)
		{
			Activity activity = shown(launch(ids));
			// The stub's values split at <br>, and value i is expected in titem(i+1), beside its
			// fixed label.
			String[] values = shownRecipe(activity).getString("nutritionalfacts").split("<br>");
			Dialog dialog = nutritionalFacts(activity);
			assertTrue(dialog.isShowing());
			assertEquals("Total Fat", text(dialog, R.id.item1));
			assertEquals(values[0], text(dialog, R.id.titem1));
		}

		Dialog dialog = nutritionalFacts(shown(launch("1")));
		assertEquals("Protein", text(dialog, R.id.item8));
		// Recipe 1 has all eight values, so the last label and value are filled too.
		assertEquals("13g", text(dialog, R.id.titem8));

		// Recipe 4 has five values: filling stops at the first missing one and the dialog still opens.
		dialog = nutritionalFacts(shown(launch("4")));
		assertTrue(dialog.isShowing());
		assertEquals("50g", text(dialog, R.id.titem5));
		// From the sixth row on, both the label and the value stay empty, so item7 has no label
		// either.
		assertEquals("", text(dialog, R.id.titem6));
		assertEquals("", text(dialog, R.id.item7));
	}

	@Test
	public void shareStartsTheChooserWithNameIngredientsAndDirections() throws Exception
	{
		for (String ids : BOTH_SCREENS)
		{
			Activity activity = shown(launch(ids));
			JSONObject recipe = shownRecipe(activity);
			activity.findViewById(R.id.sharebutton).performClick();

			// The share click starts a chooser that wraps an ACTION_SEND intent carrying the text.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			String[] lines = recipe.getString("ingradiants").substring(5).split("<br>");
			String text = send.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text.startsWith(recipe.getString("name")));
			// In the shared text, consecutive ingredient lines are joined by a single newline.
			assertTrue(text.contains(lines[0] + "\n" + lines[1]));
			assertTrue(text.contains(recipe.getString("description").split("<br>")[0]));
		}
	}

	@Test
	public void favouriteTogglesTheStoredRecipeAndItsImage() throws Exception
	{
		DatabaseHandler favourites = new DatabaseHandler(RuntimeEnvironment.getApplication());
		for (String ids : BOTH_SCREENS)
		{
			Activity activity = shown(launch(ids));
			String id = shownRecipe(activity).getString("ids");
			// favr marks a recipe that is not a favourite, and favrg one that is. The shadow gives
			// the resource the background was made from.
			assertEquals(R.drawable.favr, shadowOf(activity.findViewById(R.id.Button1).getBackground()).getCreatedFromResId());

			activity.findViewById(R.id.Button1).performClick();
			// The favourites row is looked up by the stub's "ids" field, the same key addContact
			// stores.
			assertEquals(1, favourites.getrecipeCount(id));
			assertEquals(R.drawable.favrg, shadowOf(activity.findViewById(R.id.Button1).getBackground()).getCreatedFromResId());

			// Reopened, the recipe shows it is a favourite; a second tap removes it.
			activity = shown(launch(ids));
			assertEquals(R.drawable.favrg, shadowOf(activity.findViewById(R.id.Button1).getBackground()).getCreatedFromResId());
			activity.findViewById(R.id.Button1).performClick();
			assertEquals(0, favourites.getrecipeCount(id));
			assertEquals(R.drawable.favr, shadowOf(activity.findViewById(R.id.Button1).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void backWhileLoadingLeavesTheScreen()
	{
		// The loads never run, so Back comes while they are still pending.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });

		Activity activity = launch(null);
		// Back on the moment screen replaces it with HomeFragment. On the id screen it pops the
		// back stack, which leaves the container empty.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(screen(activity) instanceof HomeFragment);

		activity = launch("1");
		ShadowDialog.getLatestDialog().onBackPressed();
		assertNull(screen(activity));
	}

	@Test
	public void aLoadThatEndsAfterARotationLeavesTheOldScreenAlone()
	{
		// The loads are held until the screen has been rotated, then run in order.
		List<Runnable> loads = new ArrayList<>();
		// The executor only queues the loads; nothing runs until the loop below.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		for (String ids : BOTH_SCREENS)
		{
			// recreate destroys the first activity while its loads are queued, and the new
			// activity queues its own loads after them. Running the whole list in order ends the
			// old loads on a destroyed screen first, and shown then waits for the new screen to
			// fill.
			Activity activity = controller(ids).setup().recreate().get();
			loads.forEach(Runnable::run);
			// Cleared, so the next screen does not run these loads again.
			loads.clear();
			shown(activity);
		}
	}

	@Test
	public void connectionErrorDialogOpensTwoScreensRetriesAndQuits() throws Exception
	{
		// With the server down, every load fails and ends in the Connection Error dialog.
		server.stop();
		for (String ids : BOTH_SCREENS)
		{
			Activity activity = launch(ids);
			// In that dialog, item9 opens FindPeopleFragment, item10 ShoppinglistFragment, item12
			// finishes the activity and item11 retries the load.
			connectionError().findViewById(R.id.item9).performClick();
			assertTrue(screen(activity) instanceof FindPeopleFragment);

			activity = launch(ids);
			connectionError().findViewById(R.id.item10).performClick();
			assertTrue(screen(activity) instanceof ShoppinglistFragment);

			activity = launch(ids);
			connectionError().findViewById(R.id.item12).performClick();
			assertTrue(activity.isFinishing());

			activity = launch(ids);
			Dialog dialog = connectionError();
			// The server is started before the retry, so the retry succeeds and closes the dialog.
			server.start();
			dialog.findViewById(R.id.item11).performClick();
			assertFalse(dialog.isShowing());
			shown(activity);
			server.stop();
		}
		// Left running, so stopServer after this test stops a running server, as it does after
		// every other test.
		server.start();
	}
}
