package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The ingredients of an English recipe, one row a line as shown. data[i] is the cleaned form of
 * line i, kept with the recipe's ids and name.
 */
public class CustomIngAdapter extends ArrayAdapter<String>
{
	String ids;
	String name;
	String[] data;

	public CustomIngAdapter(Activity activity, String[] ingradiantslist, String ids, String name, String[] data)
	{
		super(activity, R.layout.row_ingredient, ingradiantslist);
		this.ids = ids;
		this.name = name;
		this.data = data;
	}
}
