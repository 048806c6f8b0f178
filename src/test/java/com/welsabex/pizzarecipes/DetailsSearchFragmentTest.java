package com.welsabex.pizzarecipes;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** One recipe by its id, as the app shows it when started with the "ids" extra. */
public class DetailsSearchFragmentTest extends AppHarness
{
	@Test
	public void showsTheRecipeWithThatIdInEnglishAndInAnotherLanguage() throws Exception
	{
		assertShows(shown(launch("2")), recipe("en", "2"));
		assertShows(shown(launch("3")), recipe("it", "3"));
	}

	@Test
	public void anUnknownIdEndsInTheConnectionErrorDialog()
	{
		launch("99");
		assertNotNull(connectionError());
	}
}
