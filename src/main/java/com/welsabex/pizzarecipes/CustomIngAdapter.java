package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

/**
 * The ingredients of an English recipe, one row a line as shown. data[i] is the cleaned form of
 * line i: a tap on row i puts it on the shopping list, with the recipe's ids and name.
 */
public class CustomIngAdapter extends ArrayAdapter<String>
{
	String ids;
	String name;
	String[] data;
	DatabaseHandler db;

	public CustomIngAdapter(Activity activity, String[] ingradiantslist, String ids, String name, String[] data)
	{
		super(activity, R.layout.row_ingredient, ingradiantslist);
		this.ids = ids;
		this.name = name;
		this.data = data;
		db = new DatabaseHandler(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		row.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String item = data[position].trim();
				// The first of the names joined by "xstream" is the recipe's own.
				db.addShoppingItem(ids, name.split("xstream")[0], item);
				Toast.makeText(getContext(), item + " is on the shopping list", Toast.LENGTH_SHORT).show();
			}
		});
		return row;
	}
}
