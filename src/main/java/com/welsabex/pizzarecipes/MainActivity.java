package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * The launcher activity: its frame_container holds the screen of the moment, at first the recipe
 * of the moment, or the recipe named by the intent extra "ids".
 */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// A restored activity gets its fragments back from the fragment manager.
		if (savedInstanceState == null)
		{
			String ids = getIntent().getStringExtra("ids");
			if (ids == null)
			{
				getFragmentManager().beginTransaction().replace(R.id.frame_container, new PhotosFragment()).commit();
			}
			else
			{
				Bundle arguments = new Bundle();
				arguments.putString("ids", ids);
				Fragment fragment = new DetailsSearchFragment();
				fragment.setArguments(arguments);
				// On the back stack, so that DetailsSearchFragment can leave by popping it.
				getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
			}
		}
	}
}
