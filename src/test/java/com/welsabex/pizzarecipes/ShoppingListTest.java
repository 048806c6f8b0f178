/*
 * Taps two ingredient rows of English recipe 2 and checks the toast. It then opens
 * ShoppinglistFragment in the same activity and expects both items back in tap order, with the
 * recipe name under each.
 */
package com.welsabex.pizzarecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Ingredient rows tapped on a shown recipe fill the shopping list screen. */
public class ShoppingListTest extends AppHarness
{
	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedIngredientsAreOnTheShoppingListWithTheirRecipe()
	{
		Activity activity = shown(launch("2"));
		ListView ingredients = (ListView) activity.findViewById(R.id.inglist);
		// The toast names the trimmed data entry for row 0, which is the cleaned form and not
		// necessarily the shown line.
		ingredients.getChildAt(0).performClick();
		assertEquals("pound pizza dough is on the shopping list", ShadowToast.getTextOfLatestToast());
		ingredients.getChildAt(3).performClick();

		// As item10 of the Connection Error dialog opens it.
		activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, new ShoppinglistFragment()).commit();
		// Runs the queued commit, so the shopping list view exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.shoppinglist);
		// Exactly two rows, since Robolectric gives each test a fresh application and database
		// files.
		assertEquals(2, list.getChildCount());
		assertEquals("pound pizza dough", text(list.getChildAt(0), android.R.id.text1));
		// The recipe name is the first part of the stub's xstream-joined name, as the adapter
		// stores it.
		assertEquals("Pepperoni Pizza", text(list.getChildAt(0), android.R.id.text2));
		assertEquals("pepperoni sliced", text(list.getChildAt(1), android.R.id.text1));
	}
}
