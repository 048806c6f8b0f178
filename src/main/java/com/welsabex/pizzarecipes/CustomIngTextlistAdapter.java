package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.widget.ArrayAdapter;

/** The ingredients of a recipe in another language than English: one row holding the whole text. */
public class CustomIngTextlistAdapter extends ArrayAdapter<String>
{
	public CustomIngTextlistAdapter(Activity activity, String ingradiants)
	{
		super(activity, R.layout.row_ingredient, new String[] { ingradiants });
	}
}
