/*
 * Binds a cursor over the whole shopping list to two-line rows, with the item above its recipe
 * name, and closes that cursor when the view is destroyed.
 */
package com.welsabex.pizzarecipes;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The shopping list: each ingredient put on it, with the name of its recipe. */
public class ShoppinglistFragment extends Fragment
{
	SimpleCursorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_shoppinglist, container, false);
		// The cursor is read once here. Flag 0 registers no content observer, so items added while
		// this view exists appear only when the view is created again.
		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, new DatabaseHandler(getActivity()).getShoppingList(),
				new String[] { "item", "recipe_name" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		((ListView) rootView.findViewById(R.id.shoppinglist)).setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// The cursor is closed before the view goes, and onCreateView opens a new one next time,
		// so each view owns exactly one.
		adapter.getCursor().close();
		super.onDestroyView();
	}
}
